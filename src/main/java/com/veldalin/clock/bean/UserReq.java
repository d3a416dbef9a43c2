/*
 * Adds birthday, sign, nickNm and place strings to the SessionBean fields, with no format or
 * length check on any value.
 */
package com.veldalin.clock.bean;

public class UserReq extends SessionBean {
	/**
	 * Spelled birthday here but birthDay in UserDetailBean and UserSimple, so mapping by name
	 * between them needs care.
	 */
	private String birthday;
	private String sign;
	private String nickNm;
	private String place;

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

	public String getNickNm() {
		return nickNm;
	}

	public void setNickNm(String nickNm) {
		this.nickNm = nickNm;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}
}
