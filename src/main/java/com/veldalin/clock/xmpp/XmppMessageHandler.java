/*
 * Stores incoming XMPP chat messages and the send status of outgoing ones in the local chat tables
 * through DbManager, then tells the UI with broadcasts and may post a notification.
 * onMessageReceived filters the sender and passes the message to processChatMessage, on a new
 * thread for ring-tone messages. processChatMessage drops duplicates, replaces alarm-reply bodies
 * with alarm details fetched from AlarmApi, and saves to the friend tables or the say-hi tables,
 * depending on whether the sender already has a row in message_<userId>. Outgoing messages go
 * through processStatusMessage, which moves any say-hi history for the recipient into the friend
 * tables before saving. The remaining methods queue tasks on TaskQueue, and those tasks call back
 * into the package-private helpers here, sharing chatDao and application.
 */
package com.veldalin.clock.xmpp;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.veldalin.clock.activity.MainActivity;
import com.veldalin.clock.activity.OnedayActivity;
import com.veldalin.clock.activity.R;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.AlarmReq;
import com.veldalin.clock.bean.AlarmRes;
import com.veldalin.clock.bean.MessageBean;
import com.veldalin.clock.bean.MessageXmppBean;
import com.veldalin.clock.bean.ResChatBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.AlarmApi;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.task.DataHolder;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NotificationHelper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XmppMessageHandler {

	private String logTag = "";
	/**
	 * Package-private so the queued tasks in this package, such as NotifySaveTask, can write
	 * through the same DbManager instance.
	 */
	DbManager chatDao = null;
	/**
	 * Supplies currentChatId, to decide unread state and notifications, and the user id used to
	 * build per-user table names such as message_<userId>.
	 */
	MyApplication application = MyApplication.getInstance();
	/**
	 * Used only by handleResChat; the alarm branches of processChatMessage create their own Gson.
	 */
	private Gson gson = new Gson();
	private Context context;


	public XmppMessageHandler(Context context) {
		this.context = context;
		this.chatDao = DbManager.getInstance(context);
	}

	/** 保存消息 */
	public void onMessageReceived(ChatMessage msg) {
		// A null message is logged and dropped before any lookup.
		if (msg == null) {
			AppLogger.logRemote("", logTag, "");
			return;
		}

		//消息来源，域名
		String from = ClockHelper.removeXmppDomain(msg.getFrom());

		// A sender that is blank once the domain is removed cannot key any table row, so it is
		// logged with the local id and dropped.
		if (ClockHelper.isBlank(from)) {
			AppLogger.logRemote("", logTag, "rtaempty "
					+ msg.localId);
			return;
		}

		// The sender id must parse as a long, and ids below 10000 return silently: "9999" stops
		// here, while "10000" goes on.
		long taId = Long.parseLong(from);
		
		if( taId < 10000){
			return;
		}

		String jsonS = msg.getBody();
		ChatMessage.MessageType messageType = msg.getMessageType();
		// Only share and record ring-tone messages with a non-blank body take the thread path,
		// where ChatMessageTask picks type 2 or 3. Everything else is processed on the caller's
		// thread with type 0, which skips both alarm branches and goes straight to saving.
		if((!ClockHelper.isBlank(jsonS)) && ( messageType == ChatMessage.MessageType.shareringtone || messageType == ChatMessage.MessageType.recordringtone)){
			new Thread(new ChatMessageTask(this, messageType, from, msg)).start();
		}else{
			processChatMessage(from, msg, 0);
		}
		
	}

	
	/**
	 * 聊天消息处理
	 * @param from
	 * @param msg
	 * @param type 1：只保存消息  2：闹铃回复消息  3：闹铃专属回复
	 */
	public void processChatMessage(String from, ChatMessage msg, int type) {
		// The time is kept as its decimal string. Together with the sender and the original body,
		// that string is the key for the duplicate checks below.
		String content = msg.getBody();
		long time = msg.getTime();
		String timeStr = time + "";

		// 判断是否重复 message_xmpp

		if (chatDao.isExistMessageXmpp(from, content, 0, timeStr) == true) {
			AppLogger.logRemote("", logTag, " repeatmsg ： message xmpp "
					+ msg.localId);
			return;
		}

		if (chatDao.isExistSayhiXmpp(from, content, timeStr) == true) {
			AppLogger.logRemote("", logTag, " repeatmsg ： sayhi xmpp "
					+ msg.localId);
			return;
		}

		// Unread is 0 only when the sender's conversation is the one currently open; otherwise it
		// is 1.
		int unRead = 1;
		if (from.equals(application.currentChatId)) {
			unRead = 0;
		}

		String nickName = msg.getFromUserName();
		String sphoto = msg.getExtraInfo();
		// The preview text comes from the original body and type, so alarm replies keep the
		// preview of what was received, not of the JSON stored later.
		String lastmsg = ClockHelper.getLastMessageTextByType(context, content, msg.getMessageType());
		ChatMessage.MessageType messageType = msg.getMessageType();
		int msgcategory = toMessageCategory(messageType);

		MessageBean messageBean = new MessageBean();
		messageBean.setTaid(from);
		messageBean.setNickName(nickName);
		messageBean.setSphoto(sphoto);
		messageBean.setTime(timeStr);
		messageBean.setUnread(unRead);
		messageBean.setLastmsg(lastmsg);

		// One row per message for the message_xmpp store. Inout 0 marks a received message, while
		// saveIncomingMessage writes 1 for sent ones.
		MessageXmppBean bean = new MessageXmppBean();
		bean.setMsg(content);
		bean.setTaid(from);
		bean.setTime(timeStr);
		bean.setMsgcategory(msgcategory);
		bean.setLocalpath("");
		bean.setSentStatus("NOTNEED");
		// 接收
		bean.setInout(0);
		
		
		// Type 1 stores only the xmpp row and returns, with no conversation row, broadcast or
		// notification. Types 0, 2 and 3 continue to the friend or say-hi save below.
		if(type == 1){
			chatDao.saveMessageXmpp(bean);
			return;
		}else if(type == 2){//闹铃回复信息
			
			//处理闹钟的回复，内容是json
			String taId = ClockHelper.removeXmppDomain(msg.getTo());//被回复的用户id
			
			// The body is expected to be JSON; optString yields "" for a missing key. If parsing
			// fails, the exception is printed and likereq keeps its defaults, but getAlarmDetail
			// is still called with it.
			String mstr = msg.getBody();
			AlarmReq likereq = new AlarmReq();
			StateBean mstate = new StateBean();
			String user_id = "";
			String alarmId = "";
			String alarmType = "";
			String openId = "";
			String wupCnt = "";
			JSONObject jsonO;
			try {
				jsonO = new JSONObject(mstr);
				user_id = jsonO.optString("userId");
				alarmId = jsonO.optString("alarmId");
				alarmType = jsonO.optString("alarmType");
				openId = jsonO.optString("openId");
				wupCnt = jsonO.optString("wupCnt");

				likereq.setCoreUser(user_id);
				likereq.setAlarmId(alarmId);
				// fromType is the branch's type as a string: "2" here and "3" in the next branch.
				likereq.setFromType(2 + "");
				likereq.setOpenId(openId);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			// 获取闹铃详情
			AlarmRes likeres = AlarmApi.getInstance()
					.getAlarmDetail(likereq, mstate);
			
			//获取闹铃回复数据
			String json = "";

			// When getAlarmDetail returns null, json stays "", and that empty string still
			// replaces both the stored message and the tag.
			if (likeres != null) {
				likeres.setAlarmType(alarmType);
				likeres.setOpenId(openId);
				likeres.setWupCnt(wupCnt);
				
				// The extra fields read from the body are copied onto the fetched details before
				// they are serialized.
				Type listType = new AlarmResponseType(this).getType();
				Gson gson = new Gson();
				json = gson.toJson(likeres, listType);
			}
			
			// Only the tag and the stored row get the JSON; msg's body is unchanged, so
			// handleResChat and the notification still read the original body.
			msg.setTag(json);
			bean.setMsg(json);
			
		}else if(type == 3){
			// Only alarmId is read from the body, and the sender is used as the core user. Before
			// serializing, the details are forced to download 0, upload state 5 and alarm type
			// "2".
			String taId = ClockHelper.removeXmppDomain(msg.getTo());
			
			String mstr = msg.getBody();
			AlarmReq likereq = new AlarmReq();
			StateBean mstate = new StateBean();
			String alarmId = "";
			JSONObject jsonO;
			try {
				jsonO = new JSONObject(mstr);
				alarmId = jsonO.optString("alarmId");

				likereq.setCoreUser(from);
				likereq.setAlarmId(alarmId);
				likereq.setFromType(3 + "");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			AlarmRes likeres = AlarmApi.getInstance()
					.getAlarmDetail(likereq, mstate);
			
			String json = "";

			if (likeres != null) {
				likeres.setDownload(0);
				likeres.setUploadState(5);
				likeres.setAlarmType("2");
				
				Type listType = new AlarmStatusType(this).getType();
				Gson gson = new Gson();
				json = gson.toJson(likeres, listType);
			}
			
			msg.setTag(json);
			bean.setMsg(json);
		}

		// Whether the sender already has a row in this per-user table decides between the friend
		// path and the say-hi path.
		String uidTable = "message_" + application.getUserId();


		// Friend path: the conversation row is saved as type 1 with flag 0, then the xmpp row.
		// Each step runs only if the previous one succeeded, and failures are logged with the
		// local id.
		if (chatDao.isExistMessage(from, uidTable) == true) {
			// 已经是好友
			messageBean.setType(1);
			messageBean.setMsgFlag(0);
			boolean re = chatDao.saveMessage(messageBean, true);
			if (re == true) {

				boolean re1 = chatDao.saveMessageXmpp(bean);
				if (re1 == true) {
					// 添加入库成功
					if(2 == msgcategory){
						handleResChat(msg, from);
					}else{
						broadcastNewChat(from);
					}
					
					// A notification follows only if the message is not delayed and its
					// conversation is not open.
					notifyNewMessage(msg);
					
				} else {
					AppLogger.logRemote("", logTag, "add msg xmpp fail "
							+ msg.localId);
				}
			} else {
				AppLogger.logRemote("", logTag, "add msg fail "
						+ msg.localId);
			}

		} else {
			// 尚不是好友

			boolean sayhiUid = false;
			boolean sayhiPhoto = false;

			// Say-hi path: only if insertMessageBean succeeds are the say-hi xmpp row saved, a
			// type 2 copy of the conversation row inserted into table "11", and the avatar fetch
			// considered.
			sayhiUid = chatDao.insertMessageBean(messageBean);

			if (sayhiUid == true) {
				boolean re = chatDao.saveSayhiXmpp(bean);
				// 打招呼
				messageBean.setType(2);
				String sayhiTable = "11";
				chatDao.insertMessage(messageBean, sayhiTable);

				// If sayhi_<userId> has no photo for the sender, a DataHolder command carrying the
				// user id and that table name is queued on application to fetch it.
				String getSphotoTable = "sayhi_" + application.getUserId();
				// 是否存在
				sayhiPhoto = chatDao.isExistSphoto(from, getSphotoTable);
				if (sayhiUid == true && sayhiPhoto == false) {
					// 添加入库成功，且不存在，就要执行获取头像命令
					DataHolder holder = new DataHolder(14);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("userid", from);
					map.put("tablename", getSphotoTable);
					holder.setData(map);
					application.addCommand(holder);
				}

				// The broadcast and notification depend only on saveSayhiXmpp; the result of the
				// insert into "11" is not checked.
				if (re == true) {
					// 添加入库成功
					if(2 == msgcategory){
						handleResChat(msg, from);
					}else{
						broadcastNewChat(from);
					}
					
					notifyNewMessage(msg);
				} else {
					AppLogger.logRemote("", logTag, "add sayhi xmpp fail "
							+ msg.localId);
				}

			} else {
				AppLogger.logRemote("", logTag, "add sayhi fail "
						+ msg.localId);
			}
		}

	}
	
	/**
	 * Maps message type to the stored category: image 3, sound 2, wakeupme 4, shareringtone 5,
	 * recordringtone 6, and any other type, text included, 1. For example, sound gives 2, which
	 * sends a received message through handleResChat.
	 */
	private int toMessageCategory(ChatMessage.MessageType messageType){
		int msgcategory = 1;
		if (messageType == ChatMessage.MessageType.image) {
			msgcategory = 3;
		}else if(messageType == ChatMessage.MessageType.sound){
			msgcategory = 2;
		}else if(messageType == ChatMessage.MessageType.wakeupme){
			msgcategory = 4;
		}else if(messageType == ChatMessage.MessageType.shareringtone){
			msgcategory = 5;
		}else if(messageType == ChatMessage.MessageType.recordringtone){
			msgcategory = 6;
		}
		
		return msgcategory;
	}
	
	
	/** 保存消息状态到数据库 */
	public boolean processStatusMessage(final ChatMessage xmppMsg,
			String newMsgId, boolean isExistNotificationPaw) {
		//消息去向，域名
		String to = ClockHelper.removeXmppDomain(xmppMsg.getTo());
		
		// A blank recipient returns false and writes nothing. Otherwise any say-hi history for the
		// recipient is restored first, so the saved message joins the friend tables, and
		// saveIncomingMessage's result is returned, with isExistNotificationPaw as its broadcast
		// flag.
		if (ClockHelper.isBlank(to)) {
			AppLogger.logRemote("", logTag, "staempty");
			return false;
		}
		
		
		// 处理历史消息
		restoreMessageRecord(to);

		// 保存到数据库
		return saveIncomingMessage(xmppMsg, newMsgId, isExistNotificationPaw);

	}

	
	/** 广播消息已供UI处理 */
	public void broadcastMessageSaved(String from) {
		// Receivers of this action tell the two events apart by UpXmpp: 4 here for a saved or
		// updated message, 5 in broadcastNewChat for a new chat.
		String action = "android.intent.action.WHEN_XMPP";
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("UpXmpp", 4);
		intent.putExtra("XMPPMSGTAUID", from);
		context.sendBroadcast(intent);
	}

	void broadcastNewChat(final String from) {
		String action = "android.intent.action.WHEN_XMPP";
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("UpXmpp", 5);
		intent.putExtra("XMPPMSGTAUID", from);
		context.sendBroadcast(intent);
	}
	
	
	
	public boolean restoreMessageRecord(String from) {
		

		// The result is true only when from is non-blank, the peer has no friend row and say-hi
		// info exists. It is true even if the copies below fail.
		boolean result = false;
		if (!ClockHelper.isBlank(from)) {
			
			
			MessageBean sayhiInfo = this.chatDao.getSayhiInfo(from);

			// 恢复消息表
			String uid = MyApplication.getInstance().getUserId();
			String messageTable = "message_" + uid;

			boolean isFriend = this.chatDao.isExistMessage(from, messageTable);
			if (!isFriend && sayhiInfo != null) {

				// The say-hi conversation is copied into the friend table as type 1 with flag 0.
				// The say-hi row and the last say-hi are deleted only when that copy succeeds.
				sayhiInfo.setType(1);
				sayhiInfo.setMsgFlag(0);
				if (this.chatDao.saveMessage(sayhiInfo, isFriend)) {

					// 删除打招呼表对应的内容
					String sayhiTable = "sayhi_" + uid;
					this.chatDao.deleteMsgByTaid(from, sayhiTable);

					this.chatDao.deleteLastSayhi();
				}

				// 恢复message_xmpp表
				List<MessageXmppBean> list = this.chatDao.getSayhiXmpps(from);
				// The say-hi xmpp rows are copied as one list, and the source rows are removed
				// only when the whole list is saved.
				if (this.chatDao.saveMessageXmppList(list)) {
					// 删除对应的内容
					String xmppTable = "" + uid;
					chatDao.deleteMsgByTaid(from, xmppTable);
				}

				result = true;
			} else {
				result = false;
			}

		}

		return result;
	}
	

	public boolean saveIncomingMessage(ChatMessage xmppMsg,
			String newMsgId, boolean broadcastSave) {
		boolean result = false;

		// A null message, or one whose protocol version is 0, is ignored and gives false.
		if (xmppMsg != null && xmppMsg.getProtocolVersion() != 0) {

			
			//消息去向，域名
			String xmppMsgTo = ClockHelper.removeXmppDomain(xmppMsg.getTo());
			
			String content = xmppMsg.getBody();
			long time = xmppMsg.getTime();
			String timeStr = time + "";
			String nickname = xmppMsg.getFromNickname();
			String sphoto = xmppMsg.getExtraInfo();
			String lastmsg = ClockHelper.getLastMessageTextByType(context, content, xmppMsg.getMessageType());
			ChatMessage.MessageType messageType = xmppMsg.getMessageType();
			int msgcategory = toMessageCategory(messageType);

			// Sent messages are keyed by the recipient and saved as read (unread 0), type 1, flag
			// 0.
			MessageBean messageBean = new MessageBean();
			messageBean.setTaid(xmppMsgTo);
			messageBean.setNickName(nickname);
			messageBean.setSphoto(sphoto);
			messageBean.setTime(timeStr);
			messageBean.setUnread(0);
			messageBean.setLastmsg(lastmsg);
			messageBean.setType(1);
			messageBean.setMsgFlag(0);
			
			MessageXmppBean bean = new MessageXmppBean();
			bean.setMsg(content);
			
			//分享的是闹铃
			if ((xmppMsg.getMessageType() == ChatMessage.MessageType.shareringtone)
					|| (xmppMsg.getMessageType() == ChatMessage.MessageType.recordringtone)) {
				bean.setMsg(xmppMsg.getTag());
			} 
			
			bean.setTaid(xmppMsgTo);
			bean.setTime(timeStr);
			bean.setMsgcategory(msgcategory);
			// The new message id goes in localpath, and the sent status stays "" until
			// updateSentStatus sets it.
			bean.setLocalpath(newMsgId);
			bean.setSentStatus("");
			bean.setInout(1);
			
			// The result is true once the conversation row is inserted, even if the xmpp row then
			// fails.
			boolean re = chatDao.insertMessage(messageBean, xmppMsgTo);
			if (re == true) {
				boolean re1 = chatDao.saveMessageXmpp(bean);

				// When no say-hi entries remain, the "11" row is removed from message_<userId>.
				if (chatDao.getSayhiCount() <= 0) {
					String messageTable = "message_" + application.getUserId();
					chatDao.deleteMsgByTaid("11", messageTable);
				}

				// The UpXmpp 4 broadcast goes out only if the xmpp row was saved and the caller
				// asked for it.
				if ((re1 == true)) {
					if(broadcastSave == true){
						broadcastMessageSaved(xmppMsgTo);
					}
				}

				result = true;
			}

		}

		return result;
	}
	
	public boolean updateSentStatus(String from, ChatMessage xmppMsg, boolean isBatch) {
		boolean result = false;

		// Returns false only for a null message. Any other message gives true, whether or not the
		// database update succeeded.
		if (xmppMsg == null) {
			return result;
		} else {
			result = true;
		}
		
		// The bean passed to updateMsgXmppSentStatus carries the peer id, body, time and inout 1.
		MessageXmppBean bean = new MessageXmppBean();
		bean.setTaid(from);
		bean.setMsg(xmppMsg.getBody());
		bean.setTime(xmppMsg.getTime() + "");
		bean.setInout(1); //发出去的消息，只有可能是1
		
		ChatMessage.MessageType messageType = xmppMsg.getMessageType();
		int sendStatus = xmppMsg.getSendStatus();
		// Status 1 maps to "SEND", 2 to "SEND_ERROR_CONNECTION" and 3 to
		// "SEND_ERROR_ATTACH_UPLOAD". Any other value leaves the sent status unset.
		if(sendStatus == 1){
			bean.setSentStatus("SEND");
		}else if(sendStatus == 3){
			bean.setSentStatus("SEND_ERROR_ATTACH_UPLOAD");
		}else if(sendStatus == 2){
			bean.setSentStatus("SEND_ERROR_CONNECTION");
		}
		
		
		// Ring-tone types store the tag instead of the body. For recordringtone in batch mode, the
		// tag first goes through markAlarmUploadState with the send status.
		if(messageType == ChatMessage.MessageType.shareringtone){
			bean.setMsgcategory(5);
			bean.setMsg(xmppMsg.getTag());
		}else if(messageType == ChatMessage.MessageType.recordringtone){
			bean.setMsgcategory(6);
			if(isBatch == true){
				bean.setMsg(ClockHelper.markAlarmUploadState(xmppMsg.getTag(), sendStatus));
			}else{
				bean.setMsg(xmppMsg.getTag());
			}
		}else if(messageType == ChatMessage.MessageType.sound){
			bean.setMsgcategory(2);
		}else if(messageType == ChatMessage.MessageType.image){
			bean.setMsgcategory(3);
		}else{
			bean.setMsgcategory(1);
		}

		boolean result1 = chatDao.updateMsgXmppSentStatus(bean);
		// On success the UI gets an UpXmpp 4 broadcast. In both outcomes a shareringtone message
		// also sends the share action, with share_result 1 on success and 0 on failure.
		if (result1 == true) {
			AppLogger.logRemote("", logTag, from + " : msg update sent status succ, "
					+ xmppMsg.getSendStatus());
			
			broadcastMessageSaved(from);
			
			if(messageType == ChatMessage.MessageType.shareringtone){
				
				final String action = "android.intent.action.xmpp.shareringtone";
				
				Intent in = new Intent();
				in.setAction(action);
				in.putExtra("share_result", 1);
				context.sendBroadcast(in);
			}
			
		} else {
			AppLogger.logRemote("", logTag, from + ""
					+ xmppMsg.getSendStatus());
			
			if(messageType == ChatMessage.MessageType.shareringtone){
				final String action = "android.intent.action.xmpp.shareringtone";
				Intent in = new Intent();
				in.setAction(action);
				in.putExtra("share_result", 0);
				context.sendBroadcast(in);
			}
			
		}

		return result;
	}

	private void handleResChat(final ChatMessage msg, final String from){
		// The body is parsed as a ResChatBean with the shared gson. The download and broadcast run
		// later on TaskQueue, so this returns at once.
		String jsonStr = msg.getBody();
		ResChatBean bean = gson.fromJson(jsonStr, ResChatBean.class);
		ResChatTask resChatTask = new ResChatTask(this, bean, from);
		TaskQueue.getInstance().add(resChatTask);
	}

	@SuppressWarnings("deprecation")
	final void showOnedayNotification(final String position, String nickName, String text, boolean isRandomOneday) {
		// Tapping the notification opens OnedayActivity when isRandomOneday is set, otherwise
		// MainActivity.
		Intent msgIntent = new Intent();
		msgIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		if (isRandomOneday) {
			msgIntent.setClass(context, OnedayActivity.class);
		} else {
			msgIntent.setClass(context, MainActivity.class);
		}

		String titleText = context.getResources().getString(
				R.string.oneday_notification_title);

		// Positions "1" and "2" put nickname and template before the given text. "3" to "10"
		// replace the text with nickname and template. "11" and "12" do the same and also switch
		// the title to the app name. "19" and "102" keep the text under the app-name title. Any
		// other position blanks the text: NotifySaveTask's "" ends with an empty text.
		if (position.equals("1")) {
			// 评论
			text = nickName
					+ context
							.getResources()
							.getString(
									R.string.oneday_notification_comment) + text;

		} else if (position.equals("2")) {
			// 回复
			text = nickName
					+ context
							.getResources()
							.getString(R.string.oneday_notification_reply) + text;

		} else if (position.equals("3")) {

			// 赞
			text = nickName
					+ context
							.getResources()
							.getString(R.string.oneday_notification_praise);

		} else if (position.equals("4")) {
			// 更新声音
			text = nickName
					+ context
					.getResources()
					.getString(R.string.oneday_notification_update_record);
		} else if (position.equals("5")) {
			// 更新文字
			text = nickName
					+ context
					.getResources()
					.getString(R.string.oneday_notification_update_content);
		} else if (position.equals("6")) {
			// 分享碎片
			text = nickName
					+ context
					.getResources()
					.getString(R.string.oneday_notification_share_record);

		} else if (position.equals("7")) {

			// 签名
			text = nickName
					+ context
							.getResources()
							.getString(R.string.oneday_notification_sign_text);

		} else if (position.equals("8")) {

			// 相片
			text = nickName
					+ context
							.getResources()
							.getString(R.string.oneday_notification_share_photo);
		} else if (position.equals("9")) {
			// 碎片
			text = nickName
					+ context
							.getResources()
							.getString(R.string.oneday_notification_sign_voice);

		} else if (position.equals("10")) {

			// @
			text = nickName
					+ context.getResources().getString(
							R.string.oneday_notification_at);

		} else if (position.equals("11")) {

			// 情侣模式请求
			titleText = context.getResources().getString(
					R.string.app_name);
			text = nickName
					+ context
							.getResources()
							.getString(R.string.couple_notification_request);

		} else if (position.equals("12")) {
			// 情侣模式 同意
			titleText = context.getResources().getString(R.string.app_name);
			text = nickName
					+ context
							.getResources().getString(R.string.couple_notification_agree);
		} else if (position.equals("19")) {
			// 情侣模式
			titleText = context.getResources().getString(R.string.app_name);
		} else if (position.equals("102")) {
			// 情侣模式
			titleText = context.getResources().getString(R.string.app_name);
		} else {
			text = "";
		}

		int notify_flags = 101;

		String tickerText = context.getResources().getString(
				R.string.notifity_new_msg);

		NotificationHelper.showMessageNotification(msgIntent, context, R.drawable.clock_icon_notifi,
				tickerText, titleText, text, notify_flags, true);

	}

	private void notifyNewMessage(ChatMessage msg) {
		// Delayed messages, and messages from the conversation that is currently open, give no
		// notification.
		if (msg != null) {
			if (!msg.isDelayed()) {
				String from = msg.getFromUid();

				if (!from.equals(application.currentChatId)) {

					showChatNotification(msg);
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void showChatNotification(ChatMessage msg) {

		Intent msgIntent = new Intent();
		msgIntent.addCategory(Intent.CATEGORY_LAUNCHER); 
		msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		msgIntent.setClass(context, MainActivity.class);
		// The push_notify_type extra of 1 is passed to MainActivity when the notification is
		// tapped.
		msgIntent.putExtra("push_notify_type", 1);

		String title = "";
		
		// Without a sender user name the title is the generic friend-message string. Otherwise
		// getDisplayName prefers the stored remark.
		if (ClockHelper.isBlank(msg.getFromUserName())) {
			title = context.getResources().getString(R.string.notifity_friend_msg);
		} else {

			title = getDisplayName(msg);
		}

		String content = "";
		
		ChatMessage.MessageType msgType = msg.getMessageType();
		// Text messages show their body; sound, image and the two ring-tone types show fixed
		// strings. Any other type, wakeupme for example, shows an empty content.
		if(msgType == ChatMessage.MessageType.text){
			content = msg.getBody();
		}else if(msgType == ChatMessage.MessageType.sound){
			content = context.getResources().getString(R.string.notifity_voice_msg);
		}else if(msgType == ChatMessage.MessageType.image){
			content = context.getResources().getString(R.string.notifity_photo_msg);
		}else if(msgType == ChatMessage.MessageType.shareringtone){
			content = context.getResources().getString(R.string.notifity_share_ringtone_msg);
		}else if(msgType == ChatMessage.MessageType.recordringtone){
			content = context.getResources().getString(R.string.notifity_chat_ringtone_msg);
		}

		int notify_flags = 101;

		String tickerText = context.getResources().getString(
				R.string.notifity_new_msg);


		NotificationHelper.showMessageNotification(msgIntent, context,
				R.drawable.clock_icon, tickerText, title, content, notify_flags, true);
	}

	private String getDisplayName(ChatMessage msg) {
		// A null message gives "". A blank remark, or no chatDao, falls back to the sender's user
		// name.
		String displayName = "";
		if (msg == null) {
			return displayName;
		}

		String uid = msg.getFromUid();

		if (chatDao != null) {
			displayName = chatDao.getUserRemark(uid);
		}
		if (ClockHelper.isBlank(displayName)) {
			String name = msg.getFromUserName();

			displayName = name;
		}
		return displayName;
	}

	public void logMessage(String prefix, ChatMessage msg) {
		if (msg != null) {
			
			//消息来源，域名
			String f = ClockHelper.removeXmppDomain(msg.getFrom());
			
			//消息去向，域名
			String t = ClockHelper.removeXmppDomain(msg.getTo());
			
			String c = msg.getBody();
			long time = msg.getTime();
			String timeStr = msg.getTsString();
			// Only the first two characters of the body are logged, while len keeps the full
			// length: "hello" logs as len=5,body=he.
			int len = 0;
			if (c != null) {
				len = c.length();
				if (len > 2) {
					c = c.substring(0, 2);
				}
			}

			StringBuilder sb = new StringBuilder();
			sb.append("");
			sb.append(prefix).append(",").append(f).append(",").append(t);
			sb.append(",").append(msg.localId).append(",len=").append(len)
					.append(",body=").append(c);
			// The numeric time and the timestamp string are appended with nothing between them.
			sb.append(",time=").append(time).append("").append(timeStr);
			AppLogger.logRemote("", logTag, sb.toString());

		}
	}

	/** 添加通知任务 */
	public void saveAndNotify(String from, String nickname, String sphoto,
			String time, String lastMsg,String scoreTotal,String coinsTotal) {
		// Construction and queueing errors are printed and swallowed. The save itself runs later
		// on TaskQueue, while the score and coin totals are set on application right away, and
		// only when both are non-null.
		try {
			NotifySaveTask notifySaveTask = new NotifySaveTask(this, time, from, nickname, sphoto, lastMsg);
			TaskQueue.getInstance().add(notifySaveTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(scoreTotal!=null&&coinsTotal!=null){
			application.setScoreTotal(scoreTotal);
	   		application.setCoinsTotal(coinsTotal);
		}
		
	}
	
	/** 添加通知任务 */
	public void postMessageTask(Context context, boolean isRandomOneday, String time, String position,
			String ta_id, String user_id) {
		// The task is built with this handler and queued. Any exception is printed and not
		// rethrown.
		try {
			MessageNotifyTask messageNotifyTask = new MessageNotifyTask(this, user_id, position, ta_id, context, time, isRandomOneday);
			TaskQueue.getInstance().add(messageNotifyTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void postNotifyTask(Context context, boolean isRandomOneday, String time, String position,
			String msg) {
		// Same pattern as postMessageTask, with a CoupleNotifyTask built from the message text and
		// position.
		try {
			CoupleNotifyTask coupleNotifyTask = new CoupleNotifyTask(this, context, time, msg, isRandomOneday, position);
			TaskQueue.getInstance().add(coupleNotifyTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	void saveOnedayMessage(Context context, String user_id, String msg, String time, String name){
		MyApplication application = MyApplication.getInstance();
		// Nothing is saved for the current user's own id. A blank time falls back to the current
		// server time. The row is unread, type 5, flag 7, and goes into table "12".
		if (!application.getUserId().equals(user_id)) {

			MessageBean mb = new MessageBean();

			mb.setTaid(user_id);
			mb.setNickName( context.getString(R.string.message_adapter_item_oneday));
			if(ClockHelper.isBlank(time)){
				mb.setTime(application.getCurrentServerTime()+"");
			}else{
				mb.setTime(time);
			}
			mb.setUnread(1);
			mb.setLastmsg(name);;
			mb.setType(5);
			mb.setMsgFlag(7);

			String tableName = "12";
			chatDao.insertMessage(mb, tableName);
			
		}
	}
	
	final void saveBoutiqueMessage(Context context, String user_id, String msg, String time, String lastMsg){
		MyApplication application = MyApplication.getInstance();
		// Same pattern as saveOnedayMessage, with type 7, flag 5, the boutique label and table
		// "15".
		if (!application.getUserId().equals(user_id)) {

			MessageBean mb = new MessageBean();

			mb.setTaid(user_id);
			mb.setNickName( context.getString(R.string.message_adapter_item_boutique));
			if(ClockHelper.isBlank(time)){
				mb.setTime(application.getCurrentServerTime()+"");
			}else{
				mb.setTime(time);
			}
			mb.setUnread(1);
			mb.setLastmsg(lastMsg);
			mb.setType(7);
			mb.setMsgFlag(5);

			String tableName = "15";
			chatDao.insertMessage(mb, tableName);
		}
	}
	
	final void saveGiftMessage(String user_id, String time, String lastMsg){
		MyApplication application = MyApplication.getInstance();
		// Same pattern again, with type 6, flag 6, the gift label and table "14"; called from
		// NotifySaveTask.
		if (!application.getUserId().equals(user_id)) {

			MessageBean mb = new MessageBean();

			mb.setTaid(user_id);
			mb.setNickName( context.getString(R.string.message_adapter_item_gift));
			if(ClockHelper.isBlank(time)){
				mb.setTime(application.getCurrentServerTime()+"");
			}else{
				mb.setTime(time);
			}
			mb.setUnread(1);
			mb.setLastmsg(lastMsg);
			mb.setType(6);
			mb.setMsgFlag(6);

			String tableName = "14";
			chatDao.insertMessage(mb, tableName);
		}
	}
}
