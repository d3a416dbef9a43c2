/*
 * Plain holder for four strings, alarmId, alarmType, userId and praise, with one getter and setter
 * each. Unlike the request beans beside it, it does not extend SessionBean, and every field stays
 * null until set.
 */
package com.veldalin.clock.bean;

public class AddPraise {
	private String alarmId;
	private String alarmType;
	private String userId;
	private String praise;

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

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}
}
