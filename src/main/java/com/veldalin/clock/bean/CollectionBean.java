/*
 * Holds six text values for one collected item: alarmId, userId, alarmUrl, duration, name and
 * time. CollectionListBean keeps a list of these. duration and time are Strings, so no unit or
 * format is fixed here and callers parse them.
 */
package com.veldalin.clock.bean;

public class CollectionBean {
	private String alarmId;
	private String userId;
	private String alarmUrl;
	private String duration;
	private String name;
	private String time;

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
}
