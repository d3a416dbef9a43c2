/*
 * Starts a MediaPlayer as soon as it is prepared, stops it on completion and ignores buffering
 * progress.
 */
package com.veldalin.clock.media;

import android.media.MediaPlayer;

public class PlaybackController
        implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    public MediaPlayer player;

    public void release() {
        if (player != null) {
            player.stop();
            player.release();
            // Clearing the field turns a repeated release() into a no-op, so an already released
            // player is never touched again.
            player = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.stop();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
    }
}
