/*
 * On each chronometer tick, shows elapsed playback seconds while the recorder is playing. Once
 * playback stops, it hides the chronometer, shows the static time text, stops ticking and returns
 * the start button to its play state and drawable.
 */
package com.veldalin.clock.activity;

import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;

import com.veldalin.clock.R;

/**
 * Record Chronometer 监听
 */
class RecordChronometerListener implements Chronometer.OnChronometerTickListener {
    final RecordMainActivity activity;

    RecordChronometerListener(RecordMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        if (activity.recorder.isPlaying()) { //播放监听
            // Elapsed time is rounded to whole seconds from the chronometer base; for example,
            // 1400 ms shows as 1.
            long time = Math.round((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000.0f);
            activity.updatePlayTime(time);
        } else {
            chronometer.setVisibility(View.GONE);
            chronometer.setFormat("");
            activity.recordTimeText.setVisibility(View.VISIBLE);
            chronometer.stop();
            activity.startButton.setTag(3);  // 开始按钮标记为播放状态
            activity.startButton.setBackgroundDrawable(activity.activity.getResources().getDrawable(R.drawable.button_record_play));
        }
    }
}
