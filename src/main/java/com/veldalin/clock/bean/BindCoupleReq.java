/*
 * Request carrying a code and a taId string alongside the session fields inherited from
 * SessionBean.
 */
package com.veldalin.clock.bean;

public class BindCoupleReq extends SessionBean{
	private String code;
	private String taId;
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getTaId() {
		return taId;
	}
	public void setTaId(String taId) {
		this.taId = taId;
	}
	
}
