package com.elsavia.seasonalfoods.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import backend.ReplacementBackend;

/**
 * Drives the app under Robolectric as a finger would: starts activities as Android does, follows
 * the ones the app starts, taps views (by id name or by text, the showing dialog first), types,
 * presses back, and waits for the looper and the app's background work. Used by the start command
 * (LaunchScreen) and by the tests.
 */
public class Phone {

	private static ReplacementBackend server;

	/** The replacement backend, started once per JVM; the app's URLs point at it. */
	public static synchronized ReplacementBackend server() {
		if (server == null) {
			server = ReplacementBackend.start(0);
			System.setProperty("seasonalfoods.server", server.baseUrl());
		}
		return server;
	}

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();

	/** The app's AsyncTasks run one after another, as on a device, and are counted until done. */
	private static final AtomicInteger tasks = new AtomicInteger();
	private static final ExecutorService taskThread = Executors.newSingleThreadExecutor();

	public Phone() {
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(final Runnable task) {
				tasks.incrementAndGet();
				taskThread.execute(new Runnable() {
					@Override
					public void run() {
						try {
							task.run();
						} finally {
							tasks.decrementAndGet();
						}
					}
				});
			}
		});
	}

	/** Starts the manifest's launcher activity. */
	public Phone launch() {
		server();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return start(intent);
	}

	/** A start with the instruction slides seen: chooses these rows of the city and area lists, ending on the main screen. */
	public Phone startInArea(int city, int area) {
		com.elsavia.seasonalfoods.db.SharedDB.savinitailInstruction(RuntimeEnvironment.getApplication(), "got");
		return launch().waitFor(2500).row("sub_item_list", city).row("sub_item_list", area);
	}

	/** Starts an activity from an intent, as Android does. */
	public Phone start(Intent intent) {
		server();
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			if (!stack.isEmpty()) top().pause().stop();
			stack.add(Robolectric.buildActivity(cls, intent).setup());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		settle();
		return this;
	}

	/** The top activity, or null once Back has left the app (no screen is left). */
	public Activity activity() {
		return stack.isEmpty() ? null : top().get();
	}

	private ActivityController<? extends Activity> top() {
		return stack.get(stack.size() - 1);
	}

	/** Lets the looper, the AsyncTasks and the started or finished activities run their course. */
	public Phone settle() {
		for (int round = 0; round < 20; round++) {
			waitIdle();
			boolean moved = false;
			Intent next;
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (next.getComponent() == null) continue;
				// Another app's screen (a mail app): not in this process.
				if (!next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) continue;
				start(next);
				moved = true;
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				ActivityController<? extends Activity> c = stack.get(i);
				if (c.get().isFinishing()) {
					boolean wasTop = i == stack.size() - 1;
					stack.remove(i);
					if (wasTop) c.pause();
					c.stop().destroy();
					if (wasTop && !stack.isEmpty()) top().restart().resume();
					moved = true;
				}
			}
			Intent service;
			while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
				run(service);
				moved = true;
			}
			if (!moved) break;
		}
		return this;
	}

	/** Runs a started service as Android does and waits for its worker thread. */
	private static void run(Intent service) {
		try {
			Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
					.create().startCommand(0, 1);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		for (Looper looper : ShadowLooper.getAllLoopers()) shadowOf(looper).idle();
	}

	/** Sends a broadcast as GCM does: to the app's package, from a sender that holds GCM's SEND permission (here, this process). */
	public Phone broadcast(Intent intent) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("com.google.android.c2dm.permission.SEND");
		RuntimeEnvironment.getApplication().sendBroadcast(intent.addCategory(RuntimeEnvironment.getApplication().getPackageName()));
		return settle();
	}

	/** Runs delayed work due within the given time (a splash delay, a timer), then settles. */
	public Phone waitFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		return settle();
	}

	private static void waitIdle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 30000;
		int quiet = 0;
		while (quiet < 4 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = tasks.get() > 0 || pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()
					|| !shadowOf(Looper.getMainLooper()).isIdle();
			quiet = busy ? 0 : quiet + 1;
			try {
				Thread.sleep(15);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/** The showing dialog, or null. */
	public static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** The roots a finger can reach: the showing dialog, else the top activity. */
	public View screen() {
		Dialog d = dialog();
		return d != null ? d.getWindow().getDecorView() : activity().getWindow().getDecorView();
	}

	/** The n-th shown view (0 first) with this id name, in the dialog, else in the activity. */
	public View view(String idName, int n) {
		List<View> found = new ArrayList<View>();
		int id = idOf(idName);
		Dialog d = dialog();
		if (d != null) collect(d.getWindow().getDecorView(), id, null, found);
		if (found.size() <= n) collect(activity().getWindow().getDecorView(), id, null, found);
		if (found.size() <= n) throw new AssertionError("no shown view @id/" + idName + " #" + n);
		return found.get(n);
	}

	public View view(String idName) {
		return view(idName, 0);
	}

	/** The first shown view whose text is exactly this, the dialog first. */
	public View viewWithText(String text) {
		List<View> found = new ArrayList<View>();
		Dialog d = dialog();
		if (d != null) collect(d.getWindow().getDecorView(), 0, text, found);
		if (found.isEmpty()) collect(activity().getWindow().getDecorView(), 0, text, found);
		if (found.isEmpty()) throw new AssertionError("no shown view with text \"" + text + "\"");
		return found.get(0);
	}

	public String text(String idName) {
		return ((TextView) view(idName)).getText().toString();
	}

	public Phone tap(String idName) {
		return tap(view(idName));
	}

	public Phone tapText(String text) {
		return tap(viewWithText(text));
	}

	public Phone tap(View v) {
		// A finger's touch lands on the nearest view that takes clicks (a tab's label: its indicator).
		while (!v.isClickable() && v.getParent() instanceof View && !(v instanceof CompoundButton)) v = (View) v.getParent();
		if (!v.performClick() && v instanceof CompoundButton) ((CompoundButton) v).setChecked(true);
		return settle();
	}

	/** Taps row `position` of the list or grid with this id name. */
	public Phone row(String idName, int position) {
		AdapterView<?> list = (AdapterView<?>) view(idName);
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		if (row == null) row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		return settle();
	}

	/** Swipes the pager with this id name on to its next page. */
	public Phone swipe(String idName) {
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) view(idName);
		pager.setCurrentItem(pager.getCurrentItem() + 1, false);
		return settle();
	}

	public Phone type(String idName, String text) {
		((EditText) view(idName)).setText(text);
		return settle();
	}

	public Phone back() {
		Dialog d = dialog();
		if (d != null) d.onBackPressed();
		else activity().onBackPressed();
		return settle();
	}

	/** All shown texts of the dialog (if one shows) and the activity, one per line. */
	public String texts() {
		StringBuilder sb = new StringBuilder();
		Dialog d = dialog();
		if (d != null) texts(d.getWindow().getDecorView(), sb);
		texts(activity().getWindow().getDecorView(), sb);
		return sb.toString();
	}

	public boolean shows(String text) {
		return texts().contains(text);
	}

	private static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) sb.append(v.getId() > 0 ? "@" + idName(v) + ": " : "").append(t).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), sb);
		}
	}

	private static void collect(View v, int id, String text, List<View> out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (id != 0 ? v.getId() == id
				: v instanceof TextView && text.contentEquals(((TextView) v).getText())) out.add(v);
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), id, text, out);
		}
	}

	static String idName(View v) {
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			return String.valueOf(v.getId());
		}
	}

	static int idOf(String idName) {
		android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
		int id = res.getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
		if (id == 0) id = res.getIdentifier(idName, "id", "android");
		if (id == 0) throw new AssertionError("no id named " + idName);
		return id;
	}
}
