/*
 * Alarm request parameters sent with SessionBean's session fields, each held as a String with a
 * plain getter and setter and no validation or default.
 */
package com.veldalin.clock.bean;

public class AlarmReq extends SessionBean{
	private String openId;//根据是否有openId识别是ta的闺蜜的请求
	private String alarmId;
	private String fromType;
	private String receive;
	private String getType;
	private String alarmType;
	private String scene; //来源，1:好友﹑标签墙,2:活动页，3:圈子动态，4:个人中心
	/**
	 * Text only; nothing here parses or checks the time format.
	 */
	private String time;
	/**
	 * A String here, while AlarmRes keeps sex as an int, so the two need converting.
	 */
	private String fromSex;
	
	/**
	 * downType and total start null like every field and are not checked against each other.
	 */
	private String downType;
	/**
	 * A count kept as text, so numeric use needs parsing by the reader.
	 */
	private String total;
	
	public String getFromSex() {
		return fromSex;
	}

	public void setFromSex(String fromSex) {
		this.fromSex = fromSex;
	}

	public String getDownType() {
		return downType;
	}

	public void setDownType(String downType) {
		this.downType = downType;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getAlarmId() {
		return alarmId;
	}

	public void setAlarmId(String alarmId) {
		this.alarmId = alarmId;
	}

	public String getReceive() {
		return receive;
	}

	public void setReceive(String receive) {
		this.receive = receive;
	}

	public String getGetType() {
		return getType;
	}

	public void setGetType(String getType) {
		this.getType = getType;
	}

	public String getAlarmType() {
		return alarmType;
	}

	public void setAlarmType(String alarmType) {
		this.alarmType = alarmType;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getFromType() {
		return fromType;
	}

	public void setFromType(String fromType) {
		this.fromType = fromType;
	}

	public String getScene() {
		return scene;
	}

	public void setScene(String scene) {
		this.scene = scene;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
	
	
}
