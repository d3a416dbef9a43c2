/*
 * Pairs a bindNo with a bindType, both Strings; unlike most requests here it does not extend
 * SessionBean.
 */
package com.veldalin.clock.bean;

public class ExistBindReq {
	private String bindNo;
	private String bindType;
	
	public String getBindNo() {
		return bindNo;
	}
	public void setBindNo(String bindNo) {
		this.bindNo = bindNo;
	}
	public String getBindType() {
		return bindType;
	}
	public void setBindType(String bindType) {
		this.bindType = bindType;
	}
	
}
