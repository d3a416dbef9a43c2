/*
 * Adds a bindType and a list of strings to the SessionBean fields; the list is kept by reference,
 * not copied.
 */
package com.veldalin.clock.bean;

import java.util.List;

public class TypeListRes extends SessionBean {
	private String bindType;
	private List<String> list;

	public String getBindType() {
		return bindType;
	}

	public void setBindType(String bindType) {
		this.bindType = bindType;
	}

	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
	}
}
