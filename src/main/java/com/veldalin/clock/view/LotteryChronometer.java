/*
 * Counts down on SystemClock.elapsedRealtime. setRemainingTime (or one of its aliases) sets the
 * time left. startCountdown fixes endTime from it and ticks; each tick recomputes remaining from
 * endTime, redraws, and either schedules the next tick through tickHandler or, at zero, stops and
 * calls the listener. Measuring against endTime rather than subtracting 50 ms per tick keeps late
 * ticks from adding drift.
 */
package com.veldalin.clock.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Countdown to a lottery reveal, shown as minutes:seconds:hundredths (e.g. 59:59:99) and redrawn
 * every 50 ms while running. Reaching zero stops it and tells the CountdownListener once.
 */
public class LotteryChronometer extends TextView {
	private static final int TICK = 1;
	private long remaining;
	/**
	 * elapsedRealtime at which remaining reaches zero; meaningful only while running.
	 */
	private long endTime;
	private boolean running;
	private CountdownListener listener;

	@SuppressLint("HandlerLeak")
	private final Handler tickHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A message that arrives after stopCountdown does nothing.
			if (running) {
				tick();
			}
		}
	};

	public LotteryChronometer(Context context, AttributeSet attrs) {
		super(context, attrs);
		updateText();
	}

	/**
	 * Milliseconds left; a running countdown goes on from the new value.
	 */
	public void setRemainingTime(long millis) {
		// Negative input counts as zero; endTime is reset too, so a running countdown now ends
		// millis from now.
		remaining = Math.max(0, millis);
		endTime = SystemClock.elapsedRealtime() + remaining;
		updateText();
	}

	public void setCountDownTime(long millis) {
		setRemainingTime(millis);
	}

	public void setCountdown(long millis) {
		setRemainingTime(millis);
	}

	public void setCountdownListener(CountdownListener listener) {
		this.listener = listener;
	}

	public void setOnCountDownFinishListener(CountdownListener listener) {
		setCountdownListener(listener);
	}

	public void startCountdown() {
		// A second start would queue a second chain of ticks.
		if (running) {
			return;
		}
		running = true;
		// A stopped countdown resumes from the remaining value left by the last tick.
		endTime = SystemClock.elapsedRealtime() + remaining;
		tick();
	}

	public void startCountDown() {
		startCountdown();
	}

	public void stopCountdown() {
		running = false;
		tickHandler.removeMessages(TICK);
	}

	public void stopCountDown() {
		stopCountdown();
	}

	public void stop() {
		stopCountdown();
	}

	private void tick() {
		remaining = Math.max(0, endTime - SystemClock.elapsedRealtime());
		updateText();
		if (remaining == 0) {
			// Stopping before the listener runs means a listener that restarts the countdown is
			// not undone.
			stopCountdown();
			if (listener != null) {
				listener.onFinish();
			}
		} else {
			tickHandler.sendEmptyMessageDelayed(TICK, 50);
		}
	}

	private void updateText() {
		// Example: 125430 ms gives minutes 2, seconds 125 % 60 = 5 and hundredths 12543 % 100 =
		// 43, shown as 02:05:43; minutes are not wrapped into hours.
		long minutes = remaining / 60000;
		long seconds = remaining / 1000 % 60;
		long hundredths = remaining / 10 % 100;
		setText(String.format(Locale.US, "%02d:%02d:%02d", minutes, seconds, hundredths));
	}

	/**
	 * Told once when the countdown reaches zero.
	 */
	public interface CountdownListener {
		void onFinish();
	}
}
