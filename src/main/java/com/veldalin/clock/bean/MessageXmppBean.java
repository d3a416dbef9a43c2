/*
 * Holds one chat message for display: its text or local media path, direction, content type code,
 * and the playback and progress state of a voice message. It is a plain mutable holder with no
 * validation, read and written only through the paired getters and setters, and its int fields use
 * small numeric codes documented beside them. Fields declared below the accessors start at 0,
 * false, null or the status string shown, so a new instance reads as an incoming text message with
 * no ringtone played and no report selection.
 */
package com.veldalin.clock.bean;

public class MessageXmppBean {
	public String getTaid() {
		return taid;
	}

	public void setTaid(String taid) {
		this.taid = taid;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getMsgcategory() {
		return msgcategory;
	}

	public void setMsgcategory(int msgcategory) {
		this.msgcategory = msgcategory;
	}

	public String getLocalpath() {
		return localpath;
	}

	public void setLocalpath(String localpath) {
		this.localpath = localpath;
	}

	public int getInout() {
		return inout;
	}

	public void setInout(int inout) {
		this.inout = inout;
	}

	public String getSentStatus() {
		return sentStatus;
	}

	public void setSentStatus(String sentStatus) {
		this.sentStatus = sentStatus;
	}

	public int getIsRingtonePlay() {
		return isRingtonePlay;
	}

	public void setIsRingtonePlay(int isRingtonePlay) {
		this.isRingtonePlay = isRingtonePlay;
	}

	public long getMaxProgress() {
		return maxProgress;
	}

	public void setMaxProgress(long maxProgress) {
		this.maxProgress = maxProgress;
	}

	/**
	 * Progress and maxProgress are both long, so a fraction must be computed in floating point:
	 * 1500 / 3000 as longs gives 0, while 1500.0 / 3000 gives 0.5.
	 */
	public long getProgress() {
		return progress;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public int getDownload() {
		return download;
	}

	public void setDownload(int download) {
		this.download = download;
	}

	public int getReportSelected() {
		return reportSelected;
	}

	public void setReportSelected(int reportSelected) {
		this.reportSelected = reportSelected;
	}


	private String taid;
	private String msg;
	private String time;
	// 当前消息的发送内容类型（文字:0，音频:1，图片:2）
	private int msgcategory;

	// 下载到本地的文件路径（如果是图片的话是进行了压缩后的）
	private String localpath;
	private int inout = 0;// 进入或者输出（0进入，1：输出）

	private int download = 0;

	/** 是否已经在播放，主要用于语音消息的进度 */
	private boolean playing;
	/** 语音消息进度 */
	private long progress;
	/** 语音消息总长度 */
	private long maxProgress;
	private int isRingtonePlay = 0;	//0 未播放 1 自己播放 2 他人播放
	private String sentStatus = "NOTNEED";
	private int reportSelected=0;//0 未选中 1 选中

}
