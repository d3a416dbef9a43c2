/*
 * Carries a user's message alert settings, each as a string flag, on top of the fields SessionBean
 * supplies. The receive and do-not-disturb flags use "0" and "1" as noted beside each field, so
 * comparisons must be made against those strings, not ints.
 */
package com.veldalin.clock.bean;

public class MsgAlertRes extends SessionBean {

	// 消息是否接受 0接受 1不接受
	private String msg_is_receive;

	// 是否声音
	private String msg_voice;
	
	// 是否震动
	private String msg_vibrate;
	
	// 免打扰 0不开启 1开启
	private String mute;

	// 环聊消息是否接受 0接受 1不接受
	private String circle_is_receive;
	
	public String getMsg_is_receive() {
		return msg_is_receive;
	}

	public void setMsg_is_receive(String msg_is_receive) {
		this.msg_is_receive = msg_is_receive;
	}

	public String getMsg_voice() {
		return msg_voice;
	}

	public void setMsg_voice(String msg_voice) {
		this.msg_voice = msg_voice;
	}

	public String getMsg_vibrate() {
		return msg_vibrate;
	}

	public void setMsg_vibrate(String msg_vibrate) {
		this.msg_vibrate = msg_vibrate;
	}

	public String getMute() {
		return mute;
	}

	public void setMute(String mute) {
		this.mute = mute;
	}

	public String getCircle_is_receive() {
		return circle_is_receive;
	}

	public void setCircle_is_receive(String circle_is_receive) {
		this.circle_is_receive = circle_is_receive;
	}

}
