/*
 * Adds a single search key string to the user and session fields inherited from SessionBean.
 */
package com.veldalin.clock.bean;

public class SearchBean extends SessionBean {
	private String key;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
