/*
 * Carries a list of WakeAdd entries plus a separate string count, cnt, which nothing here ties to
 * the list's size.
 */
package com.veldalin.clock.bean;

import java.util.List;

public class WakeAddReq extends SessionBean {

	private List<WakeAdd> wakeList;
	private String cnt;	//起床人数

	public List<WakeAdd> getWakeList() {
		return wakeList;
	}

	public void setWakeList(List<WakeAdd> wakeList) {
		this.wakeList = wakeList;
	}

	public String getCnt() {
		return cnt;
	}

	public void setCnt(String cnt) {
		this.cnt = cnt;
	}
}
