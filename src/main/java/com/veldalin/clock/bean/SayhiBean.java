/*
 * Stores seven values per conversation row with no logic; unread is the only numeric field, so it
 * reads 0 when never set while every other field reads null.
 */
package com.veldalin.clock.bean;

/**
 * One conversation in the message list: the other user, the last message, its time and the unread count.
 */
public class SayhiBean {
	private String taid;
	private String nickName;
	private String remark;
	private String sphoto;
	private String lastmsg;
	/**
	 * Time is text, so sorting rows by it needs a format whose string order matches time order.
	 */
	private String time;
	/**
	 * Holds whatever count is set, negative values included; nothing here bounds it.
	 */
	private int unread;

	public String getTaid() {
		return taid;
	}

	public void setTaid(String taid) {
		this.taid = taid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSphoto() {
		return sphoto;
	}

	public void setSphoto(String sphoto) {
		this.sphoto = sphoto;
	}

	public String getLastmsg() {
		return lastmsg;
	}

	public void setLastmsg(String lastmsg) {
		this.lastmsg = lastmsg;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getUnread() {
		return unread;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}
}
