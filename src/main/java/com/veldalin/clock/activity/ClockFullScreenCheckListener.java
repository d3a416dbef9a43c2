/*
 * Ties the play/pause toggle to the shared AlarmPlayer: checking the toggle pauses playback and
 * stops progress messages, and unchecking it restarts playback.
 */
package com.veldalin.clock.activity;

import android.widget.CompoundButton;

import com.veldalin.clock.manager.AlarmPlayer;

class ClockFullScreenCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ClockFullScreen screen;
	ClockFullScreenCheckListener(ClockFullScreen screen)
	{
		this.screen = screen;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// Pending progress updates are removed only if the pause call reports success.
			if (AlarmPlayer.getInstance().pause(false, false)) {
				screen.checkHandler.removeMessages(51);
			}
		} else {

			if (AlarmPlayer.getInstance().start()) {
				// The progress view gets the new duration only when start reports success, but the
				// progress loop is restarted in either case.
				screen.playView.setDuration(AlarmPlayer.getInstance().getDuration());
			}

			// message 51 drives the progress updates
			screen.checkHandler.sendEmptyMessage(51);
		}
	}
}
