/*
 * When alarm playback completes, sets the alarm stream volume back to the controller's saved
 * originalVolume, passing no flags so no volume UI is shown.
 */
package com.veldalin.clock.manager;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Listener callback
 *
 * Restore previous volume
 */
class VolumeRestoreListener implements MediaPlayer.OnCompletionListener {

    final AlarmSoundPlayer controller;

    VolumeRestoreListener(AlarmSoundPlayer controller) {
        this.controller = controller;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        controller.audio.setStreamVolume(AudioManager.STREAM_ALARM, controller.originalVolume, 0);
    }
}
