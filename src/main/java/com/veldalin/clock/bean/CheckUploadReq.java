/*
 * Request carrying a list of CheckUpload items with SessionBean's session fields; the list starts
 * null.
 */
package com.veldalin.clock.bean;

import java.util.List;

public class CheckUploadReq extends SessionBean{
	private List<CheckUpload> wakeList;

	public List<CheckUpload> getWakeList() {
		return wakeList;
	}

	public void setWakeList(List<CheckUpload> wakeList) {
		this.wakeList = wakeList;
	}
	
}
