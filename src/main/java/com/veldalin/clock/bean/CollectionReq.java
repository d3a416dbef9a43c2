/*
 * Request carrying a list of AppointInfo entries plus SessionBean session fields; the list starts
 * null.
 */
package com.veldalin.clock.bean;

import java.util.List;

public class CollectionReq  extends SessionBean{
	
	private List<AppointInfo> list; 
	
	public List<AppointInfo> getList() {
		return list;
	}

	public void setList(List<AppointInfo> list) {
		this.list = list;
	}

	
}
