/*
 * Extends SessionBean with one taId string and plain accessors.
 */
package com.veldalin.clock.bean;

public class GetRelationReq extends SessionBean {
	private String taId;
	public String getTaId() {
		return taId;
	}
	public void setTaId(String taId) {
		this.taId = taId;
	}
}
