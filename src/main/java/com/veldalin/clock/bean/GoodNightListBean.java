/*
 * Carries a list of GoodNightBean alarms along with the inherited session fields; the list is null
 * until set.
 */
package com.veldalin.clock.bean;

import java.util.List;

/**
 * 晚安铃声
 * 
 */
public class GoodNightListBean extends SessionBean {
	private List<GoodNightBean> alarms;

	public List<GoodNightBean> getAlarms() {
		return alarms;
	}

	public void setAlarms(List<GoodNightBean> alarms) {
		this.alarms = alarms;
	}
	
}
