/*
 * Holds an alarm id, type and url together with user fields, timing values, several is-flags,
 * recovery fields, a wakeupFlag, a progress pair and a checked flag. It implements Serializable,
 * and since every field is a primitive or a String, the whole object can be written through Java
 * serialization. Setters store and getters return values unchanged.
 */
package com.veldalin.clock.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the default one follows the class shape and changes when
 * fields are added, removed or retyped.
 */
public class WakeUpBean implements Serializable {
	/**
	 * A long here but a string in RecordListBean, ResChatBean and WakeAdd, so the same id needs
	 * converting when passed between them; it reads 0 when unset.
	 */
	private long alarmId;
	private String alarmType;
	private String alarmUrl;
	private long userId;
	private String nickNm;
	private String sphoto;
	private String sex;
	private String place;
	private String sign;
	private String remark;
	private String openId;
	private String duration;
	private String wupTime;
	private int wupMode;
	/**
	 * The is-flags mix types: isWup, isAddTag, isCollect and isUpWup are strings that read null
	 * when unset, while isPraise is an int that reads 0, so checks on them must differ.
	 */
	private String isWup;
	private String isAddTag;
	private String isCollect;
	private int isPraise;
	private String isUpWup;
	private String recovered;
	private String recoverFalg;
	/**
	 * wakeupFlag and wupMode are ints that default to 0, and nothing here limits their range.
	 */
	private int wakeupFlag;
	private int progress;
	private int maxProgress;
	/**
	 * progress, maxProgress and checked are ordinary fields, so they are written with the rest on
	 * serialization; nothing keeps progress within maxProgress.
	 */
	private boolean checked;

	public long getAlarmId() {
		return alarmId;
	}

	public void setAlarmId(long alarmId) {
		this.alarmId = alarmId;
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

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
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

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getWupTime() {
		return wupTime;
	}

	public void setWupTime(String wupTime) {
		this.wupTime = wupTime;
	}

	public int getWupMode() {
		return wupMode;
	}

	public void setWupMode(int wupMode) {
		this.wupMode = wupMode;
	}

	public String getIsWup() {
		return isWup;
	}

	public void setIsWup(String isWup) {
		this.isWup = isWup;
	}

	public String getIsAddTag() {
		return isAddTag;
	}

	public void setIsAddTag(String isAddTag) {
		this.isAddTag = isAddTag;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	public int getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
	}

	public String getIsUpWup() {
		return isUpWup;
	}

	public void setIsUpWup(String isUpWup) {
		this.isUpWup = isUpWup;
	}

	public String getRecovered() {
		return recovered;
	}

	public void setRecovered(String recovered) {
		this.recovered = recovered;
	}

	public String getRecoverFalg() {
		return recoverFalg;
	}

	public void setRecoverFalg(String recoverFalg) {
		this.recoverFalg = recoverFalg;
	}

	public int getWakeupFlag() {
		return wakeupFlag;
	}

	public void setWakeupFlag(int wakeupFlag) {
		this.wakeupFlag = wakeupFlag;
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
