package com.veldalin.clock.bean;

public class UserReq extends SessionBean {
	private String birthday;
	private String sign;

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
