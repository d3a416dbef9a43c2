/*
 * Holder of nine strings for one comment or praise entry; AlarmBoutiqueRes uses it for both its
 * commentList and its praiseList. Each field has a getter and setter and nothing else.
 */
package com.veldalin.clock.bean;

public class AlarmBoutiqueComment {
	private String commentId;
	/**
	 * parentId and parentUserId are separate strings. Nothing here keeps them consistent with each
	 * other or with commentId, so a caller changing one must set the other itself.
	 */
	private String parentId;
	private String parentUserId;
	private String praiseId;
	private String userId;
	private String nickNm;
	private String sphoto;
	private String content;
	/**
	 * time is plain text; no format is enforced or parsed here.
	 */
	private String time;

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getParentUserId() {
		return parentUserId;
	}

	public void setParentUserId(String parentUserId) {
		this.parentUserId = parentUserId;
	}

	public String getPraiseId() {
		return praiseId;
	}

	public void setPraiseId(String praiseId) {
		this.praiseId = praiseId;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
