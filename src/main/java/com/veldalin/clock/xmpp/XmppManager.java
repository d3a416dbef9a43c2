/*
 * Owns the app's single XMPP connection. The constructor builds a TLS configuration, attaches the
 * message listener and starts a shared worker pool. Each public send method only queues a task;
 * the tasks call back into trySend or sendFileAndNotify, which check the network, log in again
 * through loginRetry when needed, and end in sendOverXmpp. That method records the outcome as the
 * message's send status, which notifyStatus passes to XmppMessageHandler. disconnect detaches both
 * listeners, and login puts them back before authenticating with the credentials held by
 * MyApplication.
 */
package com.veldalin.clock.xmpp;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.LoginBean;
import com.veldalin.clock.bean.MessageBean;
import com.veldalin.clock.bean.MessageXmppBean;
import com.veldalin.clock.bean.ResChatBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.WakeUpBean;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.manager.MessageCallback;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.ConfigureProviderManager;
import org.json.JSONObject;

/**
 * Xmpp协议管理，初始化connection，收发消息Listener的添加或删除，发送消息，接收消息则放入到
 * ChatPacketListener中。
 * 
 */
public class XmppManager {

	/**
	 * Static, but reassigned on every constructor call. With an unbounded LinkedBlockingQueue a
	 * ThreadPoolExecutor never grows past its core size, so at most two tasks run at once and the
	 * rest wait in submission order.
	 */
	private static ThreadPoolExecutor executor;

	private String logTag = "XCS";

	private ConnectionConfiguration config;

	private XMPPConnection connection;

	private Gson gson = new Gson();

	private static XmppManager instance;

	private ChatConnectionListener connectionListener;
	private ChatPacketListener packetListener;
	MyApplication app;
	Context context;

	/**
	 * Receives saved messages and send-status updates; package-visible so that the send tasks can
	 * call it directly.
	 */
	XmppMessageHandler notifier;

	/**
	 * Order matters here: config must exist before the connection is built, and the connection
	 * must exist before initListeners registers the packet listener on it.
	 */
	public XmppManager() {
		app = MyApplication.getInstance();
		context = app.getApplicationContext();
		initConfig();
		connection = new XMPPConnection(config);

		ConfigureProviderManager.configureProviderManager();
		initListeners();
		initExecutor();
	}

	private void initExecutor() {
		executor = new ThreadPoolExecutor(2, 6, 60, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>());
	}

	/**
	 * Synchronized so that two first callers can't build two connections.
	 */
	public static synchronized XmppManager getInstance() {
		if (instance == null) {
			instance = new XmppManager();
		}
		return instance;
	}

	/**
	 * notifier must be created before setHandler hands it to packetListener.
	 */
	private void initListeners() {
		connectionListener = new ChatConnectionListener(this);
		notifier = new XmppMessageHandler(context);
		packetListener = new ChatPacketListener(context, connection);
		packetListener.setHandler(notifier);
		connection.addPacketListener(packetListener, new PacketTypeFilter(
				Message.class));
		AppLogger.logRemote("X", logTag, "initListener");
	}

	/**
	 * Calls login up to times times and returns true on the first success. Connection-level and
	 * auth failures are followed by disconnect and a 5-second sleep; other failures retry at once.
	 * Because login throws "Not connected to server me" when connect fails, times 3 with the
	 * server down gives three attempts and three sleeps, about 15 seconds, all while holding this
	 * manager's lock.
	 */
	public synchronized boolean loginRetry(int times) {
		AppLogger.logRemote("X", logTag, "doLogin" + times);
		for (int i = 0; i < times; i++) {

			boolean isRefresh = false;
			String errorMsg = "";
			try {
				login();
				return true;
			} catch (XMPPException xCE) {
				xCE.printStackTrace();
				errorMsg = xCE != null ? xCE.getMessage() : "";
				AppLogger.logRemote("X", logTag, "dlxmppexcep " + errorMsg + ","
						+ i);
				isRefresh = isAuthFailure(errorMsg);

			} catch (IllegalStateException se) {
				se.printStackTrace();
				errorMsg = se != null ? se.getMessage() : "";
				AppLogger.logRemote("X", logTag, "dlillstateexcep " + errorMsg
						+ "," + i);
			} catch (Exception e) {
				e.printStackTrace();
				errorMsg = e != null ? e.getMessage() : "";
				AppLogger.logRemote("X", logTag, "dlexcep " + errorMsg + ","
						+ i);
				isRefresh = isAuthFailure(errorMsg);
			}
			if (null != errorMsg) {
				// 不能连接服务器，五秒后重连
				if (errorMsg.indexOf("No response from server") != -1
						|| errorMsg.indexOf("Not connected to server") != -1) {
					disconnect();
					ClockHelper.sleepSeconds(5);
					continue;
				}

				// 密码过期，刷新密码
				if (isRefresh) {
					// The refresh runs as an AsyncTask, so the next attempt may still use the old
					// password if it hasn't finished by then.
					new PasswordRefreshTask().execute();
					disconnect();
					ClockHelper.sleepSeconds(5);
					continue;
				}
			}

		}

		return false;
	}

