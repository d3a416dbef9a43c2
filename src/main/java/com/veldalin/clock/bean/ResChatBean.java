/*
 * Holds one chat item: user and alarm ids, alarm type, openId, messagetype, two urls, a size, w
 * and h values, a duration and wupCnt. It has no behaviour; each setter stores its value and each
 * getter returns it unchanged.
 */
package com.veldalin.clock.bean;

public class ResChatBean {
	private String userId;
	private String alarmId;
	private String alarmType;
	private String openId;
	private String messagetype;
	private String url;
	private String surl;
	/**
	 * The int and long fields default to 0 when never set, so a missing value cannot be told apart
	 * from a real zero, whereas the string fields read null.
	 */
	private int size;
	private int w;
	private int h;
	private long duration;
	/**
	 * Unlike the numeric fields above, this count is text and reads null when unset.
	 */
	private String wupCnt;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAlarmId() {
		return alarmId;
	}

	public void setAlarmId(String alarmId) {
		this.alarmId = alarmId;
	}

	public String getAlarmType() {
		return alarmType;
	}

	public void setAlarmType(String alarmType) {
		this.alarmType = alarmType;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getMessagetype() {
		return messagetype;
	}

	public void setMessagetype(String messagetype) {
		this.messagetype = messagetype;
	}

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

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getW() {
		return w;
	}

	public void setW(int w) {
		this.w = w;
	}

	public int getH() {
		return h;
	}

	public void setH(int h) {
		this.h = h;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getWupCnt() {
		return wupCnt;
	}

	public void setWupCnt(String wupCnt) {
		this.wupCnt = wupCnt;
	}
}
