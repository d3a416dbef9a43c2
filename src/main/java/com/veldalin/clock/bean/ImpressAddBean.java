/*
 * Extends SessionBean with a list of ImpressReq tags and three string fields, all stored as given
 * with no validation.
 */
package com.veldalin.clock.bean;

import java.util.List;

public class ImpressAddBean extends SessionBean {

	/**
	 * The list reference is kept and returned as-is, so later edits to the caller's list carry
	 * through.
	 */
	private List<ImpressReq> tagList;
	private String alarmId;//闹钟
	private String alarmUser;//目标
	private String sex;//性别

	public List<ImpressReq> getTagList() {
		return tagList;
	}

	public void setTagList(List<ImpressReq> tagList) {
		this.tagList = tagList;
	}

	public String getAlarmId() {
		return alarmId;
	}

	public void setAlarmId(String alarmId) {
		this.alarmId = alarmId;
	}

	public String getAlarmUser() {
		return alarmUser;
	}

	public void setAlarmUser(String alarmUser) {
		this.alarmUser = alarmUser;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
	
	

}
