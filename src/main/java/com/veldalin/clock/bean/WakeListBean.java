/*
 * Pairs a list of WakeBean entries with a list of UserSimple users; the two lists are independent,
 * and nothing here joins an entry to its user.
 */
package com.veldalin.clock.bean;

import java.util.List;

public class WakeListBean {
	private List<WakeBean> wakeList;
	private List<UserSimple> users;

	public List<WakeBean> getWakeList() {
		return wakeList;
	}

	public void setWakeList(List<WakeBean> wakeList) {
		this.wakeList = wakeList;
	}

	public List<UserSimple> getUsers() {
		return users;
	}

	public void setUsers(List<UserSimple> users) {
		this.users = users;
	}
}
