/*
 * Holds six strings, url, surl, duration, openId, rela and wupCnt, each with a getter and setter.
 * Circle uses this type both for its single source and for every entry of fileList. duration and
 * wupCnt are text, so they need parsing before any arithmetic.
 */
package com.veldalin.clock.bean;

public class CircleFile {
	private String url;
	private String surl;
	private String duration;
	private String openId;
	private String rela;
	private String wupCnt;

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

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getRela() {
		return rela;
	}

	public void setRela(String rela) {
		this.rela = rela;
	}

	public String getWupCnt() {
		return wupCnt;
	}

	public void setWupCnt(String wupCnt) {
		this.wupCnt = wupCnt;
	}
}
