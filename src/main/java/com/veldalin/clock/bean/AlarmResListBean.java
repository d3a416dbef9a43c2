/*
 * Pairs a list of AlarmResBean with a list of UserSimple. Both start null, and the setters keep
 * the caller's list reference rather than a copy.
 */
package com.veldalin.clock.bean;

import java.util.List;

public class AlarmResListBean {
	private List<AlarmResBean> alarmList;
	private List<UserSimple> users;

	public List<AlarmResBean> getAlarmList() {
		return alarmList;
	}

	public void setAlarmList(List<AlarmResBean> alarmList) {
		this.alarmList = alarmList;
	}

	public List<UserSimple> getUsers() {
		return users;
	}

	public void setUsers(List<UserSimple> users) {
		this.users = users;
	}
}
