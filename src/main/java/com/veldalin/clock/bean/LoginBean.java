/*
 * Carries mobile, pwd, countryCode, bindNo, type, token, pushToken, pushType, cnt, score and
 * updScore on top of SessionBean, all as text. Setters store each value as given and getters
 * return it unchanged, so every field reads null until set.
 */
package com.veldalin.clock.bean;

public class LoginBean extends SessionBean {
	private String mobile;
	private String pwd;
	private String countryCode;
	private String bindNo;
	private String type;
	private String token;
	/**
	 * pushToken and pushType are set independently, so a bean can hold one without the other.
	 */
	private String pushToken;
	private String pushType;
	private String cnt;
	/**
	 * score and updScore are separate fields; the class does not compute one from the other or
	 * compare them.
	 */
	private String score;
	private String updScore;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getBindNo() {
		return bindNo;
	}

	public void setBindNo(String bindNo) {
		this.bindNo = bindNo;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPushToken() {
		return pushToken;
	}

	public void setPushToken(String pushToken) {
		this.pushToken = pushToken;
	}

	public String getPushType() {
		return pushType;
	}

	public void setPushType(String pushType) {
		this.pushType = pushType;
	}

	public String getCnt() {
		return cnt;
	}

	public void setCnt(String cnt) {
		this.cnt = cnt;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getUpdScore() {
		return updScore;
	}

	public void setUpdScore(String updScore) {
		this.updScore = updScore;
	}
}
