/*
 * Request carrying a list of CoupleAlarmBean items, named alarmIds, with SessionBean's session
 * fields.
 */
package com.veldalin.clock.bean;

import java.util.List;

public class CoupleAlarmReq extends SessionBean{
	private List<CoupleAlarmBean> alarmIds;
	
	public List<CoupleAlarmBean> getAlarmIds() {
		return alarmIds;
	}

	public void setAlarmIds(List<CoupleAlarmBean> alarmIds) {
		this.alarmIds = alarmIds;
	}

	
}
