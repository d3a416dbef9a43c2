package com.veldalin.clock.bean;

/**
 * Message alert settings to save, as MsgAlertRes names them; a field left null is not sent and
 * keeps its saved value.
 */
public class MsgAlertReq extends SessionBean {
	private String msg_is_receive;
	private String msg_voice;
	private String msg_vibrate;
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

	public String getCircle_is_receive() {
		return circle_is_receive;
	}

	public void setCircle_is_receive(String circle_is_receive) {
		this.circle_is_receive = circle_is_receive;
	}
}
