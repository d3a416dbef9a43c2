/*
 * Toggles playback of a Circle's shared wake-up file through the adapter's voice player. It clears
 * the play flags of the row that was playing before and makes this row the playing one. It then
 * either starts playback with code 10 and shows the pause image, or stops it, shows the play image
 * and notifies the callback.
 */
package com.veldalin.clock.adapter;

import android.os.Message;
import android.view.View;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.bean.CircleFile;

class SharePlayClickListener implements View.OnClickListener {
	final OnedayMessageAdapter adapter;
	OnedayMessageAdapter.ViewHolder holder;
	Circle circle;
	private final int position;
	private final CircleFile file;
	private final int index;

	SharePlayClickListener(OnedayMessageAdapter onedayMessageAdapter,
			Circle circle, int position, CircleFile file, int index) {

		this.adapter = onedayMessageAdapter;
		this.position = position;
		this.file = file;
		this.index = index;
		this.holder = adapter.holder;
		this.circle = circle;
	}

	public void onClick(View view) {
		if ((adapter.playingPosition != -1)
				&& (position != adapter.playingPosition)) {
			Circle tmp = null;
			int size = adapter.circles.size();
			if (adapter.playingPosition < size)
				tmp = (Circle) adapter.circles.get(adapter.playingPosition);
			else
				tmp = (Circle) adapter.circles.get(size - 1);
			if (tmp != null) {
				tmp.setIsSharePlay(0);
				tmp.setIsVoiceSignPlay(0);
				tmp.setRecordPlayCheck(false);
				tmp.setProgress(0);
			}
		}
		adapter.playingPosition = position;
		adapter.setPlayingCircle(circle);
		adapter.setPlayingHolder(holder);
		// isSharePlay 0 means idle: the first tap plays and sets it to 1, and the next tap stops
		// playback and sets it back to 0.
		if (circle.getIsSharePlay() == 0) {
			adapter.voicePlayer.play(10, file.getUrl(),
					adapter.callback, index);
			circle.setIsSharePlay(1);
			// The tapped view's own background switches between the pause and play drawables to
			// match the new state.
			view.setBackgroundDrawable(adapter.context.getResources()
					.getDrawable(R.drawable.oneday_share_wakeup_pause));
		} else {
			adapter.voicePlayer.stop();
			adapter.stopPlaying();
			circle.setIsSharePlay(0);
			view.setBackgroundDrawable(adapter.context.getResources()
					.getDrawable(R.drawable.oneday_share_wakeup_play));
			if (adapter.callback != null) {
				// The stop notice is sent as message 10 with arg1 -1, arg2 0 and the file index,
				// the same code used to start playback.
				Message msg = adapter.callback.obtainMessage();
				msg.what = 10;
				msg.arg1 = -1;
				msg.arg2 = 0;
				msg.obj = index;
				msg.sendToTarget();
			}
		}
		adapter.notifyDataSetChanged();
	}
}
