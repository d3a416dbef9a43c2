/*
 * Describes one activity: text fields for id, type, name, content, image and a start and end
 * value, an int bannerType, and three ShareContentBean objects named sinaWeibo, wxCircle and
 * wxFriend. Only bannerType is a primitive, so it reads 0 rather than null when never set, while
 * every other field reads null.
 */
package com.veldalin.clock.bean;

public class CommonActivityBean {
	private String activityId;
	private String type;
	private int bannerType;
	private String name;
	private String content;
	private String img;
	/**
	 * start and end are Strings, so the class neither parses them nor checks that start comes
	 * before end.
	 */
	private String start;
	private String end;
	private String no;
	/**
	 * The three share objects are held by reference, and each may be null on its own. Getters
	 * return the stored object itself, so changes made through it show in this bean.
	 */
	private ShareContentBean sinaWeibo;
	private ShareContentBean wxCircle;
	private ShareContentBean wxFriend;

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getBannerType() {
		return bannerType;
	}

	public void setBannerType(int bannerType) {
		this.bannerType = bannerType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public ShareContentBean getSinaWeibo() {
		return sinaWeibo;
	}

	public void setSinaWeibo(ShareContentBean sinaWeibo) {
		this.sinaWeibo = sinaWeibo;
	}

	public ShareContentBean getWxCircle() {
		return wxCircle;
	}

	public void setWxCircle(ShareContentBean wxCircle) {
		this.wxCircle = wxCircle;
	}

	public ShareContentBean getWxFriend() {
		return wxFriend;
	}

	public void setWxFriend(ShareContentBean wxFriend) {
		this.wxFriend = wxFriend;
	}
}
