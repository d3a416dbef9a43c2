/*
 * A single tap on a browsed picture closes the browser: it finishes the activity and then starts
 * its exit animation.
 */
package com.veldalin.clock.activity;

import com.veldalin.clock.view.MatrixImageView;

class ChatPictureTapListener implements MatrixImageView.TapListener {
	final ChatPictureBrowseActivity1.PictureAdapter owner;
	ChatPictureTapListener(ChatPictureBrowseActivity1.PictureAdapter owner)
	{
		this.owner = owner;
	}
	@Override
	public void onClick() {
		owner.activity.finish();
		owner.activity.playImagePreviewExitAnimation();
	}
}
