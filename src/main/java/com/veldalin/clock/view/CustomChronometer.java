/*
 * Stopwatch text view that shows the time elapsed since it was created, counted with
 * elapsedRealtime. It ticks only while it is both started and visible in a window; updateRunning
 * reconciles those flags with the ticking state, posting message 2 to TickHandler to go on and
 * removing it to stop, and notifies the tick listener when ticking starts.
 */
package com.veldalin.clock.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.Formatter;
import java.util.IllegalFormatException;
import java.util.Locale;

@RemoteViews.RemoteView
public class CustomChronometer extends TextView {
	private long baseTime;
	private String format;
	private boolean visible;
	private boolean running;
	private StringBuilder builder;
	private Formatter formatter;
	private Locale locale;
	private OnTickListener tickListener;
	private Object[] formatArgs = new Object[1];
	private StringBuilder timeBuilder = new StringBuilder(8);
	private Handler tickHandler = new TickHandler(this);
	boolean ticking;
	
	public CustomChronometer(Context context) {
		this(context, null, 0);
	}
	
	public CustomChronometer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CustomChronometer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		// The base is taken once at construction, so start after a stop keeps counting from
		// creation.
		baseTime = SystemClock.elapsedRealtime();
		updateText(baseTime);
	}
	
	public void setOnTickListener(OnTickListener listener) {
		tickListener = listener;
	}
	
	public void start() {
		running = true;
		updateRunning();
	}
	
	public void stop() {
		running = false;
		updateRunning();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		visible = false;
		updateRunning();
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		visible = visibility == View.VISIBLE;
		updateRunning();
	}
	
	synchronized void updateText(long now) {
		// Whole seconds only: 75,500 ms elapsed gives 75 s, which formatElapsedTime shows as
		// 01:15.
		long seconds = (now - baseTime) / 1000L;
		String text = DateUtils.formatElapsedTime(timeBuilder, seconds);
		
		if (format != null) {
			Locale locale = Locale.getDefault();
			// The formatter is rebuilt when the default locale changes, so formatting follows the
			// current locale.
			if (formatter == null || !locale.equals(this.locale)) {
				this.locale = locale;
				formatter = new Formatter(builder, locale);
			}
			
			builder.setLength(0);
			formatArgs[0] = text;
			try {
				formatter.format(format, formatArgs);
				text = builder.toString();
			}  catch (IllegalFormatException ex) {
				ex.printStackTrace();
			}
		}
		
		setText(text);
	}
	
	private void updateRunning() {
		// Ticking needs both a visible window and a start call; detaching counts as not visible.
		boolean running = visible && this.running;
		if (running != ticking) {
			if (running) {
				updateText(SystemClock.elapsedRealtime());
				notifyTick();
				// The first tick message follows after 50 ms.
				tickHandler.sendMessageDelayed(Message.obtain(tickHandler, 2), 50L);
			} else {
				tickHandler.removeMessages(2);
			}
			ticking = running;
		}
	}
	
	void notifyTick() {
		if (tickListener != null) {
			tickListener.onTick(this);
		}
	}
	
	/**
	 * 计时器。
	 */
	public interface OnTickListener {
		void onTick(CustomChronometer chronometer);
	}
}
