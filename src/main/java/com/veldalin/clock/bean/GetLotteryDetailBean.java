/*
 * Holds one text url, which is null until setUrl stores a value.
 */
package com.veldalin.clock.bean;

public class GetLotteryDetailBean {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
