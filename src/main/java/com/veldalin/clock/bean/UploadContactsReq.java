/*
 * Adds a list of ContactsBean entries to the SessionBean fields, held by reference rather than
 * copied.
 */
package com.veldalin.clock.bean;

import java.util.List;

public class UploadContactsReq extends SessionBean {
	private List<ContactsBean> list;

	public List<ContactsBean> getList() {
		return list;
	}

	public void setList(List<ContactsBean> list) {
		this.list = list;
	}
}
