/*
 * Adds six text fields to SessionBean: alarmId, alarmUser, sex, tagId, tag and tagType. tagId and
 * tag are separate fields, so a request may carry either or both, and nothing here checks that
 * they agree.
 */
package com.veldalin.clock.bean;

public class ImpressReq extends SessionBean {
	private String alarmId;
	private String alarmUser;
	/**
	 * sex is stored as text; its allowed values are not checked here.
	 */
	private String sex;
	private String tagId;
	private String tag;
	private String tagType;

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

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTagType() {
		return tagType;
	}

	public void setTagType(String tagType) {
		this.tagType = tagType;
	}
}
