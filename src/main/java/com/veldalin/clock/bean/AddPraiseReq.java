/*
 * Request carrying a list of AddPraise items with SessionBean's session fields; the list starts
 * null.
 */
package com.veldalin.clock.bean;

import java.util.List;

public class AddPraiseReq extends SessionBean{

	private List<AddPraise> wakeList;

	public List<AddPraise> getWakeList() {
		return wakeList;
	}

	public void setWakeList(List<AddPraise> wakeList) {
		this.wakeList = wakeList;
	}
	
}
