/*
 * Toggles playback of a Circle's voice signature with the adapter's shared voice player. It resets
 * the row that was playing before and makes this row current. It then starts playback with code 13
 * and the voice-sign animation, or stops the player, the animation and any playing adapter
 * MediaPlayer and restores the button image.
 */
package com.veldalin.clock.adapter;

import android.view.View;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.bean.Circle;

class VoiceSignPlayClickListener implements View.OnClickListener {


	final OnedayMessageAdapter adapter;

	OnedayMessageAdapter.ViewHolder holder;

	Circle circle;

	private final int position;


	private final String path;

	private final int index;

	VoiceSignPlayClickListener(OnedayMessageAdapter onedayMessageAdapter,
			Circle circle, int position, String path, int index) {
		this.adapter = onedayMessageAdapter;
		this.position = position;
		this.path = path;
		this.index = index;
		this.holder = adapter.holder;
		this.circle = circle;

	}

	public void onClick(View v) {
		// Another row's flags are reset only if a row is playing and it is not this one; a
		// playingPosition past the end of the list resets the last item.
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
		if (circle.getIsVoiceSignPlay() == 0) {
			adapter.voicePlayer.play(13, path,
					adapter.callback, index);
			circle.setIsVoiceSignPlay(1);
			// When voiceSignAnim is null, the play state still changes but the button keeps its
			// current background.
			if (adapter.voiceSignAnim != null) {
				holder.voiceSignTxt.setBackgroundDrawable(adapter.voiceSignAnim);
				adapter.voiceSignAnim.start();

			}
		} else {
			adapter.voicePlayer.stop();
			circle.setIsVoiceSignPlay(0);
			if (adapter.voiceSignAnim != null) {
				adapter.voiceSignAnim.stop();
			}
			// The static button drawable is set after the animation stops, so it replaces the
			// animation as the background.
			holder.voiceSignTxt
					.setBackgroundDrawable(adapter.context.getResources()
							.getDrawable(R.drawable.oneday_voice_sign_btn));

			// The adapter's separate MediaPlayer is also stopped if it is playing; this stop path
			// does not call adapter.stopPlaying, unlike the record and share listeners.
			if (adapter.mediaPlayer != null && adapter.mediaPlayer.isPlaying()) {
				adapter.mediaPlayer.stop();
			}
		}
		adapter.notifyDataSetChanged();
	}
}
