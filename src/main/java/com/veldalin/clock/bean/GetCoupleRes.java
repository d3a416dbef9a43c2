/*
 * Result holder combining code, exist and result strings, a watting string and a nested
 * GetCoupleUser; every field starts null and has a plain getter and setter.
 */
package com.veldalin.clock.bean;

public class GetCoupleRes {
	private String code;
	private String exist;
	/**
	 * Null until setUser is called, so readers must check it before use.
	 */
	private GetCoupleUser user;
	private String watting;
	private String result;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getExist() {
		return exist;
	}
	public void setExist(String exist) {
		this.exist = exist;
	}
	public String getWatting() {
		return watting;
	}
	public void setWatting(String watting) {
		this.watting = watting;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public GetCoupleUser getUser() {
		return user;
	}
	public void setUser(GetCoupleUser user) {
		this.user = user;
	}
	
}
