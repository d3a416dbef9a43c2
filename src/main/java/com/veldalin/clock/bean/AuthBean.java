/*
 * Serializable login result holding the user id, partner status and registration state, each with
 * a getter and setter.
 */
package com.veldalin.clock.bean;

import java.io.Serializable;

public class AuthBean implements Serializable{
	private String loginId;
	/**
	 * Text flag with no default; nothing here checks its value.
	 */
	private String upLog;
	private String cpTime;//伴侣还有多久过期
	private String existCp;//1、当前用户有伴侣，0。没有
	private String cpUser;//伴侣id
	/**
	 * An int that defaults to 0 until setState runs.
	 */
	private int state;//用户是否注册过
	/**
	 * Defaults to false; JavaBeans tools see it as property coupleReceive through isCoupleReceive
	 * and setCoupleReceive.
	 */
	private boolean isCoupleReceive = false; 

	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getUpLog() {
		return upLog;
	}
	public void setUpLog(String upLog) {
		this.upLog = upLog;
	}
	public String getLoginId() {
		return loginId;
	}
	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}
	public String getCpTime() {
		return cpTime;
	}
	public void setCpTime(String cpTime) {
		this.cpTime = cpTime;
	}
	public String getExistCp() {
		return existCp;
	}
	public void setExistCp(String existCp) {
		this.existCp = existCp;
	}
	public String getCpUser() {
		return cpUser;
	}
	public void setCpUser(String cpUser) {
		this.cpUser = cpUser;
	}
	public boolean isCoupleReceive() {
		return isCoupleReceive;
	}
	public void setCoupleReceive(boolean isCoupleReceive) {
		this.isCoupleReceive = isCoupleReceive;
	}
	
}
