/*
 * Extends SayhiBean with an int type and an int send flag, and defines int TYPE_ codes 1 to 7 plus
 * String ids "10" to "15".
 */
package com.veldalin.clock.bean;

/**
 * @className: MessageBean
 * @description: 消息实体.
 */
public class MessageBean extends SayhiBean {

	/** 聊天. */
	public final static int TYPE_MESSAGE = 1;
	/** 打招呼. */
	public final static int TYPE_SAY_HELLO = 2;
	/** 我叫醒. */
	public final static int TYPE_ME_WAKEUP = 3;
	/** 叫醒我. */
	public final static int TYPE_WAKEUP_ME = 4;
	/** 奖品. */
	public final static int TYPE_ONEDAY = 5;
	/** 礼物. */
	public final static int TYPE_GIFT = 6;
	/** 精品贴. */
	public final static int TYPE_BOUTIQUE_COMMENT = 7;

	/** 未读消息. */
	public final static String msgMeWakeId = "10";
	/**
	 * These ids are String constants, so compare them with equals, not ==; no member here maps
	 * them to the TYPE_ codes.
	 */
	public final static String msgSayhiId = "11";
	public final static String msgOnedayId = "12";
	public final static String msgWakeMeId = "13";
	public final static String msgGiftId = "14";
	public final static String msgBoutiqueId = "15";

	/** 消息标识，主要用来判断消息发送成功或是失败.0为成功，1为失败. */
	private int msgFlag = 0;

	/**
	 * Defaults to 0, which matches none of the TYPE_ constants until setType is called.
	 */
	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getMsgFlag() {
		return msgFlag;
	}

	public void setMsgFlag(int msgFlag) {
		this.msgFlag = msgFlag;
	}
}