	/**
	 * When the connection is already authenticated as app's current user, this only resends
	 * available presence; a different user is disconnected first. It throws IllegalStateException
	 * if connect leaves the socket closed. It returns normally, without authenticating or sending
	 * presence, when the user id or password is null, and loginRetry counts that as success.
	 */
	public synchronized void login() throws XMPPException {

		boolean lisOnline = isUserLogin();
		AppLogger.logRemote("X", logTag, "lisOnline=" + lisOnline);

		if (lisOnline) {
			String sJID = connection.getUser();
			if (sJID != null) {
				sJID = ClockHelper.removeXmppDomain(sJID);
				String sUserId = app.getUserId();
				if (sJID != null && sUserId != null && sJID.equals(sUserId)) {
					AppLogger.logRemote("X", logTag, "sameuser");
					// 发送存在的包
					Presence presence = new Presence(Presence.Type.available);

					connection.sendPacket(presence);
					return;
				}
				AppLogger.logRemote("X", logTag, "changeuser");
				// 用户改变了?
				connection.disconnect();
			}
		}
		if (!connection.isConnected()) {
			AppLogger.logRemote("X", logTag, "reconnectstart");
			connection.connect();
			AppLogger.logRemote("X", logTag, "reconnectfinish");
		}
		if (!connection.isConnected()) {
			AppLogger.logRemote("X", logTag, "notconnect");
			throw new IllegalStateException("Not connected to server me");
		}
		// The listeners go on before logging in: the login's presence releases the offline messages.
		connection.removeConnectionListener(connectionListener);
		// Each listener is removed before being added, so repeated logins never register it twice.
		connection.removePacketListener(packetListener);
		connection.addConnectionListener(connectionListener);
		connection.addPacketListener(packetListener, new PacketTypeFilter(
				Message.class));
		if (!connection.isAuthenticated()) {
			// PLAIN is registered at index 0 before authenticating; the login call uses the fixed
			// resource mobile_client_android.
			SASLAuthentication.supportSASLMechanism("PLAIN", 0);
			if (app.getUserId() == null || app.getPassword() == null) {
				AppLogger.logRemote("X", logTag, "dataerror");
				return;
			}
			String loggingPassword = ClockHelper.truncateDate(app.getPassword());

			try {
				AppLogger.logRemote("X", logTag, "login " + app.getUserId()
						+ "," + loggingPassword);
				connection
						.login(app.getUserId(), app.getPassword(), "mobile_client_android");
			} catch (IllegalStateException se) {
				String errorMsg = se != null ? se.getMessage() : "";
				AppLogger.logRemote("X", logTag, "illstateexcep "
						+ app.getUserId() + "," + loggingPassword + ","
						+ errorMsg);
				throw se;
			}
		} else {
			AppLogger.logRemote("X", logTag, "already auth");
		}

		Presence presence = new Presence(Presence.Type.available);
		connection.sendPacket(presence);
		AppLogger.logRemote("X", logTag, "login success");
	}

	private boolean isAuthFailure(String errorMsg) {
		return (errorMsg != null
				&& errorMsg.indexOf("authentication failed") != -1);
	}

	/**
	 * A null connection counts as logged out, and so does a connected, authenticated socket that
	 * has no JID.
	 */
	public boolean isUserLogin() {
		if (connection != null) {
			boolean isC = connection.isConnected();
			boolean isA = connection.isAuthenticated();
			String jid = connection.getUser();
			AppLogger.logRemote("X", logTag, "isUserLogin," + isC + "," + isA
					+ "," + jid);
			return (isC && isA && jid != null);
		} else {
			return false;
		}
	}

