package com.veldalin.clock.manager;

import android.media.MediaPlayer;

/**
 * Listener callback
 *
 * Stops playback and releases the MediaPlayer when an error happens.
 */
class StopOnErrorListener implements MediaPlayer.OnErrorListener {

    final AlarmSoundPlayer controller;

    StopOnErrorListener(AlarmSoundPlayer controller) {
        this.controller = controller;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so no completion callback follows; the
        // controller's player field is cleared so it is not used after release.
        try {
            mp.stop();
        } catch (IllegalStateException ignored) {
            // Stopping is not allowed in the error state; releasing is still valid.
        }
        mp.release();
        controller.player = null;
        return true;
    }

}
