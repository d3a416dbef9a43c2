/*
 * Drives hold-to-talk recording from touch events. A press starts mediaPlayer, shows the tips view
 * with a looping animation, and schedules message 3 a minute ahead. A vertical slide over 50
 * pixels switches to the cancel hint. The release stops the recording, passing initialized as true
 * for a short press or a slide-away, and false otherwise.
 */
package com.veldalin.clock.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

class ChatClientVoiceTouchListener implements View.OnTouchListener {
	final ChatClientActivity activity;
	/**
	 * Wall-clock milliseconds of the last press and the last handled release; upTime starts at 0,
	 * so the first press always passes the 500 ms check.
	 */
	long downTime;
	long upTime;
	float startY;

	ChatClientVoiceTouchListener(ChatClientActivity activity) {
		this.activity = activity;
		startY = 0;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downTime = System.currentTimeMillis();
			// A press within 500 ms of the previous release starts nothing; a release at 10,000
			// followed by a press at 10,300 is ignored.
			if (downTime - upTime > 500) {
				activity.mediaPlayer.setListener(activity.historyLoader);
				// Clearing initialized makes the coming release be handled as a live recording.
				activity.initialized = false;
				startY = event.getY();
				activity.mediaPlayer.prepare();
				activity.mediaPlayer.start();
				activity.sendTipsView.setVisibility(View.VISIBLE);
				activity.dialogImage
						.setImageDrawable(activity.voiceSendDrawable);
				AnimationDrawable animation = (AnimationDrawable) activity.voiceSendDrawable;
				animation.setOneShot(false);
				animation.start();
				activity.dialogTips
						.setBackgroundResource(R.drawable.alpha0);
				activity.dialogTips.setText(activity.activity
						.getResources().getString(
								R.string.msg_rec_up_slide_cancel));
				// Both release and cancel remove message 3, so it only arrives if the press lasts
				// the full 60000 ms.
				activity.photoHandler.sendEmptyMessageDelayed(3, 60000);
			}
			break;
		}

		case MotionEvent.ACTION_UP: {
			activity.photoHandler.removeMessages(3);
			stopTipAnimation();
			if (activity.initialized) {
				activity.sendTipsView.setVisibility(View.GONE);
			} else {
				upTime = System.currentTimeMillis();

				// A press of 1,400 ms with a 20-pixel slide stops with false and switches to the
				// message table. The same press with a 70-pixel slide stops with true. An 800 ms
				// press shows the too-short warning.
				long stamp = upTime - downTime;
				if (stamp > 1000) {
					activity.sendTipsView.setVisibility(View.GONE);

					if (Math.abs(startY - event.getY()) > 50) {
						activity.initialized = true;
					} else {
						activity.initialized = false;
						activity.switchToMessageTable();
					}

					activity.mediaPlayer.stop(activity.initialized);
				} else {
					activity.dialogImage
							.setImageResource(R.drawable.msg_rec_exclamation);
					activity.dialogTips
							.setText(activity.activity
									.getResources()
									.getString(R.string.msg_rec_exclamation));
					activity.dialogTips
							.setBackgroundResource(R.drawable.alpha0);
					activity.initialized = true;
					activity.mediaPlayer.stop(activity.initialized);
					// Message 2 follows 500 ms later, after the warning has been on screen.
					activity.photoHandler.sendEmptyMessageDelayed(2, 500);
				}
			}
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			// Moving back within 50 pixels does not restore the recording hint; the cancel look
			// stays until release.
			if (Math.abs(startY - event.getY()) > 50) {
				stopTipAnimation();
				activity.dialogImage
						.setImageResource(R.drawable.msg_rec_cancel);
				activity.dialogTips
						.setBackgroundResource(R.drawable.msg_rec_cancel_bg);
				activity.dialogTips.setText(activity.activity
						.getResources().getString(R.string.msg_rec_cancel));
			}
			break;
		}

		case MotionEvent.ACTION_CANCEL: {
			activity.photoHandler.removeMessages(3);
			stopTipAnimation();
			// A cancel during a live recording stops it with true and sets upTime, so the 500 ms
			// guard also applies after a cancel.
			if (!activity.initialized) {
				upTime = System.currentTimeMillis();
				activity.initialized = true;
				activity.mediaPlayer.stop(activity.initialized);
			}
			activity.sendTipsView.setVisibility(View.GONE);
			break;
		}

		default:
			break;
		}

		return false;
	}

	/**
	 * Stops the tips image only when it is a running AnimationDrawable; static images set by the
	 * move or short-press branches are left as they are.
	 */
	private void stopTipAnimation() {
		Drawable drawable = activity.dialogImage.getDrawable();
		if (drawable instanceof AnimationDrawable) {
			AnimationDrawable ad = (AnimationDrawable) drawable;
			if (ad.isRunning()) {
				ad.stop();
			}
		}
	}
}
