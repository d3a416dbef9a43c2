/*
 * Holds one user's full profile: id, names, three photo fields, sex, birthDay, place, sign and
 * vsign, mobile, remark, recover, a duration, two counts, four int flags and a list of gift users.
 * It implements Serializable, and every field is a primitive, a String or a list of
 * UserGiftPerson, itself Serializable, so an instance can be written whole when the list
 * implementation supports it.
 */
package com.veldalin.clock.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and older serialized copies then fail to load.
 */
public class UserDetailBean implements Serializable {
	private String loginId;
	private String nickNm;
	private String photo;
	private String mphoto;
	private String sphoto;
	/**
	 * An int here, while UserSimple keeps sex as a string, so copying between the two needs a
	 * conversion.
	 */
	private int sex;
	private String birthDay;
	private String place;
	private String sign;
	private String vsign;
	private String mobile;
	private String remark;
	private String recover;
	private long duration;
	private int wupCnt;
	private int fansCnt;
	/**
	 * isAtten, isFans, disableWup and lockSex are ints rather than booleans; they read 0 when
	 * never set, and nothing here limits them to particular values.
	 */
	private int isAtten;
	private int isFans;
	private int disableWup;
	private int lockSex;
	/**
	 * Kept by reference; serializing the bean also serializes this list and each UserGiftPerson in
	 * it.
	 */
	private List<UserGiftPerson> giftUsers;

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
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

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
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

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public int getWupCnt() {
		return wupCnt;
	}

	public void setWupCnt(int wupCnt) {
		this.wupCnt = wupCnt;
	}

	public int getFansCnt() {
		return fansCnt;
	}

	public void setFansCnt(int fansCnt) {
		this.fansCnt = fansCnt;
	}

	public int getIsAtten() {
		return isAtten;
	}

	public void setIsAtten(int isAtten) {
		this.isAtten = isAtten;
	}

	public int getIsFans() {
		return isFans;
	}

	public void setIsFans(int isFans) {
		this.isFans = isFans;
	}

	public int getDisableWup() {
		return disableWup;
	}

	public void setDisableWup(int disableWup) {
		this.disableWup = disableWup;
	}

	public int getLockSex() {
		return lockSex;
	}

	public void setLockSex(int lockSex) {
		this.lockSex = lockSex;
	}

	public List<UserGiftPerson> getGiftUsers() {
		return giftUsers;
	}

	public void setGiftUsers(List<UserGiftPerson> giftUsers) {
		this.giftUsers = giftUsers;
	}
}
