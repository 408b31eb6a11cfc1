package com.elsavia.seasonalfoods.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads web images into ImageViews off the main thread. Bitmaps are kept in a memory cache shared
 * by all loaders and the downloaded files in the app's cache directory, so a list that scrolls
 * back, or a screen opened again, does not download the same image twice. A view reused for
 * another row shows only the image it was last asked for; a failed load leaves the view as it
 * was.
 */
public class ImageLoader {

	private static final String TAG = "ImageLoader";
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	/** Memory cache sized in kilobytes, one eighth of the heap the app may use. */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 1024 / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return Math.max(1, bitmap.getRowBytes() * bitmap.getHeight() / 1024);
		}
	};

	private static final ExecutorService executor = Executors.newFixedThreadPool(3,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable runnable) {
					Thread thread = new Thread(runnable, TAG);
					thread.setDaemon(true);
					return thread;
				}
			});

	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final File cacheDir;
	private final int requiredSize;

	public ImageLoader(Context context) {
		Context appContext = context.getApplicationContext() != null ? context
				.getApplicationContext() : context;
		File base = appContext.getCacheDir();
		cacheDir = base != null ? new File(base, "images") : null;
		// Images are decoded no smaller than the screen is wide, which is the widest any of
		// them is shown.
		requiredSize = Math.max(1, appContext.getResources().getDisplayMetrics().widthPixels);
	}

	/**
	 * Shows the image at url in imageView: at once when it is in memory, otherwise once it has
	 * been read from disk or downloaded. A null or empty url changes nothing.
	 */
	public void DisplayImage(String url, ImageView imageView) {
		if (imageView == null) {
			return;
		}
		if (url == null || url.length() == 0) {
			imageViews.remove(imageView);
			return;
		}
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executor.submit(new PhotoLoader(url, imageView));
	}

	private class PhotoLoader implements Runnable {
		private final String url;
		private final ImageView imageView;

		PhotoLoader(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void run() {
			if (!url.equals(imageViews.get(imageView))) {
				return;
			}
			final Bitmap bitmap = getBitmap(url);
			if (bitmap == null) {
				return;
			}
			memoryCache.put(url, bitmap);
			handler.post(new Runnable() {
				@Override
				public void run() {
					// The view may have been recycled for another url meanwhile.
					if (url.equals(imageViews.get(imageView))) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});
		}
	}

	/** From the disk cache when present, else downloaded (and kept on disk); null on failure. */
	private Bitmap getBitmap(String url) {
		File file = cacheDir != null ? new File(cacheDir, fileName(url)) : null;
		if (file != null && file.exists()) {
			Bitmap cached = decodeFile(file);
			if (cached != null) {
				return cached;
			}
			file.delete();
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setInstanceFollowRedirects(true);
			if (connection.getResponseCode() >= 400) {
				Log.e(TAG, url + " answered " + connection.getResponseCode());
				return null;
			}
			InputStream in = connection.getInputStream();
			try {
				if (file != null && (cacheDir.isDirectory() || cacheDir.mkdirs())) {
					// Written to a temporary name first, so a broken download is never taken
					// for a cached image.
					File part = File.createTempFile(file.getName(), ".part", cacheDir);
					copy(in, part);
					if (part.renameTo(file)) {
						Bitmap bitmap = decodeFile(file);
						if (bitmap == null) {
							file.delete();
						}
						return bitmap;
					}
					Bitmap bitmap = decodeFile(part);
					part.delete();
					return bitmap;
				}
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "could not load " + url + ": " + e);
			return null;
		} catch (OutOfMemoryError e) {
			memoryCache.evictAll();
			return null;
		} catch (RuntimeException e) {
			Log.e(TAG, "could not load " + url + ": " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/** Decodes with a power-of-two sample size that keeps the width at least requiredSize. */
	private Bitmap decodeFile(File file) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), bounds);
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			return null;
		}
		int scale = 1;
		while (bounds.outWidth / (scale * 2) >= requiredSize) {
			scale *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	private static void copy(InputStream in, File target) throws IOException {
		try {
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			target.delete();
			throw e;
		}
	}

	private static String fileName(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			StringBuilder name = new StringBuilder();
			for (byte b : digest) {
				name.append(String.format("%02x", b & 0xff));
			}
			return name.toString();
		} catch (NoSuchAlgorithmException e) {
			return String.valueOf(url.hashCode());
		} catch (IOException e) {
			return String.valueOf(url.hashCode());
		}
	}
}
