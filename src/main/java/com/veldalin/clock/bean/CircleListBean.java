/*
 * Pairs a list of Circle with a list of TopicBean. Both start null, and the setters keep the given
 * reference, so later changes to either list show through the getters.
 */
package com.veldalin.clock.bean;

import java.util.List;

public class CircleListBean {
	private List<Circle> list;
	private List<TopicBean> topicList;

	public List<Circle> getList() {
		return list;
	}

	public void setList(List<Circle> list) {
		this.list = list;
	}

	public List<TopicBean> getTopicList() {
		return topicList;
	}

	public void setTopicList(List<TopicBean> topicList) {
		this.topicList = topicList;
	}
}
