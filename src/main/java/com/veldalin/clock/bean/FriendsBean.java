/*
 * Holds one friend entry: a long taId, nine text fields and three booleans. It implements
 * Serializable, so an instance can be written with Java object streams. With no serialVersionUID
 * declared, Java computes one from the class shape, so adding, removing or retyping a field
 * changes it, and data written before the change then fails to read.
 */
package com.veldalin.clock.bean;

import java.io.Serializable;

public class FriendsBean implements Serializable {
	/**
	 * taId is a primitive long, so an unset bean reads 0 rather than null, and that cannot be told
	 * apart from a real id of 0.
	 */
	private long taId;
	private String nickNm;
	private String sphoto;
	private String sex;
	private String place;
	private String sign;
	private String remark;
	private String bindNo;
	private String status;
	/**
	 * sortLetters is stored as given; nothing here derives it from nickNm or keeps the two in
	 * step.
	 */
	private String sortLetters;
	/**
	 * The three booleans start false. phoneUser, click and used are read through is-prefixed
	 * getters, as JavaBeans naming expects for boolean properties.
	 */
	private boolean phoneUser;
	private boolean click;
	private boolean used;
	private String tag;

	public long getTaId() {
		return taId;
	}

	public void setTaId(long taId) {
		this.taId = taId;
	}

	public String getNickNm() {
		return nickNm;
	}

	public void setNickNm(String nickNm) {
		this.nickNm = nickNm;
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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getBindNo() {
		return bindNo;
	}

	public void setBindNo(String bindNo) {
		this.bindNo = bindNo;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public boolean isPhoneUser() {
		return phoneUser;
	}

	public void setPhoneUser(boolean phoneUser) {
		this.phoneUser = phoneUser;
	}

	public boolean isClick() {
		return click;
	}

	public void setClick(boolean click) {
		this.click = click;
	}

	public boolean isUsed() {
		return used;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
