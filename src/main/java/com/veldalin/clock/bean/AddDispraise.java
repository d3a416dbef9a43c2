/*
 * Holds an alarm id, a user id and a dispraise value, all as strings, with plain getters and
 * setters and no checks, so any field may be null.
 */
package com.veldalin.clock.bean;

public class AddDispraise {
	private String alarmId;
	private String userId;
	private String dispraise;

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

	public String getDispraise() {
		return dispraise;
	}

	public void setDispraise(String dispraise) {
		this.dispraise = dispraise;
	}
}
