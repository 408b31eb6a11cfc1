package com.elsavia.seasonalfoods.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Plain HTTP calls to the shop server, as a GET or a POST. Each call returns
 * the reply body, also for an error status when the server sent one, and null when no reply
 * arrived at all (no network, refused, timed out). Calls block, so they belong in a background
 * task.
 */
public class ServiceHandler {

	private static final String TAG = "ServiceHandler";
	public static final int GET = 1;
	/** The method value that selects a POST; every other value is a GET. */
	public static final int POST = 2;
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;
	private static final String CHARSET = "UTF-8";

	/** Same as the three-argument call with no parameters; a POST then sends an empty form. */
	public String makeServiceCall(String url, int method) {
		return makeServiceCall(url, method, null);
	}

	/**
	 * POST sends params as a url-encoded form. GET appends them to the url as a query string.
	 */
	public String makeServiceCall(String url, int method, List<NameValuePair> params) {
		try {
			String form = encode(params);
			if (method == POST) {
				return request(url, "POST", "application/x-www-form-urlencoded", form);
			}
			if (form.length() > 0) {
				url = url + "?" + form;
			}
			return request(url, "GET", null, null);
		} catch (IOException e) {
			Log.e(TAG, "call to " + url + " failed: " + e);
			return null;
		}
	}

	/** POSTs the JSON object as the request body; method is taken as a POST whatever its value. */
	public String makeServiceCallWithJson(String url, int method, JSONObject json) {
		try {
			return request(url, "POST", "application/json", json != null ? json.toString() : "");
		} catch (IOException e) {
			Log.e(TAG, "call to " + url + " failed: " + e);
			return null;
		}
	}

	/** True when there is an active network that is connected. */
	@SuppressWarnings("deprecation")
	public static boolean isConnectedToInternet(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private static String encode(List<NameValuePair> params) throws UnsupportedEncodingException {
		StringBuilder form = new StringBuilder();
		if (params == null) {
			return "";
		}
		for (NameValuePair pair : params) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(pair.getName(), CHARSET)).append('=');
			if (pair.getValue() != null) {
				form.append(URLEncoder.encode(pair.getValue(), CHARSET));
			}
		}
		return form.toString();
	}

	/** body null sends no body; a non-null body is written even when empty. */
	private static String request(String url, String method, String contentType, String body)
			throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setRequestMethod(method);
			connection.setUseCaches(false);
			if (body != null) {
				byte[] bytes = body.getBytes(CHARSET);
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", contentType);
				connection.setFixedLengthStreamingMode(bytes.length);
				OutputStream out = connection.getOutputStream();
				try {
					out.write(bytes);
				} finally {
					out.close();
				}
			}
			int status = connection.getResponseCode();
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			if (status >= 400) {
				Log.e(TAG, url + " answered " + status);
			}
			return in == null ? "" : read(in);
		} finally {
			connection.disconnect();
		}
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toString(CHARSET);
		} finally {
			in.close();
		}
	}
}
