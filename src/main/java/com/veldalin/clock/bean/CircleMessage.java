/*
 * Holder of thirteen strings tied to one comment: commentId, commentType and subjectId, user
 * fields such as nickNm, remark, photo and sphoto, content with its contentType, sourceText, url
 * and time. Each field has only a getter and setter and stays null until set.
 */
package com.veldalin.clock.bean;

public class CircleMessage {
	private String commentId;
	/**
	 * commentType and contentType are free strings. Nothing here restricts them to known values,
	 * so an unrecognised type reaches callers unchanged.
	 */
	private String commentType;
	private String subjectId;
	private String userId;
	private String nickNm;
	private String remark;
	/**
	 * photo and sphoto are independent strings; setting one never fills or clears the other.
	 */
	private String photo;
	private String sphoto;
	private String content;
	private String contentType;
	/**
	 * sourceText and url are stored as given, with no check that either is present or well formed.
	 */
	private String sourceText;
	private String url;
	private String time;

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getCommentType() {
		return commentType;
	}

	public void setCommentType(String commentType) {
		this.commentType = commentType;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getSphoto() {
		return sphoto;
	}

	public void setSphoto(String sphoto) {
		this.sphoto = sphoto;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getSourceText() {
		return sourceText;
	}

	public void setSourceText(String sourceText) {
		this.sourceText = sourceText;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
