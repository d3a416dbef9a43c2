/*
 * Holds a name and a mobile value as text; both start null and are stored unchecked.
 */
package com.veldalin.clock.bean;

public class ContactsBean {
	private String name;
	private String mobile;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
