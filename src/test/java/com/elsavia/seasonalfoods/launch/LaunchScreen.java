/*
 * Runs the app as one Robolectric test, so its code runs inside Robolectric's sandbox, and turns
 * standard-input commands into Phone calls. The app is launched, given time for its splash, and
 * then each command line acts on the same Phone. show prints the current activity and its texts
 * after each command, plus any toast or notification not printed before. The static fields
 * lastToast and notified keep that record across calls. render draws the window's root view into a
 * PNG file.
 */
package com.elsavia.seasonalfoods.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

/**
 * Starts the app as Android does (the manifest's launcher activity), lets the splash delay run,
 * prints each screen, then reads one command a line from standard input:
 * tap ID | tap "TEXT" | row ID N | swipe ID | type ID TEXT | back | launch | broadcast ACTION [KEY=VALUE] | wait MS | png FILE | show | quit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreen {

	@Test
	public void launch() throws Exception {
		// Prints where the backend listens.
		System.out.println("[launcher] backend at " + Phone.server().baseUrl());
		// Loads the native graphics and their NIO class references on this thread: a first load from
		// image loader threads (two decoding at once) aborts the JVM.
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
		// 2500 ms lets the splash delay pass before the first screen is printed.
		Phone phone = new Phone().launch().waitFor(2500);
		show(phone);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		// Reads until end of input or quit.
		while ((line = in.readLine()) != null) {
			line = line.trim();
			// Blank lines and lines starting with # are skipped without output.
			if (line.isEmpty() || line.startsWith("#")) continue;
			System.out.println("> " + line);
			// A limit of 3 keeps the rest of the line in w[2], so "type inputSearch masala dosa"
			// types "masala dosa" with its space.
			String[] w = line.split("\\s+", 3);
			try {
				// "show" does nothing itself and falls through to the print at the end of the
				// loop.
				if (w[0].equals("quit")) break;
				else if (w[0].equals("show")) { }
				else if (w[0].equals("tap") && line.contains("\"")) phone.tapText(line.substring(line.indexOf('"') + 1, line.lastIndexOf('"')));
				else if (w[0].equals("tap")) phone.tap(w[1]);
				else if (w[0].equals("row")) phone.row(w[1], Integer.parseInt(w[2]));
				else if (w[0].equals("swipe")) phone.swipe(w[1]);
				else if (w[0].equals("type")) phone.type(w[1], w.length > 2 ? w[2] : "");
				else if (w[0].equals("back")) phone.back();
				else if (w[0].equals("launch")) phone.launch().waitFor(2500);
				else if (w[0].equals("broadcast")) phone.broadcast(w.length > 2 ? new Intent(w[1]).putExtra(w[2].split("=", 2)[0], w[2].split("=", 2)[1]) : new Intent(w[1]));
				else if (w[0].equals("wait")) phone.waitFor(Long.parseLong(w[1]));
				else if (w[0].equals("png")) { render(phone.screen().getRootView(), new File(w[1])); continue; }
				else { System.out.println("[launcher] commands: tap ID | tap \"TEXT\" | row ID N | swipe ID | type ID TEXT | back | launch | broadcast ACTION [KEY=VALUE] | wait MS | png FILE | show | quit"); continue; }
			} catch (AssertionError | RuntimeException e) {
				// A failed lookup or assertion is printed and the loop goes on, so one bad command
				// doesn't end the session.
				System.out.println("[launcher] " + e);
			}
			// The screen is printed after every command except png and unknown commands, which
			// continue the loop early.
			show(phone);
		}
	}

	/**
	 * The last toast already printed, so the same toast isn't printed again after later commands.
	 */
	private static Toast lastToast;
	/**
	 * Notifications already printed; add returns false for one seen before.
	 */
	private static final Set<Notification> notified = new HashSet<Notification>();

	private static void show(Phone phone) {
		// A null activity means Back has left the app; a dialog is shown too if Phone has one
		// open.
		System.out.println("[screen] " + (phone.activity() == null ? "none: Back has left the app"
				: phone.activity().getClass().getSimpleName() + (Phone.dialog() != null ? " + dialog" : "")));
		Toast t = ShadowToast.getLatestToast();
		// Compared by identity, so a new toast with the same text is still printed.
		if (t != null && t != lastToast) {
			System.out.println("  (toast) " + ShadowToast.getTextOfLatestToast());
			lastToast = t;
		}
		for (Notification n : shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			if (notified.add(n)) System.out.println("  (notification) " + n.extras.get(Notification.EXTRA_TITLE) + ": " + n.extras.get(Notification.EXTRA_TEXT));
		}
		// With no activity there are no texts to list.
		if (phone.activity() == null) return;
		for (String l : phone.texts().split("\n")) {
			if (!l.isEmpty()) System.out.println("  " + l);
		}
	}

	private static void render(View root, File out) throws Exception {
		// A view that hasn't been laid out has zero size, so 480 × 800 is used instead.
		int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		// Creates the missing parent folders so the file can be opened.
		if (out.getAbsoluteFile().getParentFile() != null) out.getAbsoluteFile().getParentFile().mkdirs();
		FileOutputStream os = new FileOutputStream(out);
		try {
			// Quality 100 is ignored for PNG, which is lossless.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
		} finally {
			// The stream is closed even if compressing throws.
			os.close();
		}
		System.out.println("[launcher] rendered " + w + "x" + h + " to " + out.getAbsolutePath());
	}
}
