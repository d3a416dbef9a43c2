/*
 * Runs every 500 ms on the Timer thread for a playFile playback. It posts the position to the
 * handler with what set to the caller's type and obj the play index. For type 14 it reports
 * against 4000 ms and stops playback after 4 seconds; other types get the duration read after
 * prepare().
 */
package com.veldalin.clock.utils;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

class ProgressReportTask extends TimerTask {
    ProgressReportTask(AudioPlayer audioPlayer, Handler mHandler,
            int mWhich, int mMax,int mPlayIndex) {
        this.AudioPlayer = audioPlayer;
        this.mHandler = mHandler;
        this.mWhich = mWhich;
        this.mMax = mMax;
        this.mPlayIndex = mPlayIndex;
    }

    final AudioPlayer AudioPlayer;

    private final Handler mHandler;

    private final int mWhich;

    private final int mMax;

    private final int mPlayIndex;

    public void run() {
        // Unlike ProgressMessageTask, this reads the AudioPlayer's player field on every run
        // instead of holding its own reference to the player.
        int position = AudioPlayer.player.getCurrentPosition();
        if (mHandler != null) {

            Message res = mHandler.obtainMessage();
            res.what = mWhich;

            // 消息类型14只播放前4秒
            if(mWhich==14){
                // Example: at position 4000 it sends arg1 4000 and arg2 4000. At 4500 it sends
                // arg1 -1 and arg2 0, and stopPlayback cancels this task's timer after the current
                // run.
                if(position<=4*1000){
                    res.arg1 = position;
                    res.arg2 = 4*1000;
                }else{
                    res.arg1 = -1;
                    res.arg2 = 0;
                    AudioPlayer.stopPlayback();
                }
            }else{
                res.arg1 = position;
                res.arg2 = mMax;
            }
            res.obj = mPlayIndex;
            res.sendToTarget();
        }
    }
}
