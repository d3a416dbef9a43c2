/*
 * Processes a couple request or acceptance on whatever thread runs it. It loads the sender's
 * profile, stores a couple notice through the handler's DAO, and then acts on the action string.
 * For "add" it shows notification type "11" and, only while the app is running, broadcasts the
 * sender id and couple time. For "agree" it shows type "12" and broadcasts an agree action. Any
 * other action only stores the notice.
 */
package com.veldalin.clock.xmpp;

import android.content.Context;
import android.content.Intent;

import com.veldalin.clock.bean.UserSimple;
import com.veldalin.clock.manager.ActivityNavigator;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;

class CoupleNotifyTask implements Runnable {
	final XmppMessageHandler handler;
	private final Context context;
	private final String userId;
	private final String action;
	private final String coupleTime;
	private final boolean notify;

	CoupleNotifyTask(XmppMessageHandler handler, Context context, String userId,
			String action, boolean notify, String coupleTime) {
		super();
		this.handler = handler;
		this.context = context;
		this.userId = userId;
		this.action = action;
		this.notify = notify;
		this.coupleTime = coupleTime;
	}

	@Override
	public void run() {
		String name = "";
		UserSimple userSimple = ClockHelper.loadUserSimple(context, userId);

		// The notice is saved before the null check below, so it runs even when no profile was
		// loaded.
		handler.chatDao.saveCoupleNotice(userSimple);

		if (userSimple != null) {
			// The display name prefers the remark and falls back to the nickname when the remark
			// is blank; it stays "" if no profile was found.
			name = userSimple.getRemark();
			if (ClockHelper.isBlank(name)) {
				name = userSimple.getNickNm();
			}
		}

		if ("add".equals(action)) {

			// A notification appears only when the sender is not the logged-in user and notify is
			// true; the broadcast below does not depend on either.
			if (!handler.application.getCurrentUserId().equals(userId)) {
				if (notify) {
					handler.showOnedayNotification("11",
							name, "", false);
				}

			}
			// 邀请信息
			AppLogger.logDebug("test_log1", "couple : 0000 : msg receive ");

			// 监听邀请信息
			if (ActivityNavigator.getInstance().isAppRunning()) {
				Intent intent = new Intent(
						"com.veldalin.clock.action.couple.add");
				intent.putExtra("couple_send", userId);
				intent.putExtra("couple_time", coupleTime);
				// Receivers must hold the COUPLE permission to get this broadcast with the sender
				// id and time.
				context.sendBroadcast(intent, "com.veldalin.clock.activity.permission.COUPLE");
				AppLogger.logDebug("test_log1", "couple : 1111 : send broadcast ");
			}
		} else if ("agree".equals(action)) {
			// 同意信息
			if (!handler.application.getCurrentUserId().equals(userId)) {
				if (notify) {
					handler.showOnedayNotification("12",
							name, "", false);
				}
			}

			Intent intent = new Intent("com.veldalin.clock.action.couple.agree");
			// The agree broadcast carries no extras, needs no permission, and is sent without
			// checking whether the app is running.
			context.sendBroadcast(intent);
		}
	}
}
