package com.veldalin.clock.manager;

/**
 * Counts the app's screens between onResume and onStop, so the app is in the foreground while one
 * of them is shown.
 */
public class ForegroundTracker {
	private static ForegroundTracker instance = null;
	private int visibleCount = 0;

	public static synchronized ForegroundTracker getInstance() {
		if (instance == null) {
			instance = new ForegroundTracker();
		}
		return instance;
	}

	public synchronized void onActivityResumed(String tag) {
		visibleCount++;
	}

	public synchronized void onActivityStopped(String tag) {
		if (visibleCount > 0) {
			visibleCount--;
		}
	}

	public synchronized boolean isForeground() {
		return visibleCount > 0;
	}
}
