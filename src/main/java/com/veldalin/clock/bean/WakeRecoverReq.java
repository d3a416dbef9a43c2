/*
 * Carries an alarm id and a wake time, both as strings, alongside the fields SessionBean supplies.
 */
package com.veldalin.clock.bean;

public class WakeRecoverReq extends SessionBean {
	private String alarmId;
	private String wupTime;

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

}
