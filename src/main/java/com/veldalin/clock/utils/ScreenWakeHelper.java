/*
 * Holds a full wake lock that turns the screen on when acquired, plus a keyguard lock, so the
 * screen can be lit and the lock screen dismissed together and later restored together; acquire
 * and wakeAndUnlock do the same thing.
 */
package com.veldalin.clock.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

@SuppressWarnings("deprecation")
public class ScreenWakeHelper {
	private PowerManager.WakeLock wakeLock;
	private KeyguardManager.KeyguardLock keyguardLock;

	public ScreenWakeHelper(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "a");
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		keyguardLock = km.newKeyguardLock("a");
	}
	
	public void acquire() { wakeAndUnlock(); }

	public void wakeAndUnlock() {
		if (wakeLock == null || keyguardLock == null) {
			return;
		}
		// Not reference counted, so a single release undoes any number of acquires.
		wakeLock.setReferenceCounted(false);
		wakeLock.acquire();
		keyguardLock.disableKeyguard();
	}
	
	public void release() {
		if (wakeLock == null || keyguardLock == null) {
			return;
		}
		wakeLock.release();
		keyguardLock.reenableKeyguard();
	}
}
