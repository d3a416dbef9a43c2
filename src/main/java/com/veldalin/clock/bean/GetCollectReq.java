/*
 * Adds no and size to SessionBean, both as text with no default value, so they read null until
 * set.
 */
package com.veldalin.clock.bean;

public class GetCollectReq extends SessionBean {
	private String no;
	private String size;

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
