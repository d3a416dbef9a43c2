/*
 * Sends a share-ringtone chat message on a pool thread, queued by XmppManager.sendShareRingtone.
 * The body's JSON supplies the requesting user, alarm type and open id for an AlarmApi.canSend
 * check. A 1013 code only broadcasts share_result 2; nothing is saved or sent. Otherwise the body
 * is rewritten with the server's wake-up count, and the tag is set to a JSON AlarmRes that
 * combines the server reply with the WakeUpBean's profile and alarm fields. The message is then
 * optionally stored and handed to XmppManager.trySend.
 */
package com.veldalin.clock.xmpp;

import android.content.Intent;

import com.google.gson.Gson;
import com.veldalin.clock.bean.AlarmReq;
import com.veldalin.clock.bean.AlarmRes;
import com.veldalin.clock.bean.ResChatBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.WakeUpBean;
import com.veldalin.clock.database.AlarmApi;
import com.veldalin.clock.utils.ClockHelper;

import org.json.JSONException;
import org.json.JSONObject;

class ShareRingtoneTask implements Runnable {
	final XmppManager xmppManager;
	private final ChatMessage message;
	private final WakeUpBean bean;
	private final boolean isSave;

	ShareRingtoneTask(XmppManager manager, ChatMessage message,
			WakeUpBean bean, boolean isSave) {
		xmppManager = manager;
		this.message = message;
		this.isSave = isSave;
		this.bean = bean;
	}

	@Override
	public void run() {
		String body = message.getBody();
		if (message.getMessageType() == ChatMessage.MessageType.shareringtone
				&& !ClockHelper.isBlank(body)) {
			String to = ClockHelper.removeXmppDomain(message.getTo());
			AlarmReq alarmReq = new AlarmReq();

			StateBean stateBean = new StateBean();
			String alarmType = "";
			String openId = "";
			// Unlike the recorded-ringtone task, the core user comes from the body, not from the
			// app. If the body isn't valid JSON, the request goes out without core user, receiver
			// or from type, and alarmType and openId stay empty.
			try {
				JSONObject json = new JSONObject(body);
				String strCoreUser = json.optString("userId");
				json.optString("alarmId");
				alarmType = json.optString("alarmType");
				openId = json.optString("openId");
				alarmReq.setCoreUser(strCoreUser);
				alarmReq.setReceive(to);
				alarmReq.setFromType("1");

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Stays empty when canSend returns no data, so the message is then saved and sent with
			// an empty tag.
			String tagJson = "";
			AlarmRes data = AlarmApi.getInstance()
					.canSend(alarmReq, stateBean);
			if (data != null) {
				message.setEncode(data.getEncode());
			}

			if ("1013".equals(stateBean.getCode())) {
				Intent failIntent = new Intent();
				failIntent
						.setAction("android.intent.action.xmpp.shareringtone");
				failIntent.putExtra("share_result", 2);
				xmppManager.context.sendBroadcast(failIntent);
			} else {
				Gson gson = new Gson();

				String wupCnt = "";
				if (data != null) {
					String encode = data.getEncode();
					message.setEncode(encode);
					if (!ClockHelper.isBlank(body)) {

						ResChatBean data1 = gson.fromJson(body,
								ResChatBean.class);
						wupCnt = data.getWupCnt();
						// A missing wake-up count is written as an empty string, both into the
						// body and into the tag.
						if (wupCnt == null) {
							wupCnt = "";
						}
						data1.setWupCnt(wupCnt);
						data1.setMessagetype("1");
						JSONObject tempJson = ClockHelper.toJsonObject(data1);
						body = tempJson.toString();

						message.setBody(body);
						message.setEncode(encode);
					}

					// bean is dereferenced only on this branch, so it must be non-null whenever
					// canSend returns data.
					data.setUserId(bean.getUserId() + "");
					data.setNickNm(bean.getNickNm());
					data.setSphoto(bean.getSphoto());
					data.setSphoto(bean.getSphoto());
					data.setSex(ClockHelper.parseIntSafe(bean.getSex()));
					data.setAlarmId(bean.getAlarmId() + "");
					data.setAlarmUrl(bean.getAlarmUrl());
					data.setPlace(bean.getPlace());

					data.setAlarmType(alarmType);
					data.setOpenId(openId);
					data.setDuration(ClockHelper.parseIntSafe(bean.getDuration()));
					data.setWupCnt(wupCnt);
					tagJson = gson.toJson(data, AlarmRes.class);
				}

				message.setTag(tagJson);

				// Unlike the recorded-ringtone task, storing happens after the body and tag are
				// rebuilt, so the saved copy matches what is sent.
				if (isSave) {
					xmppManager.notifyMessage(message, "", true);
				}
				String to1 = ClockHelper.removeXmppDomain(message.getTo());
				xmppManager.trySend(to1, message);
			}

		}
	}

}
