/*
 * Holds type, subjectId, subjectUser, content and time as strings, stored and returned unchanged
 * with no validation; a field never set reads null.
 */
package com.veldalin.clock.bean;

public class ReportReasonBean {
	private String type;
	private String subjectId;
	private String subjectUser;
	private String content;
	/**
	 * Time is plain text with no enforced format, so ordering entries by it depends on the format
	 * supplied.
	 */
	private String time;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getSubjectUser() {
		return subjectUser;
	}

	public void setSubjectUser(String subjectUser) {
		this.subjectUser = subjectUser;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
