/*
 * run builds a local-only AlarmRes for a fresh recording and sets it as the tag of a new
 * recordringtone message. It optionally passes the message to notifyMessage, then hands both to
 * uploadAndSend. uploadAndSend is shared with SendXmppTask: it uploads through ClockApi when the
 * alarmId is missing or -1 and reports failure through the manager's notifier. Otherwise it writes
 * the alarmId into the body and runs RecordRingtoneTask on the current thread.
 */
package com.veldalin.clock.xmpp;

import com.google.gson.Gson;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.AlarmRecordRes;
import com.veldalin.clock.bean.AlarmRes;
import com.veldalin.clock.bean.ResChatBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.Md5Util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 发送聊天录音: a recording made on this device is uploaded for the friend (alarm.record,
 * recordType 2), then sent as a recordringtone message carrying its alarmId. The arguments are in
 * the order ChatClientActivity hands them to XmppManager.sendSharedMessage: the friend's user id,
 * the friend's small photo and nickname, and the recording's local path.
 */
class SharedMessageTask implements Runnable {

	/**
	 * One shared Gson instance serialises the tag in both run and uploadAndSend.
	 */
	private static final Gson gson = new Gson();

	final XmppManager xmppManager;
	private final String localPath;
	private final String userId;
	private final String sphoto;
	private final String nickName;
	private final boolean isSave;

	SharedMessageTask(XmppManager manager, String localPath, String userId,
			String sphoto, String nickName, boolean isSave) {
		xmppManager = manager;
		this.localPath = localPath;
		this.userId = userId;
		this.sphoto = sphoto;
		this.nickName = nickName;
		this.isSave = isSave;
	}

	@Override
	public void run() {
		// alarmId "-1" marks a recording that so far exists only on this device
		AlarmRes alarm = new AlarmRes();
		alarm.setUserId(xmppManager.app.getUserId());
		alarm.setAlarmId("-1");
		alarm.setLocalPath(localPath);
		alarm.setDownload(0);
		alarm.setFromRecord(1);
		alarm.setDuration(ClockHelper.parseIntSafe(ClockHelper.getMediaDuration(localPath)));

		ChatMessage message = ChatMessageFactory.createRecordRingtoneMessage(
				ClockHelper.normalizeJid(userId), "", sphoto, nickName, 0L);
		// The tag is set before notifyMessage, so the copy passed there already carries the local
		// path and duration.
		message.setTag(gson.toJson(alarm, AlarmRes.class));
		if (isSave) {
			xmppManager.notifyMessage(message, "", true);
		}
		uploadAndSend(xmppManager, message, alarm, userId);
	}

	/**
	 * Uploads the recording first when it has no alarmId yet; on an upload failure the message is
	 * marked failed (upload state 2). Otherwise the message body gets the alarmId and the message
	 * goes out as RecordRingtoneTask sends it.
	 */
	static void uploadAndSend(XmppManager manager, ChatMessage message, AlarmRes alarm, String to) {
		// A blank id and -1 both count as not uploaded. A message resent through SendXmppTask
		// therefore uploads again only if no id was ever stored for it.
		if (ClockHelper.isBlank(alarm.getAlarmId()) || "-1".equals(alarm.getAlarmId())) {
			String alarmId = uploadRecord(to, alarm.getLocalPath());
			if (alarmId == null) {
				// The tag is rewritten so the failure state travels with the message, and
				// updateSentStatus is called with false.
				alarm.setUploadState(2);
				message.setTag(gson.toJson(alarm, AlarmRes.class));
				message.setSendStatus(3);
				manager.notifier.updateSentStatus(to, message, false);
				// Returns without sending; nothing here retries.
				return;
			}
			alarm.setAlarmId(alarmId);
			// Setting 0 replaces a failure mark left by an earlier attempt.
			alarm.setUploadState(0);
		}
		ResChatBean res = new ResChatBean();
		res.setAlarmId(alarm.getAlarmId());
		res.setMessagetype("2");
		// The body holds only alarmId and messagetype as JSON; the local details travel in the tag
		// instead.
		message.setBody(ClockHelper.toJsonObject(res).toString());
		message.setTag(gson.toJson(alarm, AlarmRes.class));
		// run is called directly, so the send happens on this task's thread instead of being
		// queued.
		new RecordRingtoneTask(manager, message, false).run();
	}

	/** Uploads a recording for the given friend and returns its alarmId, or null. */
	private static String uploadRecord(String forUser, String path) {
		MyApplication app = MyApplication.getInstance();
		File file = new File(path);
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userId", app.getUserId());
		paramMap.put("session", app.getSessionId());
		// The MD5 and length are computed from the file before the upload call.
		paramMap.put("fmd5", Md5Util.md5File(file));
		paramMap.put("flen", String.valueOf(file.length()));
		paramMap.put("recordType", "2");
		paramMap.put("forUser", forUser);
		// The duration text goes up unparsed, as getMediaDuration returns it.
		paramMap.put("duration", ClockHelper.getMediaDuration(path));
		AlarmRecordRes res = ClockApi.getInstance().uploadAlarmRecord(paramMap, file, new StateBean());
		// A null response yields null, which uploadAndSend treats as failure; a response with a
		// null alarmId is treated the same way.
		return res != null ? res.getAlarmId() : null;
	}
}
