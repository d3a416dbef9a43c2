/*
 * Sends a recorded-ringtone chat message on a pool thread, queued by
 * XmppManager.sendRecordRingtone. It may store the message first. It then asks AlarmApi.canSend
 * whether the current app user may send to the recipient, and copies the returned encode onto the
 * message so that sendOverXmpp knows whether to base64 the body. A canSend code of 1013 ends in a
 * failure broadcast and a local status update. Any other outcome goes through XmppManager.trySend,
 * which checks the network and the login.
 */
package com.veldalin.clock.xmpp;

import android.content.Intent;

import com.veldalin.clock.bean.AlarmReq;
import com.veldalin.clock.bean.AlarmRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.AlarmApi;
import com.veldalin.clock.utils.ClockHelper;

import org.json.JSONException;
import org.json.JSONObject;

class RecordRingtoneTask implements Runnable {
	final XmppManager xmppManager;
	private final ChatMessage message;
	private final boolean isSave;

	RecordRingtoneTask(XmppManager manager, ChatMessage message, boolean isSave) {
		xmppManager = manager;
		this.message = message;
		this.isSave = isSave;
	}

	@Override
	public void run() {
		String body = message.getBody();
		// Only recordringtone messages with a non-blank body are handled; for anything else run
		// does nothing.
		if (message.getMessageType() == ChatMessage.MessageType.recordringtone
				&& !ClockHelper.isBlank(body)) {
			String to = ClockHelper.removeXmppDomain(message.getTo());
			// Storing happens before the canSend check, so a refused message is still saved
			// locally and then marked failed.
			if (isSave) {
				xmppManager.notifyMessage(message, "", true);
				xmppManager.notifier.broadcastMessageSaved(to);
			}
			boolean maxError = false;
			try {
				JSONObject json = new JSONObject(body);
				json.optString("alarmId");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			AlarmReq alarmReq = new AlarmReq();
			StateBean theStatus = new StateBean();
			alarmReq.setCoreUser(xmppManager.app.getUserId());
			alarmReq.setReceive(to);
			alarmReq.setFromType("2");
			AlarmRes alarmRes = AlarmApi.getInstance().canSend(alarmReq,
					theStatus);
			if (alarmRes != null) {
				message.setEncode(alarmRes.getEncode());
			}

			if ("1013".equals(theStatus.getCode())) {
				Intent failIntent = new Intent();
				failIntent
						.setAction("android.intent.action.xmpp.ringtone");
				failIntent.putExtra("share_result", 2);
				xmppManager.context.sendBroadcast(failIntent);
				String tag = message.getTag();
				tag = ClockHelper.setAlarmUploadState(tag, 2);
				message.setTag(tag);
				message.setSendStatus(2);
				maxError = true;
			}
			if (maxError) {
				xmppManager.notifier.updateSentStatus(to, message, false);
			} else {
				String to1 = ClockHelper.removeXmppDomain(message.getTo());
				xmppManager.trySend(to1, message);
			}

		}
	}

}
