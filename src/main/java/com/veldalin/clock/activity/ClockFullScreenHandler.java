/*
 * Reveals the like and dislike controls on any message it receives and ignores the message's
 * contents. The buttons, their shadows, their labels and the play/pause box each get an entrance
 * animation and are made visible.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ClockFullScreenHandler extends Handler {
	final ClockFullScreen screen;
	ClockFullScreenHandler(ClockFullScreen screen)
	{
		super();
		this.screen = screen;
	}
	@Override
	public void handleMessage(Message msg) {

		// Buttons and shadows use animationLikeStart, while labels and the play/pause box use
		// animationLikeTextStart; each animation is started before its view is made visible.
		screen.animationLikeStart(screen.likeButton);
		screen.animationLikeStart(screen.notLikeButton);
		screen.notLikeButton.setVisibility(View.VISIBLE);
		screen.likeButton.setVisibility(View.VISIBLE);

		screen.animationLikeStart(screen.likeShadow);
		screen.animationLikeStart(screen.notLikeShadow);
		screen.likeShadow.setVisibility(View.VISIBLE);
		screen.notLikeShadow.setVisibility(View.VISIBLE);

		screen.animationLikeTextStart(screen.likeText);
		screen.animationLikeTextStart(screen.notLikeText);
		screen.likeText.setVisibility(View.VISIBLE);
		screen.notLikeText.setVisibility(View.VISIBLE);
		screen.animationLikeTextStart(screen.playPauseBox);
		screen.playPauseBox.setVisibility(View.VISIBLE);
	}
}
