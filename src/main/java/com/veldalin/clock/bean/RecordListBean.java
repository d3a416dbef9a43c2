/*
 * Holds one alarm entry: its id, url, name, time, duration and local path as strings, three
 * counts, a progress pair and a checked flag. Values are stored and returned as given, and nothing
 * here derives one field from another.
 */
package com.veldalin.clock.bean;

public class RecordListBean {
	private String alarmId;
	private String alarmUrl;
	private String name;
	private String time;
	private String duration;
	private String localpath;
	/**
	 * Unlike praiseCnt and totalCnt below, this count is a string, so it reads null when unset
	 * while the int counts read 0.
	 */
	private String tagCnt;
	private int praiseCnt;
	private int totalCnt;
	/**
	 * Nothing here keeps progress between 0 and maxProgress; both start at 0, so a ratio of the
	 * two divides by zero until maxProgress is set.
	 */
	private int progress;
	private int maxProgress;
	private boolean checked;

	public String getAlarmId() {
		return alarmId;
	}

	public void setAlarmId(String alarmId) {
		this.alarmId = alarmId;
	}

	public String getAlarmUrl() {
		return alarmUrl;
	}

	public void setAlarmUrl(String alarmUrl) {
		this.alarmUrl = alarmUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getLocalpath() {
		return localpath;
	}

	public void setLocalpath(String localpath) {
		this.localpath = localpath;
	}

	public String getTagCnt() {
		return tagCnt;
	}

	public void setTagCnt(String tagCnt) {
		this.tagCnt = tagCnt;
	}

	public int getPraiseCnt() {
		return praiseCnt;
	}

	public void setPraiseCnt(int praiseCnt) {
		this.praiseCnt = praiseCnt;
	}

	public int getTotalCnt() {
		return totalCnt;
	}

	public void setTotalCnt(int totalCnt) {
		this.totalCnt = totalCnt;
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

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
