/*
 * Takes proximity readings from a ProximityController it creates and starts, and drives a
 * proximity wake lock from them. A near reading takes the lock, which lets the platform turn the
 * screen off, and a far reading releases it. The CheckableListener is told near or far on every
 * reading. setMode passes an audio mode straight to AudioManager.
 */
package com.veldalin.clock.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.PowerManager;

import com.veldalin.clock.listener2.CheckableListener;
import com.veldalin.clock.listener2.IndexListener;

/**
 * While a voice message plays: holding the phone to the ear turns the screen off and tells the
 * listener (setChecked(true): play through the earpiece); taking it away turns the screen back on
 * (setChecked(false)). Listens from construction until disable.
 */
public class ProximityManager implements IndexListener {
	// PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, public only from API 21.
	private static final int PROXIMITY_SCREEN_OFF_WAKE_LOCK = 32;
	private final CheckableListener listener;
	private final ProximityController controller;
	private final PowerManager.WakeLock wakeLock;
	private final AudioManager audioManager;

	public ProximityManager(Context context, CheckableListener listener) {
		this.listener = listener;
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PROXIMITY_SCREEN_OFF_WAKE_LOCK, "ProximityManager");
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		controller = new ProximityController(context, this);
		controller.setListening(true);
	}

	/** State 1 is near, 2 is far (ProximityController). */
	@Override
	public void onIndexSelected(int state) {
		boolean near = state == 1;
		// Wake locks are reference counted by default, so the isHeld check keeps the count at one.
		// A single release then frees the lock however many near readings came.
		if (near && !wakeLock.isHeld()) {
			wakeLock.acquire();
		}
		listener.setChecked(near);
		if (!near) {
			releaseWakeLock(0);
		}
	}

	/**
	 * Only stops the controller. A lock taken by the last near reading stays held until cancel or
	 * releaseWakeLock runs.
	 */
	public void disable() {
		controller.setListening(false);
	}

	public void cancel() {
		releaseWakeLock(0);
	}

	public void stop() {
		disable();
	}

	/** Sets the phone's audio mode (AudioManager.MODE_*; 0 is normal). */
	public void setMode(int mode) {
		audioManager.setMode(mode);
	}

	/**
	 * Releasing only when the lock is held avoids the exception a wake lock throws when it is
	 * released more often than it was acquired.
	 */
	public void releaseWakeLock(int flags) {
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
}
