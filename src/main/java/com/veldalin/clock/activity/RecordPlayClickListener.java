/*
 * Toggles playback of a recorded clip on the detail screen, using the circle's record-play flag to
 * decide whether to start or stop.
 */
package com.veldalin.clock.activity;

import android.os.Message;
import android.view.View;

class RecordPlayClickListener implements View.OnClickListener {

    final OnedayDetailActivity activity;
    private final String url;

    RecordPlayClickListener(OnedayDetailActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if (activity.circle.isRecordPlayCheck()) {
            if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
                // Stops the player directly, then posts code 14 so the handler resets the progress
                // view.
                activity.mediaPlayer.stop();
            }
            activity.circle.setRecordPlayCheck(false);
            if (activity.loadHandler != null) {
                Message _msg = activity.loadHandler.obtainMessage();
                _msg.what = 14;
                // arg1 = -1 is the stop marker; DetailHandler's case 14 takes its reset branch for
                // it.
                _msg.arg1 = -1;
                _msg.arg2 = 0;
                _msg.obj = 0;
                _msg.sendToTarget();
            }
        } else {
            // Playback is started with code 14 and the activity's handler, the same code
            // DetailHandler uses for this clip's progress.
            activity.audioPlayer.play(14, url,
                    activity.loadHandler, 0);
            activity.circle.setRecordPlayCheck(true);
        }
    }
}
