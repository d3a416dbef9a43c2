/*
 * Adds one alarm id, as a string, to the user and session fields inherited from SessionBean.
 */
package com.veldalin.clock.bean;

public class RecordBean extends SessionBean {
	private String alarmId;

	public String getAlarmId() {
		return alarmId;
	}

	public void setAlarmId(String alarmId) {
		this.alarmId = alarmId;
	}
}
