/*
 * Response holder combining four strings with four lists: AlarmBoutiqueBean entries, two
 * AlarmBoutiqueComment lists and UserSimple users. The lists start null rather than empty, so
 * callers must null-check before iterating.
 */
package com.veldalin.clock.bean;

import java.util.List;

public class AlarmBoutiqueRes {
	private String commentId;
	private String praiseId;
	private String content;
	private String img;
	private List<AlarmBoutiqueBean> alarmList;
	private List<AlarmBoutiqueComment> commentList;
	/**
	 * praiseList uses the same AlarmBoutiqueComment type as commentList, so the element type alone
	 * does not tell the two lists apart.
	 */
	private List<AlarmBoutiqueComment> praiseList;
	private List<UserSimple> users;

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getPraiseId() {
		return praiseId;
	}

	public void setPraiseId(String praiseId) {
		this.praiseId = praiseId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public List<AlarmBoutiqueBean> getAlarmList() {
		return alarmList;
	}

	/**
	 * Setters keep the caller's list reference without copying it, so later changes to that list
	 * show through the getter, and the reverse.
	 */
	public void setAlarmList(List<AlarmBoutiqueBean> alarmList) {
		this.alarmList = alarmList;
	}

	public List<AlarmBoutiqueComment> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<AlarmBoutiqueComment> commentList) {
		this.commentList = commentList;
	}

	public List<AlarmBoutiqueComment> getPraiseList() {
		return praiseList;
	}

	public void setPraiseList(List<AlarmBoutiqueComment> praiseList) {
		this.praiseList = praiseList;
	}

	public List<UserSimple> getUsers() {
		return users;
	}

	public void setUsers(List<UserSimple> users) {
		this.users = users;
	}
}
