/*
 * Handles a tap on one row's play view. It flips that row's checked flag, clears the flag and
 * progress of the row played before, records this row as the adapter's last position, and asks the
 * adapter to toggle playback.
 */
package com.veldalin.clock.activity;

import android.view.View;

import com.veldalin.clock.bean.AlarmBadRes;
import com.veldalin.clock.view.PlayView;

class AlarmBadItemClickListener implements View.OnClickListener {
	
	private final int position;
	private final AlarmBadRes badRes;
	final AlarmBadActivity.AlarmBadAdapter adapter;
	
	AlarmBadItemClickListener(AlarmBadActivity.AlarmBadAdapter adapter, AlarmBadRes badRes, int position) {
		this.adapter = adapter;
		this.badRes = badRes;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		PlayView playView = (PlayView) v;
		int on = badRes.getChecked() == 0 ? 1 : 0;
		badRes.setChecked(on);
		
		// -1 means no row has played yet. A second tap on the same row skips the reset, so the
		// flag it just flipped is kept.
		if (adapter.lastPosition != -1 && position != adapter.lastPosition) {
			int size = adapter.items.size();
			AlarmBadRes lastRes = null;
			// If the list shrank past lastPosition, the last item is reset instead; with 3 items
			// and lastPosition 5, index 2 is cleared.
			if (adapter.lastPosition < size) {
				lastRes = (AlarmBadRes) adapter.items.get(adapter.lastPosition);
			} else {
				lastRes = (AlarmBadRes) adapter.items.get(size - 1);
			}
			if (lastRes != null) {
				lastRes.setChecked(0);
				lastRes.setProgress(0);
			}
		}
		adapter.lastPosition = position;
		adapter.togglePlay(playView, badRes, badRes.getChecked() != 0 ? 0 : 1, position);
	}
}
