/*
 * Pairs a list of CollectionBean with a list of UserSimple. The two lists are separate, and the
 * class neither links their entries nor requires them to have the same length.
 */
package com.veldalin.clock.bean;

import java.util.List;

public class CollectionListBean {
	private List<CollectionBean> collectList;
	private List<UserSimple> users;

	public List<CollectionBean> getCollectList() {
		return collectList;
	}

	public void setCollectList(List<CollectionBean> collectList) {
		this.collectList = collectList;
	}

	public List<UserSimple> getUsers() {
		return users;
	}

	public void setUsers(List<UserSimple> users) {
		this.users = users;
	}
}
