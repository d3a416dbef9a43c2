/*
 * A single-method callback, so an anonymous class or lambda can implement it.
 */
package com.veldalin.clock.listener;

/**
 * Told when a polling wait ran out of time.
 */
public interface PollTimeoutListener {

	void onTimeout();

}
