/*
 * Holds a user profile entirely as strings: ids, names, photos, sex, birthDay, place, sign, vsign,
 * mobile, remark, recover and rela. The class only stores and returns these values, and unlike
 * UserDetailBean it is not Serializable.
 */
package com.veldalin.clock.bean;

public class UserSimple {
	/**
	 * A string here, while WakeUpBean and UsersFromBindListRes keep userId as a long, so matching
	 * users across them needs a conversion.
	 */
	private String userId;
	private String nickNm;
	private String photo;
	private String mphoto;
	private String sphoto;
	private String sex;
	private String birthDay;
	private String place;
	private String sign;
	private String vsign;
	private String mobile;
	private String remark;
	private String recover;
	/**
	 * rela appears only in this class among the profile beans and reads null until set.
	 */
	private String rela;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickNm() {
		return nickNm;
	}

	public void setNickNm(String nickNm) {
		this.nickNm = nickNm;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getMphoto() {
		return mphoto;
	}

	public void setMphoto(String mphoto) {
		this.mphoto = mphoto;
	}

	public String getSphoto() {
		return sphoto;
	}

	public void setSphoto(String sphoto) {
		this.sphoto = sphoto;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthDay() {
		return birthDay;
	}

	public void setBirthDay(String birthDay) {
		this.birthDay = birthDay;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getVsign() {
		return vsign;
	}

	public void setVsign(String vsign) {
		this.vsign = vsign;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRecover() {
		return recover;
	}

	public void setRecover(String recover) {
		this.recover = recover;
	}

	public String getRela() {
		return rela;
	}

	public void setRela(String rela) {
		this.rela = rela;
	}
}
