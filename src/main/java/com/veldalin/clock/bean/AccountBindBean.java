/*
 * Carries an account's binding type and number on top of the session fields; isBind is true only
 * when bindNo is non-null and non-empty, so null and "" both read as unbound.
 */
package com.veldalin.clock.bean;

public class AccountBindBean extends SessionBean {
	private String bindType;
	private String bindNo;

	public String getBindType() {
		return bindType;
	}

	public void setBindType(String bindType) {
		this.bindType = bindType;
	}

	public String getBindNo() {
		return bindNo;
	}

	public void setBindNo(String bindNo) {
		this.bindNo = bindNo;
	}

	public boolean isBind() {
		return bindNo != null && bindNo.length() > 0;
	}
}
