/*
 * Wraps SocialUsers.waitFor in an assertion, so a polled condition that never holds fails the
 * calling test.
 */
package com.veldalin.clock.activity;

import static org.junit.Assert.assertTrue;

import com.veldalin.clock.SocialUsers;

import java.util.concurrent.Callable;

/** Waits for the app's background tasks. */
final class ShopTests {

	private ShopTests() {
	}

	static void waitFor(Callable<Boolean> cond) throws Exception {
		assertTrue(SocialUsers.waitFor(cond));
	}
}
