/*
 * Adds one text size value to the fields inherited from SessionBean.
 */
package com.veldalin.clock.bean;

public class ImpressPersonReq extends SessionBean {
	private String size;

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
