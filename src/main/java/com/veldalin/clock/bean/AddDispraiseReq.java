/*
 * Request carrying a list of AddDispraise items with the session fields inherited from
 * SessionBean.
 */
package com.veldalin.clock.bean;

import java.util.List;

public class AddDispraiseReq extends SessionBean{
	private List<AddDispraise> wakeList;

	public List<AddDispraise> getWakeList() {
		return wakeList;
	}

	public void setWakeList(List<AddDispraise> wakeList) {
		this.wakeList = wakeList;
	}
	
}
