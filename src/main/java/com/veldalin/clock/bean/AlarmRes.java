/*
 * Serializable record of one alarm as delivered to a user: sender and viewer identity, the audio
 * it points to, social counters, and on-device bookkeeping for download, upload and read state.
 * Fields are plain values with getters and setters and no cross-checks, so keeping related pairs
 * consistent (userId and fromId, alarmUrl and localPath) is up to callers. Four fields start with
 * fixed defaults, so a freshly built instance counts as read, not downloaded, not uploaded and not
 * self-recorded.
 */
package com.veldalin.clock.bean;

import java.io.Serializable;

/**
 * All fields are Strings, ints or longs, so default Java serialization can write every one of
 * them.
 */
public class AlarmRes implements Serializable{	
	private String id;
	private String userId;  //发送人id
	private String loginId; //登录者id
	private String nickNm;
	private String photo;	//发送人头像
	private String mphoto;	//登录者头像
	private String sphoto;	//默认头像
	private int sex;
	private String remark;
	private String alarmId;
	/**
	 * Remote address of the audio; localPath is set separately, and the download flag does not
	 * update either.
	 */
	private String alarmUrl;
	private int duration;
	/**
	 * A long, unlike the int duration; the unit of either is not fixed by this class.
	 */
	private long recordTime;
	private String place;
	private String distance;
	private String sign;
	
	/**
	 * praiseCnt is an int while wupCnt below is a String, so the two counts are read differently.
	 */
	private int praiseCnt;
	private int follow;
	private int grade;
	private String openId;
	private String wupCnt;
	/**
	 * Documented like userId as the sender id; the two are independent fields and are not kept in
	 * step.
	 */
	private String fromId;  //发送人id
	private String isWake;   //是否唤起
	private String shareTime;	//("yyyy-MM-dd HH:mm:ss")
	/**
	 * Kept as a String flag rather than a boolean, as are isWake and encode.
	 */
	private String isCollector;       //是否已经收藏
	private String alarmType;  //可能的值为:W、M  表示起床或午觉
	private int noSex;  //可能的值为: 0表示男和女，1表示男，2表示女，-1表示非男非女
	
	private String encode; //是否加密,1,加密，0，不加密
	/**
	 * Note the opposite sense from CircleComment.unRead, where 1 marks an unread item.
	 */
	private String unread = "1";  //0:未读，1:已读,默认已读
	private int download = 0;  //0:未下，1:下完
	/**
	 * Null until set; download reaching 1 does not fill it.
	 */
	private String localPath;
	private int uploadState = 0;  //0:未上传，1:已上传
	private int fromRecord = 0;  //0:非自己的, 1:自己录制
	
	/**
	 * An int, so a size above Integer.MAX_VALUE (2147483647 bytes) cannot be stored.
	 */
	private int fileSize;
	private long downTime;
	private String pushId;
	private String downAck;
	
	/**
	 * Returns the raw flag string; no conversion to a boolean happens here.
	 */
	public String getEncode() {
		return encode;
	}

	public void setEncode(String encode) {
		this.encode = encode;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getAlarmId() {
		return alarmId;
	}

	public void setAlarmId(String alarmId) {
		this.alarmId = alarmId;
	}

	public String getAlarmUrl() {
		return alarmUrl;
	}

	public void setAlarmUrl(String alarmUrl) {
		this.alarmUrl = alarmUrl;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public long getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(long recordTime) {
		this.recordTime = recordTime;
	}

	public int getPraiseCnt() {
		return praiseCnt;
	}

	public void setPraiseCnt(int praiseCnt) {
		this.praiseCnt = praiseCnt;
	}

	public int getFollow() {
		return follow;
	}

	public void setFollow(int follow) {
		this.follow = follow;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public int getNoSex() {
		return noSex;
	}

	public void setNoSex(int noSex) {
		this.noSex = noSex;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public long getDownTime() {
		return downTime;
	}

	public void setDownTime(long downTime) {
		this.downTime = downTime;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getDownAck() {
		return downAck;
	}

	public void setDownAck(String downAck) {
		this.downAck = downAck;
	}

	public String getPushId() {
		return pushId;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getWupCnt() {
		return wupCnt;
	}

	public void setWupCnt(String wupCnt) {
		this.wupCnt = wupCnt;
	}

	public String getIsCollector() {
		return isCollector;
	}

	public void setIsCollector(String isCollector) {
		this.isCollector = isCollector;
	}

	public String getShareTime() {
		return shareTime;
	}

	public void setShareTime(String shareTime) {
		this.shareTime = shareTime;
	}

	/**
	 * Returns 0 until setDownload changes it.
	 */
	public int getDownload() {
		return download;
	}

	public void setDownload(int download) {
		this.download = download;
	}

	public int getUploadState() {
		return uploadState;
	}

	public void setUploadState(int uploadState) {
		this.uploadState = uploadState;
	}

	/**
	 * 0 by default; only setFromRecord changes it.
	 */
	public int getFromRecord() {
		return fromRecord;
	}

	public void setFromRecord(int fromRecord) {
		this.fromRecord = fromRecord;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getAlarmType() {
		return alarmType;
	}

	public void setAlarmType(String alarmType) {
		this.alarmType = alarmType;
	}

	public String getMphoto() {
		return mphoto;
	}

	public void setMphoto(String mphoto) {
		this.mphoto = mphoto;
	}

	public String getFromId() {
		return fromId;
	}

	public void setFromId(String fromId) {
		this.fromId = fromId;
	}

	public String getIsWake() {
		return isWake;
	}

	public void setIsWake(String isWake) {
		this.isWake = isWake;
	}

	/**
	 * Returns "1" for a new instance, because of the field default.
	 */
	public String getUnread() {
		return unread;
	}

	public void setUnread(String unread) {
		this.unread = unread;
	}
}
