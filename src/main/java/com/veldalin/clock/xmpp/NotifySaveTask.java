/*
 * Background task queued by saveAndNotify that records a gift notice. It shows a notification,
 * inserts the gift through the handler's chatDao, and adds a conversation row through
 * saveGiftMessage, sending a private-letter refresh before and after the writes.
 */
package com.veldalin.clock.xmpp;

import com.veldalin.clock.utils.ClockHelper;

/** 保存通知消息任务 */
class NotifySaveTask implements Runnable {

	final XmppMessageHandler handler;
	private final String time;
	private final String from;
	private final String nickname;
	private final String sphoto;
	private final String lastMsg;

	NotifySaveTask(XmppMessageHandler handler, String time, String from, String nickname, String sphoto, String lastMsg) {
		this.handler = handler;
		this.time = time;
		this.from = from;
		this.nickname = nickname;
		this.sphoto = sphoto;
		this.lastMsg = lastMsg;
	}

	@Override
	public void run() {

		// An empty position makes showOnedayNotification replace the text with "", so the time
		// passed as text is discarded and only the title shows.
		handler.showOnedayNotification("", "", time, false);
		ClockHelper.sendPrivateLetterRefresh();
		handler.chatDao.insertGift(from, nickname, sphoto, lastMsg, time);
		handler.saveGiftMessage(from, time, lastMsg);
		ClockHelper.sendPrivateLetterRefresh();
	}
}
