/*
 * Has the same five status fields as ResData but no payload, so it carries a reply's status alone;
 * all values stay strings and read null until set.
 */
package com.veldalin.clock.bean;

/**
 * Outcome of a server call: the status and, on failure, the code, message, key and login id the server returned.
 */
public class StateBean {
	/**
	 * Kept as text; nothing here turns stat or code into numbers or enum values.
	 */
	private String stat;
	private String code;
	private String msg;
	private String ukey;
	private String loginId;

	public String getStat() {
		return stat;
	}

	public void setStat(String stat) {
		this.stat = stat;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getUkey() {
		return ukey;
	}

	public void setUkey(String ukey) {
		this.ukey = ukey;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}
}
