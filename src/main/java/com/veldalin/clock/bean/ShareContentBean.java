/*
 * Keeps title, content, img and url as strings with no checks, so img and url may hold any text,
 * and each reads null until set.
 */
package com.veldalin.clock.bean;

/**
 * What one share target shows: title, text, picture and link.
 */
public class ShareContentBean {
	private String title;
	private String content;
	private String img;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
