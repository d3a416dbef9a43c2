/*
 * SessionBean subclass adding alarmId and name strings, each with a getter and setter and null
 * until set.
 */
package com.veldalin.clock.bean;

public class AlterRecordNameBean extends SessionBean {
	private String alarmId;
	private String name;

	public String getAlarmId() {
		return alarmId;
	}

	public void setAlarmId(String alarmId) {
		this.alarmId = alarmId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