	public void disconnectAsync() {
		DisconnectTask task = new DisconnectTask(this);
		executor.execute(task);
	}

	/**
	 * Acts only on a connected connection and detaches both listeners first, so a later login must
	 * re-add them. Exceptions are logged, never thrown, because loginRetry calls this between
	 * attempts.
	 */
	final void disconnect() {
		try {
			if (connection != null && connection.isConnected()) {

				connection.removeConnectionListener(connectionListener);
				connection.removePacketListener(packetListener);
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			String errorMsg = e != null ? e.getMessage() : "";
			AppLogger.logRemote("X", logTag, "disconnect " + errorMsg);

		}
	}

	/**
	 * TLS is enabled and certificates are checked against the Android system store. Any exception
	 * while building the configuration is logged and swallowed.
	 */
	private void initConfig() {
		try {
			config = new ConnectionConfiguration(ClockHelper.getXmppHost(),
					ClockHelper.getXmppPort());

			config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
			config.setSASLAuthenticationEnabled(true);
			config.setTruststoreType("AndroidCAStore");
			config.setTruststorePassword(null);
			config.setTruststorePath(null);
			config.setSendPresence(true);
			config.setDebuggerEnabled(false);
			config.setServiceName(ClockHelper.getXmppServerName());
			// ChatConnectionListener's ReconnectThread logs in again; Smack's own reconnection would race it on this connection.
			config.setReconnectionAllowed(false);
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.logRemote("X", logTag, " error config ");
		}
	}

	public void execute2(Runnable r) {
		executor.execute(r);
	}

	/**
	 * Fetches a new password from ApiClient and stores it on app, where the next login reads it. A
	 * null reply leaves the old password in place.
	 */
	class PasswordRefreshTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			StateBean stateBean = new StateBean();
			LoginBean loginBean = ApiClient.getInstance()
					.getPassword(stateBean);
			if (loginBean != null && app != null) {
				app.setPassword(loginBean.getPwd());
			}

			return null;

		}
	}

	public void sendShareRingtone(ChatMessage message, boolean isSave,
			WakeUpBean bean) {
		notifier.logMessage("send", message);
		ShareRingtoneTask task = new ShareRingtoneTask(this, message, bean,
				isSave);
		executor.execute(task);
	}

	public void sendRecordRingtone(ChatMessage message, boolean isSave) {
		RecordRingtoneTask task = new RecordRingtoneTask(this, message, isSave);
		executor.execute(task);
	}

	/**
	 * Returns true as soon as the task is queued, whether or not the later send succeeds.
	 */
	public boolean sendXmppMessage(MessageXmppBean msgXmppBean) {
		SendXmppTask task = new SendXmppTask(this, msgXmppBean);
		executor.execute(task);
		return true;
	}

	public void sendSharedMessage(String msg, String msgCategory,
			String localPath, boolean isSave, String to) {
		SharedMessageTask task = new SharedMessageTask(this, to, msg,
				msgCategory, localPath, isSave);
		executor.execute(task);
	}

	public void sendText(ChatMessage message, boolean isSave) {
		notifier.logMessage("send", message);
		SendTextTask task = new SendTextTask(this, isSave, message);
		executor.execute(task);
	}

	public void sendImage(ChatMessage message, File file, boolean isSave) {
		sendImage(message, file, isSave, 0, null);
	}

	/**
	 * When isSave is true, file must be non-null, since its path is stored with the message before
	 * the task is queued.
	 */
	public void sendImage(ChatMessage message, File file, boolean isSave,
			int msgid, MessageCallback callback) {
		notifier.logMessage("sendImgFile", message);
		if (isSave) {
			notifyMessage(message, file.getAbsolutePath(), true);
		}
		String to = ClockHelper.removeXmppDomain(message.getTo());
		SendImageTask task = new SendImageTask(this, to, message, file, msgid,
				callback);
		executor.execute(task);
	}

	public void sendSound(ChatMessage message, File file, boolean isSave) {
		sendSound(message, file, isSave, 0, null);
	}

	public void sendSound(ChatMessage message, File file, boolean isSave,
			int msgid, MessageCallback callback) {
		notifier.logMessage("sendSoundFile", message);
		if (isSave) {
			notifyMessage(message, file.getAbsolutePath(), true);
		}
		String to = ClockHelper.removeXmppDomain(message.getTo());
		SendMessageTask task = new SendMessageTask(this, to, message, file,
				msgid, callback);
		executor.execute(task);
	}

	/**
	 * Fails at once without a network. If the user is not logged in, it blocks this pool thread in
	 * loginRetry(3) for up to about 15 seconds. On failure the message gets status 2 and
	 * share-ringtone senders get share_result 0; on success the packet goes out with no file.
	 */
	void trySend(String to, ChatMessage message) {
		boolean canSend = true;
		if (!NetworkUtils.isNetworkAvailable(context)) {
			AppLogger.logRemote("X", logTag, "notnet1");
			canSend = false;
		} else if (!isUserLogin()) {
			canSend = loginRetry(3);
		}

		if (!canSend) {
			AppLogger.logRemote("X", logTag, "notcansend");
			message.setSendStatus(2);
			notifyStatus(to, message);
			if (message.getMessageType() == ChatMessage.MessageType.shareringtone) {
				Intent failIntent = new Intent();
				failIntent
						.setAction("android.intent.action.xmpp.shareringtone");
				failIntent.putExtra("share_result", 0);
				context.sendBroadcast(failIntent);
			}
		} else {
			sendOverXmpp(message, null);
		}
	}

	/**
	 * Sends the packet only if upload and login succeeded; otherwise it just reports the status
	 * that uploadFile set. The callback's obj is that upload-and-login result as a Boolean, not
	 * whether sendPacket succeeded.
	 */
	final void sendFileAndNotify(String to, ChatMessage message, File file,
			String msg, int msgid, MessageCallback callback) {
		long start = System.currentTimeMillis();
		boolean canSend = uploadFile(to, message, msg, file);
		long middle = System.currentTimeMillis();
		if (canSend) {
			sendOverXmpp(message, file);
		} else {
			AppLogger.logRemote("X", logTag, "sffail,canSend=" + canSend + ","
					+ message.getSendStatus());
			notifyStatus(to, message);
		}
		long end = System.currentTimeMillis();
		AppLogger.logRemote("X", logTag, "send time = " + (end - middle) + ","
				+ (middle - start));

		if (callback != null) {
			android.os.Message mgs = new android.os.Message();
			mgs.what = msgid;
			mgs.obj = canSend;
			callback.onMessage(mgs);
		}
	}

	/**
	 * Returns false with status 3 when there is no network or the upload returns nothing, and with
	 * status 2 when login fails. With a null file nothing is uploaded and the body stays as it is;
	 * only the login check runs.
	 */
	private boolean uploadFile(String to, ChatMessage message, String msg,
			File file) {
		boolean canSend = true;
		if (!NetworkUtils.isNetworkAvailable(context)) {
			canSend = false;
			message.setSendStatus(3);
		} else {
			ResChatBean resChatBean = null;
			StateBean theStatus = new StateBean();
			int msgCategory=2;
			if (file != null) {
				resChatBean = ApiClient.getInstance().sendChatFile(file, to,
						msg, theStatus);
				if (resChatBean == null) {
					message.setSendStatus(3);
					return false;
				}
				msgCategory = 1;
			}
			if (msgCategory > 0) {
				if (!isUserLogin()) {
					canSend = loginRetry(3);
				}
			} else {
				canSend = false;
			}

			String body = message.getBody();
			// Merges the server's url, h, w, size and surl into the message's JSON body, keeping
			// the body's other fields.
			if (resChatBean != null && !ClockHelper.isBlank(body)) {
				ResChatBean resChatBean1 = gson.fromJson(message.getBody(),
						ResChatBean.class);
				resChatBean1.setUrl(resChatBean.getUrl());
				resChatBean1.setH(resChatBean.getH());
				resChatBean1.setW(resChatBean.getW());
				resChatBean1.setSize(resChatBean.getSize());
				resChatBean1.setSurl(resChatBean.getSurl());
				JSONObject tempJson = ClockHelper.toJsonObject(resChatBean1);
				// Returns here without setting a send status, so the message keeps whatever status
				// it had.
				if (tempJson == null) {
					AppLogger.logRemote("X", logTag,
							"tempJson is null," + canSend);

					return false;
				}

				message.setBody(tempJson.toString());
			}

			if (!canSend) {
				message.setSendStatus(2);
			}
		}
		return canSend;
	}

	private void sendOverXmpp(ChatMessage message, File file) {
		String to = ClockHelper.removeXmppDomain(message.getTo());
		long timeSaved = message.getTime();
		try {
			if (!NetworkUtils.isNetworkAvailable(context)) {
				AppLogger.logRemote("X", logTag, "notnet2");
				message.setSendStatus(2);
				notifyStatus(to, message);
				if (message.getMessageType() == ChatMessage.MessageType.shareringtone) {
					Intent failIntent = new Intent();
					failIntent
							.setAction("android.intent.action.xmpp.shareringtone");
					failIntent.putExtra("share_result", 0);
					context.sendBroadcast(failIntent);
				}
				return;
			}
			// The packet is stamped with the send time; timeSaved is put back after the try block,
			// whichever way it ends.
			message.setTime(ClockHelper.getCurrentTime());
			// This rewrites the message's own body, so the base64 text stays on the message after
			// sending.
			if ("base64".equals(message.getEncode())) {
				message.setBody(ClockHelper.encodeBase64String(message
						.getBody()));
			}

			Message msg = message.toMessage();
			connection.sendPacket(msg);

			// Status 1 is set only after sendPacket returns; any Throwable, errors included,
			// leaves status 2.
			message.setSendStatus(1);
		} catch (Throwable e) {
			String errorMsg = e != null ? e.getMessage() : "";
			AppLogger.logRemote("X", logTag, "sendfail," + errorMsg);
			message.setSendStatus(2);
			if (message.getMessageType() == ChatMessage.MessageType.shareringtone) {
				Intent failIntent = new Intent();
				failIntent
						.setAction("android.intent.action.xmpp.shareringtone");
				failIntent.putExtra("share_result", 0);
				context.sendBroadcast(failIntent);
			}
		}
		// 恢复发送前的时间
		message.setTime(timeSaved);

		// Reached on every path except the no-network return, which has already notified.
		notifyStatus(to, message);
	}

	void notifyMessage(ChatMessage message, String originalFileName,
			boolean isNewMessage) {
		notifier.processStatusMessage(message, originalFileName, isNewMessage);
	}

	/**
	 * Always passes true; RecordRingtoneTask calls updateSentStatus with false directly for its
	 * refused case.
	 */
	private void notifyStatus(String to, ChatMessage message) {
		notifier.updateSentStatus(to, message, true);
	}

	/**
	 * Turns a MessageXmppBean into a ChatMessage and sends it with isSave false: category 1 as
	 * text, 2 as sound, 3 as image, and any other category is not sent. Photo and nickname come
	 * from the message_<userId> table, so user 42 reads message_42. A file is built from the local
	 * path only when the body has no URL; otherwise it is null, which the isSave false path never
	 * dereferences. Always returns false.
	 */
	public boolean receiveMessage(MessageXmppBean XmppMessage, String id) {

		String taId = XmppMessage.getTaid();
		String tableName = "message_" + app.getUserId();
		MessageBean bean = DbManager.getInstance(context).getMessageBean(taId,
				tableName);
		String selfFullJid = ClockHelper.normalizeJid(taId);
		long time = ClockHelper.parseLongSafe(XmppMessage.getTime());
		String sPhoto = bean.getSphoto();
		int msgCategory = XmppMessage.getMsgcategory();
		if (1 == msgCategory) {
			ChatMessage message=ChatMessageFactory.createTextMessage(selfFullJid,
					XmppMessage.getMsg(), sPhoto, bean.getNickName(), time, id);
					sendText(message, false);
		} else {
			ResChatBean resChatBean = new Gson().fromJson(
					XmppMessage.getMsg(), ResChatBean.class);
			if (resChatBean != null) {
				String localPath =XmppMessage.getLocalpath();
				File file = null;
				if (ClockHelper.isBlank(resChatBean.getUrl())) {
					file = new File(localPath);
				}
				if (2 == msgCategory) {
					sendSound(ChatMessageFactory.createSoundMessage(selfFullJid,
							XmppMessage.getMsg(), sPhoto, bean.getNickName(),
							time, id), file, false);
				} else if (3 == msgCategory) {
					
					sendImage(ChatMessageFactory.createImageMessage(selfFullJid,
							XmppMessage.getMsg(), sPhoto, bean.getNickName(),
							time, id), file, false);
				}
				
			}
		}
		return false;
	}
}
