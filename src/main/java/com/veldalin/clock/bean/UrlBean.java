/*
 * Wraps one url string; ShareOrderListBean keeps its files as a list of these.
 */
package com.veldalin.clock.bean;

public class UrlBean {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
