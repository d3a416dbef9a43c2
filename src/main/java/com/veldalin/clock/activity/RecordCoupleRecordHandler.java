/*
 * Handles two recording events: code 0 starts a countdown of maxRecordSeconds with one-second
 * ticks and a LevelThread for the volume icon; code 1 measures the file at recordPath, shows its
 * length, and either discards recordings of 5 seconds or less or stops the timers and starts
 * playback.
 */
package com.veldalin.clock.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;

/**
 * 分类：录音计时与录音结束处理
 * 
 * 
 */
class RecordCoupleRecordHandler extends Handler {

	final RecordCoupleActivity activity;
	
	RecordCoupleRecordHandler(RecordCoupleActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// 开始录音倒计时
			AppLogger.logDebug("test_log1","Record : 11 : mHandler ：开始录音计时 ");
			// The product is computed in long milliseconds: 60 seconds gives 60000 ms, ticking
			// every 1000 ms.
			activity.countdownTimer = activity.new CountdownTimer(
					activity.maxRecordSeconds * 1000L, 1000L);
			activity.countdownTimer.start();
			
			// 启动音量图标动画
			activity.levelThread = activity.new LevelThread();
			activity.levelThread.start();
			break;
		case 1:
			// 录音结束
			String recordMills = ClockHelper
					.getMediaDuration(RecordCoupleActivity.recordPath);
			// The duration string is rounded to whole seconds before parsing; the label then shows
			// that number followed by "s".
			recordMills = ClockHelper.roundToSecondsStr(recordMills);
			activity.recordedSeconds = ClockHelper.parseLongSafe(recordMills);
			activity.timeText.setText(activity.recordedSeconds + "s");
			activity.timeText.setTextColor(Color.GRAY);
			
			// The limit is inclusive, so exactly 5 seconds is also rejected; the toast fills the
			// format with 5.
			if (activity.recordedSeconds <= 5L) {
				// 不超过最小录音时长（5 秒），取消录音
				String format = activity.activity
						.getResources()
						.getString(R.string.record_restrict_time);
				String tips = String.format(format,
						5);
				Toast.makeText(activity.activity, tips, Toast.LENGTH_SHORT).show();
				activity.resetRecording();
				activity.releaseResources();
			} else {
				// 录音成功，终止定时器
				activity.recordChronometer.stop();
				if (activity.countdownTimer != null) {
					activity.countdownTimer.cancel();
				}
				
				activity.startPlayback();
			}
			break;
		default:
			break;
		}
	}

}
