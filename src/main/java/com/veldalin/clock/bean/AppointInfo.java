/*
 * Serializable record of fifteen strings and three ints. The strings cover alarmId and alarmUrl,
 * taId with nickNm, sphoto, mphoto, sex, place and openId, and remark, name, path, time, type and
 * duration; the ints are checked, progress and maxProgress. All members are plain fields with
 * getters and setters. No serialVersionUID is declared, so the runtime derives one from the class
 * structure, and any field change breaks reading older serialized instances.
 */
package com.veldalin.clock.bean;

import java.io.Serializable;

public class AppointInfo implements Serializable {
	private String alarmId;
	private String alarmUrl;
	private String taId;
	private String nickNm;
	private String sphoto;
	/**
	 * sphoto and mphoto are independent strings; setting one never fills or clears the other.
	 */
	private String mphoto;
	private String sex;
	private String place;
	private String openId;
	private String remark;
	private String name;
	/**
	 * path, time and duration are plain text. Nothing here checks that path exists or that time
	 * and duration parse.
	 */
	private String path;
	private String time;
	private String type;
	private String duration;
	/**
	 * checked, progress and maxProgress start at 0 and are not tied together. A progress /
	 * maxProgress ratio taken while maxProgress is still 0 would throw ArithmeticException.
	 */
	private int checked;
	private int progress;
	private int maxProgress;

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

	public String getTaId() {
		return taId;
	}

	public void setTaId(String taId) {
		this.taId = taId;
	}

	public String getNickNm() {
		return nickNm;
	}

	public void setNickNm(String nickNm) {
		this.nickNm = nickNm;
	}

	public String getSphoto() {
		return sphoto;
	}

	public void setSphoto(String sphoto) {
		this.sphoto = sphoto;
	}

	public String getMphoto() {
		return mphoto;
	}

	public void setMphoto(String mphoto) {
		this.mphoto = mphoto;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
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
