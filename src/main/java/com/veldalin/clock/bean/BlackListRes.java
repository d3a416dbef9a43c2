/*
 * SessionBean subclass adding taId and type strings, with a getter and setter each.
 */
package com.veldalin.clock.bean;

public class BlackListRes extends SessionBean {
	private String taId;
	private String type;

	public String getTaId() {
		return taId;
	}

	public void setTaId(String taId) {
		this.taId = taId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
