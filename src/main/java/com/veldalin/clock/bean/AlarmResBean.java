/*
 * Holder of thirteen strings describing one alarm: ids, type, url, duration, recordTime, distance,
 * grade, flag-like values and fileSize, plus pushId and downAck. AlarmResListBean carries a list
 * of these. Each field has only a getter and setter, and all are null until set.
 */
package com.veldalin.clock.bean;

public class AlarmResBean {
	private String alarmId;
	private String userId;
	private String alarmType;
	private String alarmUrl;
	/**
	 * duration, distance, grade and fileSize are kept as text, so any arithmetic or sorting on
	 * them requires parsing, which fails on null or non-numeric values.
	 */
	private String duration;
	private String recordTime;
	private String distance;
	private String grade;
	/**
	 * noSex and isWake are strings rather than booleans, so checks against them compare strings,
	 * and calling equals on a null value throws NullPointerException.
	 */
	private String noSex;
	private String isWake;
	private String fileSize;
	private String pushId;
	private String downAck;

	public String getAlarmId() {
		return alarmId;
	}

	public void setAlarmId(String alarmId) {
		this.alarmId = alarmId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAlarmType() {
		return alarmType;
	}

	public void setAlarmType(String alarmType) {
		this.alarmType = alarmType;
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

	public String getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getNoSex() {
		return noSex;
	}

	public void setNoSex(String noSex) {
		this.noSex = noSex;
	}

	public String getIsWake() {
		return isWake;
	}

	public void setIsWake(String isWake) {
		this.isWake = isWake;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getPushId() {
		return pushId;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	public String getDownAck() {
		return downAck;
	}

	public void setDownAck(String downAck) {
		this.downAck = downAck;
	}
}
