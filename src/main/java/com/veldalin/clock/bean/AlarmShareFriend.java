/*
 * Serializable holder of eight strings for sharing one alarm: alarmId and alarmType, userId and
 * toUserId, plus nickName, photo, openId and getType, with no logic beyond accessors. No
 * serialVersionUID is declared, so any field change alters the one the runtime derives.
 */
package com.veldalin.clock.bean;

import java.io.Serializable;

public class AlarmShareFriend implements Serializable {
	private String alarmId;
	private String alarmType;
	private String userId;
	private String toUserId;
	private String nickName;
	private String photo;
	private String openId;
	/**
	 * Because the field is named getType, its accessors are getGetType and setGetType, and
	 * JavaBeans-based tools derive the property name getType from them.
	 */
	private String getType;

	public String getAlarmId() {
		return alarmId;
	}

	public void setAlarmId(String alarmId) {
		this.alarmId = alarmId;
	}

	public String getAlarmType() {
		return alarmType;
	}

	public void setAlarmType(String alarmType) {
		this.alarmType = alarmType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToUserId() {
		return toUserId;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getGetType() {
		return getType;
	}

	public void setGetType(String getType) {
		this.getType = getType;
	}
}
