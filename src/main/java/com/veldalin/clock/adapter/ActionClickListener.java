/*
 * Starts share-alarm audio for one Circle when its action view is tapped; a listener built with
 * type "1" ignores clicks.
 */
package com.veldalin.clock.adapter;

import android.view.View;

import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.task.ShareAlarmAudioTask;

class ActionClickListener implements View.OnClickListener {

	final OnedayMessageAdapter adapter;

	OnedayMessageAdapter.ViewHolder holder;

	Circle circle;

	private final String type;

	ActionClickListener(OnedayMessageAdapter onedayMessageAdapter,
			Circle circle, String type) {
		this.adapter = onedayMessageAdapter;
		this.type = type;
		this.holder = adapter.holder;
		this.circle = circle;

	}

	/**
	 * The adapter's playing circle and holder are set before ShareAlarmAudioTask starts, so this
	 * row is already the adapter's current playing row when the task begins.
	 */
	public void onClick(View v) {
		// 播放
		if (!"1".equals(type)) {
			adapter.setPlayingCircle(circle);
			adapter.setPlayingHolder(holder);
			new ShareAlarmAudioTask(adapter.context, adapter.callback, circle).execute();
		}
	}

}
