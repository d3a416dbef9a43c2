/*
 * Drives the main recording screen's timing through two messages. Message 0 starts a countdown of
 * maxSeconds with a one-second interval, plus an amplitude sampler thread, and stores both on the
 * activity so later steps can stop them. Message 1 reads the saved recording's length into
 * recordDuration. It then either rejects the recording as too short and resets the screen, or
 * stops the chronometer and countdown and shows the playback screen.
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
class RecordCountdownHandler extends Handler {
    final RecordMainActivity activity;

    RecordCountdownHandler(RecordMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                AppLogger.logDebug("test_log1", "Record : 11 : mHandler ：开始录音计时 ");
                // The total is in milliseconds; for example, maxSeconds of 30 gives 30000 ms with
                // a 1000 ms interval.
                activity.countDownTimer = activity.new RecordCountDownTimer(activity.maxSeconds * 1000L, 1000L);
                activity.countDownTimer.start();
                activity.amplitudeSampler = activity.new AmplitudeSampler();
                activity.amplitudeSampler.start();
                break;
            }
            case 1:
                String time = ClockHelper.roundToSecondsStr(ClockHelper.getMediaDuration(RecordMainActivity.recordPath));
                activity.recordDuration = ClockHelper.parseLongSafe(time);
                activity.recordTimeText.setText(activity.recordDuration + "");
                activity.recordTimeText.setTextColor(Color.GRAY);
                // Recordings of five seconds or less are discarded: a duration of 5 triggers the
                // toast, reset and stop, while 6 goes on to playback.
                if (activity.recordDuration <= 5L) {
                    String msgText = String.format(activity.activity.getResources().getString(R.string.record_restrict_time),
                            5);
                    Toast.makeText(activity.activity, msgText, Toast.LENGTH_SHORT).show();
                    activity.resetUi();
                    activity.stopAll();
                } else {
                    // The countdown is null-checked because it exists only after message 0 has
                    // run.
                    activity.recordTimeChronometer.stop();
                    if (activity.countDownTimer != null) {
                        activity.countDownTimer.cancel();
                    }
                    activity.showPlaybackUi();
                }
                break;
            default:
                break;
        }
    }
}
