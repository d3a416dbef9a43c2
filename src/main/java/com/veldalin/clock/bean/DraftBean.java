/*
 * Holds seven text values for one draft: taId, subjectId, topic, content, imageUrl, parentId and
 * parentUser. Nothing ties parentId to parentUser, so one may be set without the other. imageUrl
 * holds a single String, not a list.
 */
package com.veldalin.clock.bean;

public class DraftBean {
	/**
	 * taId is text here, while FriendsBean keeps its taId as a long, so moving a value between
	 * them needs a parse or a conversion.
	 */
	private String taId;
	private String subjectId;
	private String topic;
	private String content;
	private String imageUrl;
	private String parentId;
	private String parentUser;

	public String getTaId() {
		return taId;
	}

	public void setTaId(String taId) {
		this.taId = taId;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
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
}
