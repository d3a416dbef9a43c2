/*
 * Holds alarmId, alarmType, userId, isWup and wupTime as strings; it does not extend SessionBean,
 * so it carries no session fields. isWup is text, not a boolean, and nothing here restricts its
 * values.
 */
package com.veldalin.clock.bean;

public class WakeAdd {
	private String alarmId;
	private String alarmType;
	private String userId;
	private String isWup;
	private String wupTime;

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

	public String getIsWup() {
		return isWup;
	}

	public void setIsWup(String isWup) {
		this.isWup = isWup;
	}

	public String getWupTime() {
		return wupTime;
	}

	public void setWupTime(String wupTime) {
		this.wupTime = wupTime;
	}
}
