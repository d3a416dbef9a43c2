/*
 * Plain holder of six strings for one activity: activityId, name, content, img, startTime and
 * endTime, each with a getter and setter.
 */
package com.veldalin.clock.bean;

public class AlarmBoutiqueActivityBean {
	private String activityId;
	private String name;
	private String content;
	private String img;
	/**
	 * Start and end times are kept as text, so nothing here parses them, handles time zones or
	 * checks that start comes before end.
	 */
	private String startTime;
	private String endTime;

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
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

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
