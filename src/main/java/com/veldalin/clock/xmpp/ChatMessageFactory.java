/*
 * Builds outgoing ChatMessage objects, one builder per message type. Each builder first stamps the
 * sender from MyApplication (full JID from the user id, username and uid) and the time. It then
 * sets the recipient, type, extra info, nickname and body, and finally derives tsString in seconds
 * from the chosen time. Text, image and sound messages also carry an encode value; the two
 * ringtone builders leave encode at its default.
 */
package com.veldalin.clock.xmpp;

import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.xmpp.ChatMessage.MessageType;

/**
 * 创建发送消息的xml描述类ChatMessage
 * 
 */
public class ChatMessageFactory {

	/**
	 * A ts of zero or less means the caller gave no time, so ClockHelper's current time is used;
	 * any positive ts is kept as given.
	 */
	public static void populateMessage(ChatMessage message, long ts) {
		message.setFrom(ClockHelper.toFullJid(MyApplication.getInstance().getUserId()));
		message.setFromUserName(MyApplication.getInstance().getUsername());

		if (ts <= 0) {
			message.setTime(ClockHelper.getCurrentTime());
		} else {
			message.setTime(ts);
		}
		message.setFromUid(MyApplication.getInstance().getUserId());
	}

	/**
	 * Stamps the sender and time exactly as populateMessage does, and adds the encode value that
	 * toMessage sends in the header's encode element.
	 */
	public static void populateMessageWithEncode(ChatMessage message, long ts,
			String encode) {
		message.setFrom(ClockHelper.toFullJid(MyApplication.getInstance().getUserId()));
		message.setFromUserName(MyApplication.getInstance().getUsername());

		if (ts <= 0) {
			message.setTime(ClockHelper.getCurrentTime());
		} else {
			message.setTime(ts);
		}
		message.setFromUid(MyApplication.getInstance().getUserId());
		message.setEncode(encode);
	}

	// 文本Type=1
	public static ChatMessage createTextMessage(String to, String body,
			String textExt, String fromNickname, long ts, String encode) {
		ChatMessage message = new ChatMessage();
		populateMessageWithEncode(message, ts, encode);
		message.setTo(to);
		message.setMessageType(MessageType.text);
		message.setExtraInfo(textExt);
		message.setFromNickname(fromNickname);
		message.setBody(body);
		// Integer division drops the milliseconds: a time of 1700000000999 gives the string
		// 1700000000, the same value toMessage sends as ts.
		message.setTsString(message.getTime() / 1000 + "");
		return message;
	}

	// 图片Type=2
	public static ChatMessage createImageMessage(String to, String body,
			String imageExt, String fromNickname, long ts, String encode) {
		ChatMessage message = new ChatMessage();
		populateMessageWithEncode(message, ts, encode);
		message.setTo(to);
		message.setMessageType(MessageType.image);
		message.setExtraInfo(imageExt);
		message.setFromNickname(fromNickname);
		// On the receiving side, parseMessage reads an image body as JSON with url and surl keys.
		message.setBody(body);
		message.setTsString(message.getTime() / 1000 + "");
		return message;
	}

	// 语音Type=3
	public static ChatMessage createSoundMessage(String to, String body,
			String soundExt, String fromNickname, long ts, String encode) {
		ChatMessage message = new ChatMessage();
		populateMessageWithEncode(message, ts, encode);
		message.setTo(to);
		message.setMessageType(MessageType.sound);
		message.setExtraInfo(soundExt);
		message.setFromNickname(fromNickname);
		// On the receiving side, parseMessage reads a sound body as JSON with duration and url
		// keys.
		message.setBody(body);
		message.setTsString(message.getTime() / 1000 + "");
		return message;
	}

	// 分享铃音
	public static ChatMessage createShareRingtoneMessage(String to,
			String sharringtoneInfo, String shareringtoneExt,
			String fromNickname, long ts) {
		ChatMessage message = new ChatMessage();
		// Uses populateMessage, so encode keeps its field default.
		populateMessage(message, ts);
		message.setTo(to);
		message.setMessageType(MessageType.shareringtone);
		message.setExtraInfo(shareringtoneExt);
		message.setFromNickname(fromNickname);
		message.setBody(sharringtoneInfo);
		message.setTsString(message.getTime() / 1000 + "");
		return message;
	}

	// 铃音录制
	public static ChatMessage createRecordRingtoneMessage(String to,
			String recordringtoneInfo, String recordringtoneExt,
			String fromNickname, long ts) {
		ChatMessage message = new ChatMessage();
		populateMessage(message, ts);
		message.setTo(to);
		message.setMessageType(MessageType.recordringtone);
		message.setExtraInfo(recordringtoneExt);
		message.setFromNickname(fromNickname);
		message.setBody(recordringtoneInfo);
		message.setTsString(message.getTime() / 1000 + "");
		return message;
	}
}
