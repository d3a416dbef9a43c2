/*
 * Adds a list of id strings to the SessionBean fields, stored by reference.
 */
package com.veldalin.clock.bean;

import java.util.List;

public class UsersPhotoReq extends SessionBean {
	private List<String> idList;

	public List<String> getIdList() {
		return idList;
	}

	public void setIdList(List<String> idList) {
		this.idList = idList;
	}
}
