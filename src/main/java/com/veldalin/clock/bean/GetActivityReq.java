/*
 * Adds width and height to the SessionBean fields. Both are text, so they carry no unit and get no
 * numeric check.
 */
package com.veldalin.clock.bean;

public class GetActivityReq extends SessionBean {
	private String width;
	private String height;

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}
}
