/*
 * SessionBean subclass carrying nine request strings: activity, alarm, comment and parent ids,
 * content, and the no and size pair. Each field has only a getter and setter, and all are null
 * until set.
 */
package com.veldalin.clock.bean;

public class AlarmBoutiqueReq extends SessionBean {
	private String activityId;
	private String alarmId;
	private String alarmUserId;
	private String commentId;
	private String parentId;
	private String parentUserId;
	/**
	 * content is stored as given, with no check on length or emptiness here.
	 */
	private String content;
	/**
	 * no and size are strings, so any numeric use must parse them; Integer.parseInt on null or
	 * non-digit text throws NumberFormatException.
	 */
	private String no;
	private String size;

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getAlarmId() {
		return alarmId;
	}

	public void setAlarmId(String alarmId) {
		this.alarmId = alarmId;
	}

	public String getAlarmUserId() {
		return alarmUserId;
	}

	public void setAlarmUserId(String alarmUserId) {
		this.alarmUserId = alarmUserId;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getParentUserId() {
		return parentUserId;
	}

	public void setParentUserId(String parentUserId) {
		this.parentUserId = parentUserId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
