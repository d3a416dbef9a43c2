/*
 * Collects the parameters of one circle request on top of SessionBean: ids of a subject, topic,
 * comment, parent and praise, paging bounds and text content. All sixteen fields are Strings that
 * start null. Setters store values unchecked, so an unset field stays null and each caller decides
 * which subset to fill.
 */
package com.veldalin.clock.bean;

public class CircleReq extends SessionBean {
	/**
	 * loadType is stored as given; which values it may take is not checked here.
	 */
	private String loadType;
	private String id;
	private String subjectId;
	private String subjectUser;
	private String topicId;
	private String commentId;
	private String parentId;
	private String parentUser;
	private String praiseId;
	private String hotId;
	/**
	 * maxId and minId are plain text, so this class neither compares them nor requires maxId to be
	 * at least minId; any ordering rule lives with the caller.
	 */
	private String maxId;
	private String minId;
	private String content;
	private String contentType;
	/**
	 * no and size are also text with no default value. A caller that needs numbers must parse them
	 * and handle null or non-numeric input.
	 */
	private String no;
	private String size;

	public String getLoadType() {
		return loadType;
	}

	public void setLoadType(String loadType) {
		this.loadType = loadType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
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

	public String getParentUser() {
		return parentUser;
	}

	public void setParentUser(String parentUser) {
		this.parentUser = parentUser;
	}

	public String getPraiseId() {
		return praiseId;
	}

	public void setPraiseId(String praiseId) {
		this.praiseId = praiseId;
	}

	public String getHotId() {
		return hotId;
	}

	public void setHotId(String hotId) {
		this.hotId = hotId;
	}

	public String getMaxId() {
		return maxId;
	}

	public void setMaxId(String maxId) {
		this.maxId = maxId;
	}

	public String getMinId() {
		return minId;
	}

	public void setMinId(String minId) {
		this.minId = minId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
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
