/*
 * Mutable model holding subject ids, user fields such as nickNm, photo, sex and place, content
 * with its TopicBean list, and a CircleFile source with source ids and a UserSimple. It also holds
 * string counters and flags, int playback and progress state, and lists of files, comments,
 * praises and WallBean entries. Every member is a plain field with a getter and setter, so
 * consistency between fields is left to callers. It does not implement Serializable, and
 * CircleListBean carries lists of these.
 */
package com.veldalin.clock.bean;

import java.util.List;

public class Circle {
	private String subjectId;
	private String subjectType;
	private String userId;
	private String nickNm;
	private String sphoto;
	private String photo;
	private String sex;
	private String place;
	private String remark;
	private String content;
	private String contentType;
	/**
	 * topic holds this item's own TopicBean list. It is separate from CircleListBean.topicList,
	 * and nothing copies between them.
	 */
	private List<TopicBean> topic;
	private String time;
	/**
	 * time and expireTime are strings, so nothing here parses them or checks that expiry follows
	 * time.
	 */
	private String expireTime;
	/**
	 * source, sourceId, sourceUser and sourceUserSimple are four independent fields; setting one
	 * never updates the others, so a caller replacing the source must set every one that applies.
	 */
	private CircleFile source;
	private String sourceId;
	private String sourceUser;
	private UserSimple sourceUserSimple;
	/**
	 * commentCnt and praiseCnt are strings, so adjusting them means parsing and re-formatting.
	 * They are not derived from the sizes of commentList or praiseList.
	 */
	private String commentCnt;
	private String praiseCnt;
	/**
	 * isPraise, isComment, isCollector and isHot are string flags, while isSharePlay and
	 * isVoiceSignPlay are ints starting at 0, so each group is compared in its own type.
	 */
	private String isPraise;
	private String isComment;
	private String isCollector;
	private String isHot;
	private int isSharePlay;
	private int isVoiceSignPlay;
	/**
	 * selectedId, download, progress and maxProgress start at 0. No check ties progress to
	 * maxProgress, so a ratio taken before maxProgress is set would divide an int by zero.
	 */
	private int selectedId;
	private int download;
	private int progress;
	private int maxProgress;
	/**
	 * recordPlayCheck is a primitive boolean starting false. Its getter is isRecordPlayCheck, so
	 * bean tools see a property named recordPlayCheck.
	 */
	private boolean recordPlayCheck;
	/**
	 * The four lists start null rather than empty, so callers must null-check before iterating.
	 * Setters keep the caller's reference, not a copy.
	 */
	private List<CircleFile> fileList;
	/**
	 * commentList and praiseList share the CircleComment type, so only the field, not the element,
	 * tells a comment from a praise.
	 */
	private List<CircleComment> commentList;
	private List<CircleComment> praiseList;
	private List<WallBean> wallList;

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getSubjectType() {
		return subjectType;
	}

	public void setSubjectType(String subjectType) {
		this.subjectType = subjectType;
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

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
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

	public List<TopicBean> getTopic() {
		return topic;
	}

	public void setTopic(List<TopicBean> topic) {
		this.topic = topic;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public CircleFile getSource() {
		return source;
	}

	public void setSource(CircleFile source) {
		this.source = source;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getSourceUser() {
		return sourceUser;
	}

	public void setSourceUser(String sourceUser) {
		this.sourceUser = sourceUser;
	}

	public UserSimple getSourceUserSimple() {
		return sourceUserSimple;
	}

	public void setSourceUserSimple(UserSimple sourceUserSimple) {
		this.sourceUserSimple = sourceUserSimple;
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

	public String getIsHot() {
		return isHot;
	}

	public void setIsHot(String isHot) {
		this.isHot = isHot;
	}

	public int getIsSharePlay() {
		return isSharePlay;
	}

	public void setIsSharePlay(int isSharePlay) {
		this.isSharePlay = isSharePlay;
	}

	public int getIsVoiceSignPlay() {
		return isVoiceSignPlay;
	}

	public void setIsVoiceSignPlay(int isVoiceSignPlay) {
		this.isVoiceSignPlay = isVoiceSignPlay;
	}

	public int getSelectedId() {
		return selectedId;
	}

	public void setSelectedId(int selectedId) {
		this.selectedId = selectedId;
	}

	public int getDownload() {
		return download;
	}

	public void setDownload(int download) {
		this.download = download;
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

	public boolean isRecordPlayCheck() {
		return recordPlayCheck;
	}

	public void setRecordPlayCheck(boolean recordPlayCheck) {
		this.recordPlayCheck = recordPlayCheck;
	}

	public List<CircleFile> getFileList() {
		return fileList;
	}

	public void setFileList(List<CircleFile> fileList) {
		this.fileList = fileList;
	}

	public List<CircleComment> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<CircleComment> commentList) {
		this.commentList = commentList;
	}

	public List<CircleComment> getPraiseList() {
		return praiseList;
	}

	public void setPraiseList(List<CircleComment> praiseList) {
		this.praiseList = praiseList;
	}

	public List<WallBean> getWallList() {
		return wallList;
	}

	public void setWallList(List<WallBean> wallList) {
		this.wallList = wallList;
	}
}
