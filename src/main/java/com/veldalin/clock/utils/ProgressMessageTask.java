/*
 * Runs every 500 ms on the Timer thread for a playAndNotify stream. It posts the current position
 * to the handler, which moves the message to that handler's thread. obj always carries the play
 * index. Type 14 is reported against a fixed 4000 ms limit instead of the real duration.
 */
package com.veldalin.clock.utils;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

class ProgressMessageTask extends TimerTask {
    ProgressMessageTask(PreparedSeekListener preparedSeekListener, MediaPlayer mp,
            Handler mHandler, int mWhich, int max, int mPlayIndex) {
        this.PreparedSeekListener = preparedSeekListener;
        this.mp = mp;
        this.mHandler = mHandler;
        this.mWhich = mWhich;
        this.max = max;
        this.mPlayIndex = mPlayIndex;
    }

    final PreparedSeekListener PreparedSeekListener;

    private final Handler mHandler;

    private final MediaPlayer mp;

    private final int mPlayIndex;

    private final int mWhich;

    private final int max;

    public void run() {
        int position = mp.getCurrentPosition();
        if (mHandler != null) {

            Message res = mHandler.obtainMessage();
            res.what = mWhich;

            // 消息类型14只播放前4秒
            if(mWhich==14){
                // Example for type 14: at position 3500 it sends arg1 3500 and arg2 4000. At 4100
                // it sends arg1 -1 and arg2 0, the same shape as the end-of-play message.
                if(position<=4*1000){
                    res.arg1 = position;
                    res.arg2 = 4*1000;
                }else{
                    res.arg1 = -1;
                    res.arg2 = 0;
                    // Calling stopPlayback from inside this task cancels its own Timer. The
                    // current run still finishes and sends this message, and no further runs
                    // follow.
                    PreparedSeekListener.AudioPlayer.stopPlayback();
                }
            }else{
                res.arg1 = position;
                res.arg2 = max;
            }
            res.obj = mPlayIndex;
            res.sendToTarget();
        }
    }
}
