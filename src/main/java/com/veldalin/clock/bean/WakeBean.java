/*
 * Holds one wake-up record as plain strings: flags for best waker, woken, praised and tagged, the
 * wake time and duration, the alarm's id, url and type, and a user id. Only recovered has a
 * default, "0"; every other field stays null until set, so flag checks should guard against null
 * before comparing. No field is parsed or validated, so numeric values such as duration must be
 * converted by the reader.
 */
package com.veldalin.clock.bean;

public class WakeBean {
	private String isCollector;// 是否是最佳叫醒人
	private String duration;
	private String isAddTag;// 是否已贴标签
	private String isWup;// 是否叫醒
	private String isPraise;// 是否点赞
	private String wupTime;
	/**
	 * AlarmId and wupTime are the same pair of strings that WakeRecoverReq carries.
	 */
	private String alarmId;//闹钟id
	private String alarmUrl;
	private String alarmType;
	private String userId;
	private String recovered = "0";// 0未恢复录制 1恢复录制

	public String getIsCollector() {
		return isCollector;
	}

	public void setIsCollector(String isCollector) {
		this.isCollector = isCollector;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAlarmId() {
		return alarmId;
	}

	public void setAlarmId(String alarmId) {
		this.alarmId = alarmId;
	}

	public String getWupTime() {
		return wupTime;
	}

	public void setWupTime(String wupTime) {
		this.wupTime = wupTime;
	}

	public String getAlarmUrl() {
		return alarmUrl;
	}

	public void setAlarmUrl(String alarmUrl) {
		this.alarmUrl = alarmUrl;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
	}

	public String getIsAddTag() {
		return isAddTag;
	}

	public void setIsAddTag(String isAddTag) {
		this.isAddTag = isAddTag;
	}

	public String getAlarmType() {
		return alarmType;
	}

	public void setAlarmType(String alarmType) {
		this.alarmType = alarmType;
	}

	public String getIsWup() {
		return isWup;
	}

	public void setIsWup(String isWup) {
		this.isWup = isWup;
	}

	public String getRecovered() {
		return recovered;
	}

	public void setRecovered(String recovered) {
		this.recovered = recovered;
	}
}
