/*
 * Robolectric test that a LotteryChronometer counts down on the main looper's clock and calls its
 * finish listener exactly once when it reaches zero.
 */
package com.veldalin.clock.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LotteryChronometerTest {
	/**
	 * Counts onFinish calls; it is a field so the anonymous listener can change it.
	 */
	private int finished;

	@Test
	public void countsDownToItsFinishListener() {
		LotteryChronometer timer = new LotteryChronometer(RuntimeEnvironment.getApplication(), null);
		timer.setRemainingTime(61500);
		assertEquals("01:01:50", timer.getText().toString());
		timer.setCountdownListener(new LotteryChronometer.CountdownListener() {
			@Override
			public void onFinish() {
				finished++;
			}
		});
		timer.startCountdown();

		// idleFor moves the paused main looper's clock on and runs every task due, so 60 simulated
		// seconds pass at once without the countdown ending.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(0, finished);
		assertEquals("00:01:50", timer.getText().toString());

		// Five more seconds reach zero: the listener fires once and the text shows all zeros.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, finished);
		assertEquals("00:00:00", timer.getText().toString());
	}
}
