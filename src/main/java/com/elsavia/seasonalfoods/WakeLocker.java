package com.elsavia.seasonalfoods;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the screen on while an incoming push message is shown; release follows each acquire.
 */
public abstract class WakeLocker {

	private static PowerManager.WakeLock wakeLock;

	@SuppressWarnings("deprecation")
	public static synchronized void acquire(Context context) {
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE,
				"seasonalfoods:WakeLock");
		wakeLock.acquire();
	}

	public static synchronized void release() {
		wakeLock.release();
	}
}
