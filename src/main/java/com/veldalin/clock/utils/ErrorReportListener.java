/*
 * Error handler for playFile: it calls stopPlayback, then posts the end message: what set to the
 * caller's type, arg1 -1, arg2 0, obj the play index. The same message shape is used on completion
 * and on setup failure.
 */
package com.veldalin.clock.utils;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.os.Handler;
import android.os.Message;

class ErrorReportListener implements OnErrorListener {
    ErrorReportListener(AudioPlayer audioPlayer, Handler mHandler,
            int mWhich, int mPlayIndex) {
        this.AudioPlayer = audioPlayer;
        this.mHandler = mHandler;
        this.mWhich = mWhich;
        this.mPlayIndex = mPlayIndex;
    }

    final AudioPlayer AudioPlayer;

    private final Handler mHandler;

    private final int mPlayIndex;

    private final int mWhich;

    public boolean onError(MediaPlayer mp, int what, int extra) {
        AudioPlayer.stopPlayback();
        if (mHandler != null) {
            Message res = mHandler.obtainMessage();
            res.what = mWhich;
            res.arg1 = -1;
            res.arg2 = 0;
            res.obj = mPlayIndex;
            res.sendToTarget();
        }
        // Returning false lets MediaPlayer go on to call the completion listener, which sends the
        // end message a second time.
        return false;
    }
}
