/*
 * Handles the end of a playAndNotify stream. It calls stopPlayback first, so the timer is
 * cancelled and the player reset before anyone is notified. It then posts a Message to the handler
 * with what set to the caller's type, arg1 -1, arg2 0 and obj the play index.
 */
package com.veldalin.clock.utils;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Handler;
import android.os.Message;

class CompletionMessageListener implements OnCompletionListener {
    CompletionMessageListener(AudioPlayer audioPlayer, Handler mHandler,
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

    public void onCompletion(MediaPlayer mp) {
        AudioPlayer.stopPlayback();
        // With a null handler only the reset happens.
        if (mHandler != null) {
            Message res = mHandler.obtainMessage();
            res.what = mWhich;
            res.arg1 = -1;
            res.arg2 = 0;
            res.obj = mPlayIndex;
            res.sendToTarget();
        }
    }
}
