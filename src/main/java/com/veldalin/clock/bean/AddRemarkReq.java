/*
 * SessionBean subclass that adds two strings, taId and name, each with a getter and setter.
 */
package com.veldalin.clock.bean;

public class AddRemarkReq extends SessionBean {
	private String taId;
	private String name;

	public String getTaId() {
		return taId;
	}

	public void setTaId(String taId) {
		this.taId = taId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
