/*
 * Drives the recording screen's timing through two messages. Message 0 starts a countdown of
 * maxRecordSeconds with a one-second interval, plus an audio-level monitor thread, and stores both
 * on the activity so later steps can stop them. Message 1 reads the saved recording's length. It
 * then either rejects the recording as too short and resets the screen, or stops the timers and
 * shows the playback-ready screen.
 */
package com.veldalin.clock.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.veldalin.clock.R;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;

/**
 * Record Countdown
 */
class FutureCountdownHandler extends Handler {
    final RecordFutureActivity activity;

    FutureCountdownHandler(RecordFutureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                AppLogger.logDebug("test_log1", "Record : 11 : mHandler ：开始录音计时 ");
                // The total is in milliseconds; for example, maxRecordSeconds of 60 gives 60000 ms
                // with a 1000 ms interval.
                activity.countdownTimer = activity.new CountdownTicker(activity.maxRecordSeconds * 1000L, 1000L);
                activity.countdownTimer.start();
                activity.levelThread = activity.new AudioLevelMonitor();
                activity.levelThread.start();
                break;
            }
            case 1:
                String time = ClockHelper.roundToSecondsStr(ClockHelper.getMediaDuration(RecordFutureActivity.recordPath));
                activity.totalDuration = ClockHelper.parseLongSafe(time);
                activity.timeText.setText(activity.totalDuration + "");
                activity.timeText.setTextColor(Color.GRAY);
                // Recordings of five seconds or less are discarded: a duration of 5 triggers the
                // toast, reset and stop, while 6 goes on to the playback-ready screen.
                if (activity.totalDuration <= 5L) {
                    String msgText = String.format(activity.activity.getResources().getString(R.string.record_restrict_time),
                            5);
                    Toast.makeText(activity.activity, msgText, Toast.LENGTH_SHORT).show();
                    activity.resetUi();
                    activity.stopAll();
                } else {
                    activity.recordTimer.stop();
                    if (activity.countdownTimer != null) {
                        activity.countdownTimer.cancel();
                    }
                    activity.showPlayReadyUi();
                }
                break;
            default:
                break;
        }
    }
}
