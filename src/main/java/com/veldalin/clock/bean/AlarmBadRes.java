/*
 * Holder of alarmUrl and reason strings plus three ints, checked, progress and maxProgress, each
 * with a getter and setter. The ints start at 0, and nothing here checks that progress stays
 * within maxProgress.
 */
package com.veldalin.clock.bean;

public class AlarmBadRes {
	private String alarmUrl;
	private String reason;
	private int checked;
	private int progress;
	private int maxProgress;

	public String getAlarmUrl() {
		return alarmUrl;
	}

	public void setAlarmUrl(String alarmUrl) {
		this.alarmUrl = alarmUrl;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public int getChecked() {
		return checked;
	}

	public void setChecked(int checked) {
		this.checked = checked;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getMaxProgress() {
		return maxProgress;
	}

	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}
}
