/*
 * On each chronometer tick it shows elapsed recording time while voiceRecorder is recording; once
 * recording stops it hides and stops the chronometer, shows timeText, sets the start button's tag
 * to 3 and shows the playback layout.
 */
package com.veldalin.clock.activity;

import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;

class RecordCoupleChronometerListener implements Chronometer.OnChronometerTickListener {
	
	final RecordCoupleActivity activity;
	
	RecordCoupleChronometerListener(RecordCoupleActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onChronometerTick(Chronometer chronometer) {
		if (activity.voiceRecorder.isRecording()) {
			// 录音中，显示录音时长
			long time = Math.round((SystemClock.elapsedRealtime() - chronometer
					.getBase()) / 1000f);
			// Time is rounded to whole seconds: 2600 ms since the base gives 2.6f, which rounds to
			// 3.
			activity.showPlayedTime(time);
		} else {
			// 录音结束
			
			// 重置时间
			chronometer.setVisibility(View.GONE);
			chronometer.setFormat("");
			activity.timeText.setVisibility(View.VISIBLE);
			chronometer.stop();
			
			// 更新按钮状态
			activity.startButton.setTag(3);
			activity.playLayout.setVisibility(View.VISIBLE);
		}
	}
}
