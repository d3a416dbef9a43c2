/*
 * Starts a play(Map) stream as soon as it is prepared; no timer or progress reporting is involved.
 */
package com.veldalin.clock.utils;

import android.media.MediaPlayer;

class PreparedStartListener implements MediaPlayer.OnPreparedListener {
    PreparedStartListener(AudioPlayer audioPlayer) {
        this.AudioPlayer = audioPlayer;
    }

    final AudioPlayer AudioPlayer;

    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }
}
