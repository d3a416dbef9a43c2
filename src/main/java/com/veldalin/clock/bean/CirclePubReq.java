/*
 * Gathers the text fields of one publish request plus a list of CirclePubBean entries, on top of
 * whatever SessionBean supplies. Every value, duration and isTop included, is stored as a String,
 * so any numeric or flag meaning is left to whoever reads it. Setters assign without validation.
 */
package com.veldalin.clock.bean;

import java.util.List;

public class CirclePubReq extends SessionBean {
	private String topicId;
	private String content;
	private String contentType;
	private String duration;
	private String isTop;
	private String sourceId;
	private String sourceUser;
	/**
	 * The list is kept by reference: getFileList returns this same object, so adding to it changes
	 * the request. It stays null until setFileList runs.
	 */
	private List<CirclePubBean> fileList;

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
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

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getIsTop() {
		return isTop;
	}

	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getSourceUser() {
		return sourceUser;
	}

	public void setSourceUser(String sourceUser) {
		this.sourceUser = sourceUser;
	}

	public List<CirclePubBean> getFileList() {
		return fileList;
	}

	public void setFileList(List<CirclePubBean> fileList) {
		this.fileList = fileList;
	}
}
