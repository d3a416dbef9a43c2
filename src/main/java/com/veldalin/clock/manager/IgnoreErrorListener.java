/*
 * Returns false from onError, so MediaPlayer treats the error as unhandled and then calls its
 * completion listener.
 */
package com.veldalin.clock.manager;

import android.media.MediaPlayer;

/**
 * Listener callback
 *
 * Leaves errors unhandled
 */
class IgnoreErrorListener implements MediaPlayer.OnErrorListener {

	final StartMusicPlayer owner;

	IgnoreErrorListener(StartMusicPlayer owner) {
		this.owner = owner;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return false;
	}
}
