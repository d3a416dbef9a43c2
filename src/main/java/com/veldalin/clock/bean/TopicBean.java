/*
 * Holds a topicId, its content and a list of WallBean entries, and implements Serializable, so
 * Java serialization of an instance also needs the stored list and its elements to be
 * serializable.
 */
package com.veldalin.clock.bean;

import java.io.Serializable;
import java.util.List;

public class TopicBean implements Serializable {
	private String topicId;
	private String content;
	private List<WallBean> wallList;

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

	public List<WallBean> getWallList() {
		return wallList;
	}

	public void setWallList(List<WallBean> wallList) {
		this.wallList = wallList;
	}
}
