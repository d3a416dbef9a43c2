/*
 * Serializable holder of three strings, url, surl and localpath. None is transient, so localpath
 * is serialized along with the two urls. No serialVersionUID is declared.
 */
package com.veldalin.clock.bean;

import java.io.Serializable;

public class ChatPicBean implements Serializable {
	private String url;
	private String surl;
	private String localpath;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSurl() {
		return surl;
	}

	public void setSurl(String surl) {
		this.surl = surl;
	}

	public String getLocalpath() {
		return localpath;
	}

	public void setLocalpath(String localpath) {
		this.localpath = localpath;
	}
}
