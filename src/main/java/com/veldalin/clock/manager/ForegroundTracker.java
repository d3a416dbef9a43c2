/*
 * A set of tags rather than a counter: a tag resumed twice counts once, and stopping a tag that
 * was never resumed changes nothing.
 */
package com.veldalin.clock.manager;

import java.util.HashSet;
import java.util.Set;

/**
 * Counts the app's screens between onResume and onStop, so the app is in the foreground while one
 * of them is shown.
 */
public class ForegroundTracker {
	private static ForegroundTracker instance = null;
	/**
	 * Plain HashSet, guarded by the instance lock through the synchronized methods.
	 */
	private final Set<String> visibleTags = new HashSet<>();

	public static synchronized ForegroundTracker getInstance() {
		if (instance == null) {
			instance = new ForegroundTracker();
		}
		return instance;
	}

	public synchronized void onActivityResumed(String tag) {
		visibleTags.add(tag);
	}

	public synchronized void onActivityStopped(String tag) {
		visibleTags.remove(tag);
	}

	public synchronized boolean isForeground() {
		return !visibleTags.isEmpty();
	}
}
