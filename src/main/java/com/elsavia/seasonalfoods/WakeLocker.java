package com.elsavia.seasonalfoods;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the screen on while an incoming push message is shown. One lock at a time: acquire
 * drops a lock still held from an earlier call, and release does nothing when none is held.
 */
public abstract class WakeLocker {

	private static PowerManager.WakeLock wakeLock;

	@SuppressWarnings("deprecation")
	public static synchronized void acquire(Context context) {
		release();
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		if (powerManager == null) {
			return;
		}
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE,
				"seasonalfoods:WakeLock");
		wakeLock.acquire();
	}

	public static synchronized void release() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		wakeLock = null;
	}
}
