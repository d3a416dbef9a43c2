/*
 * Serializable record holding an alarm's ids, url and duration, user fields such as nickNm,
 * sphoto, sex and place, comment and praise counters, flag fields and two progress ints;
 * AlarmBoutiqueRes carries a list of these in alarmList. Each member is a plain field with a
 * getter and setter, so the class holds no logic. It declares no serialVersionUID, so the runtime
 * derives one from the class structure; adding, removing or retyping a field changes it and leaves
 * previously serialized instances unreadable.
 */
package com.veldalin.clock.bean;

import java.io.Serializable;

public class AlarmBoutiqueBean implements Serializable {
	private String activityId;
	private String alarmId;
	private String userId;
	private String nickNm;
	private String sphoto;
	private String sex;
	private String place;
	private String url;
	private String duration;
	private String commentId;
	/**
	 * Both counters are strings, so any increment or comparison means parsing and re-formatting
	 * them. The setters accept any text, including non-numbers.
	 */
	private String commentCnt;
	private String praiseCnt;
	/**
	 * isPraise, isComment and isCollector are string flags, while isSharePlay is an int, so each
	 * must be compared in its own type. The strings start null and the int starts at 0.
	 */
	private String isPraise;
	private String isComment;
	private String isCollector;
	private int isSharePlay;
	private String rela;
	private String officialNm;
	private String officialComment;
	private String parentUserId;
	/**
	 * progress and maxProgress default to 0 and are not tied together. A progress / maxProgress
	 * ratio taken before maxProgress is set would divide an int by zero and throw
	 * ArithmeticException.
	 */
	private int progress;
	private int maxProgress;

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getAlarmId() {
		return alarmId;
	}

	public void setAlarmId(String alarmId) {
		this.alarmId = alarmId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickNm() {
		return nickNm;
	}

	public void setNickNm(String nickNm) {
		this.nickNm = nickNm;
	}

	public String getSphoto() {
		return sphoto;
	}

	public void setSphoto(String sphoto) {
		this.sphoto = sphoto;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getCommentCnt() {
		return commentCnt;
	}

	public void setCommentCnt(String commentCnt) {
		this.commentCnt = commentCnt;
	}

	public String getPraiseCnt() {
		return praiseCnt;
	}

	public void setPraiseCnt(String praiseCnt) {
		this.praiseCnt = praiseCnt;
	}

	public String getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
	}

	public String getIsComment() {
		return isComment;
	}

	public void setIsComment(String isComment) {
		this.isComment = isComment;
	}

	public String getIsCollector() {
		return isCollector;
	}

	public void setIsCollector(String isCollector) {
		this.isCollector = isCollector;
	}

	public int getIsSharePlay() {
		return isSharePlay;
	}

	public void setIsSharePlay(int isSharePlay) {
		this.isSharePlay = isSharePlay;
	}

	public String getRela() {
		return rela;
	}

	public void setRela(String rela) {
		this.rela = rela;
	}

	public String getOfficialNm() {
		return officialNm;
	}

	public void setOfficialNm(String officialNm) {
		this.officialNm = officialNm;
	}

	public String getOfficialComment() {
		return officialComment;
	}

	public void setOfficialComment(String officialComment) {
		this.officialComment = officialComment;
	}

	public String getParentUserId() {
		return parentUserId;
	}

	public void setParentUserId(String parentUserId) {
		this.parentUserId = parentUserId;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getMaxProgress() {
		return maxProgress;
	}

	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}
}
