/*
 * Describes one comment or praise on a circle subject: who sent it, whom it answers, and the names
 * and pictures used to show both sides. Unlike the request beans it does not extend SessionBean
 * but keeps its own session string. The two boolean flags and unRead start at false and 0, so a
 * new instance counts as read with nothing already loaded.
 */
package com.veldalin.clock.bean;

public class CircleComment {
	private String session;
	private String userId;
	private String content;
	private String subjectId;
	/**
	 * parentUser and parentId are separate strings; nothing here requires both to be set together.
	 */
	private String parentUser;
	private String parentId;
	/**
	 * commentId and praiseId can both be held on one instance; the class does not force exactly
	 * one.
	 */
	private String commentId;
	private String praiseId;
	/**
	 * Held as text, so ordering comments by time needs parsing first.
	 */
	private String time;//评论时间
	private String maxId; //当前 小头像(好友)的最大id
	private String nickNm;//sender user nickName
	private String photo;//sender user headPic
	private String sphoto;//sender user sphoto
	private String remark;  //备注名
	private String toNicknm;//to user nickName
	private String toRemark; //to user 备注名
	/**
	 * 1: unread (a notice as MessageNotifyTask stores it), 0: read (the user's own comments and praises).
	 */
	private int unRead = 0;
	private boolean isExistComment = false;//从评论消息列表进入，取到ta的评论，不需要重新计算
	/**
	 * Counterpart of isExistComment for praises; both default to false.
	 */
	private boolean isExistPraise = false;
	
	
	/**
	 * JavaBeans tools see the property as existComment, since the accessors drop the is prefix of
	 * the field.
	 */
	public boolean isExistComment() {
		return isExistComment;
	}

	public void setExistComment(boolean isExistComment) {
		this.isExistComment = isExistComment;
	}

	public boolean isExistPraise() {
		return isExistPraise;
	}

	public void setExistPraise(boolean isExistPraise) {
		this.isExistPraise = isExistPraise;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getParentUser() {
		return parentUser;
	}

	public void setParentUser(String parentUser) {
		this.parentUser = parentUser;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getPraiseId() {
		return praiseId;
	}

	public void setPraiseId(String praiseId) {
		this.praiseId = praiseId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMaxId() {
		return maxId;
	}

	public void setMaxId(String maxId) {
		this.maxId = maxId;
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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getNickNm() {
		return nickNm;
	}

	public void setNickNm(String nickNm) {
		this.nickNm = nickNm;
	}

	public String getToNicknm() {
		return toNicknm;
	}

	public void setToNicknm(String toNicknm) {
		this.toNicknm = toNicknm;
	}

	public String getToRemark() {
		return toRemark;
	}

	public void setToRemark(String toRemark) {
		this.toRemark = toRemark;
	}

	/**
	 * Returns 0 unless setUnRead changed it; AlarmRes.unread uses the String "1" to mean read
	 * instead.
	 */
	public int getUnRead() {
		return unRead;
	}

	public void setUnRead(int unRead) {
		this.unRead = unRead;
	}

}
