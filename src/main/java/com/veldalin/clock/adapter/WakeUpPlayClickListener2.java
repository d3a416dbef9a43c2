/*
 * Handles a tap on a wake-up row's play button. It sets the bean's checked flag to the opposite of
 * the button's state and resets the previously selected row when a different row is tapped. It
 * then records this row as selected and asks the adapter to start or stop playback.
 */
package com.veldalin.clock.adapter;

import android.view.View;

import com.veldalin.clock.bean.WakeUpBean;
import com.veldalin.clock.view.PlayView;

class WakeUpPlayClickListener2 implements View.OnClickListener {
	
	private final WakeUpBean bean;
	private final int position;
	final WakeUpListAdapter adapter;

	WakeUpPlayClickListener2(WakeUpListAdapter adapter, WakeUpBean bean,
			int wakeUpPosition) {
		this.adapter = adapter;
		this.bean = bean;
		this.position = wakeUpPosition;
	}

	@Override
	public void onClick(View v) {
		PlayView playBtn = (PlayView) v;
		bean.setChecked(!playBtn.isChecked());
		if (adapter.selectedPosition != -1
				&& position != adapter.selectedPosition) {
			// A stale selected index past the end resets the last item, e.g. with 3 items and
			// index 3, item 2 is reset.
			int length = adapter.items.size();
			WakeUpBean preBean = null;
			if (adapter.selectedPosition < length) {
				preBean = adapter.items.get(adapter.selectedPosition);
			} else {
				preBean = adapter.items.get(length - 1);
			}
			if (preBean != null) {
				preBean.setChecked(false);
				preBean.setProgress(0);
			}
		}
		adapter.selectedPosition = position;
		adapter.onPlayToggled(playBtn, bean, playBtn.isChecked(), position);
	}

}
