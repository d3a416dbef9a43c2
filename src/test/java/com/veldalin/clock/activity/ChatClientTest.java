/*
 * Robolectric tests that drive the chat screen and the XMPP receive path with real test users.
 * Before each test, two users are signed up: bob gets his own XmppManager and stays connected, and
 * the XmppManager from getInstance() logs in as amy, the user signed up last. Each test builds
 * ChatClientActivity from an intent that carries the partner's id and a table name, acts on its
 * views or fields, and then polls with waitFor until the list, the database or a toast shows the
 * result, because sending and receiving finish on other threads. Both users live in one process,
 * so what bob receives is filed in the same DbManager database, and one test can check both ends.
 */
package com.veldalin.clock.activity;

import static com.veldalin.clock.SocialUsers.lastRowShows;
import static com.veldalin.clock.SocialUsers.signUp;
import static com.veldalin.clock.SocialUsers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionCreationListener;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.veldalin.clock.StubHosts;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.MessageXmppBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.xmpp.ChatMessage;
import com.veldalin.clock.xmpp.ChatMessageFactory;
import com.veldalin.clock.xmpp.XmppMessageHandler;
import com.veldalin.clock.xmpp.XmppManager;

/** Two app users on prosody: bob's XmppManager stays logged in while the app runs as amy. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ChatClientTest {

	private Context context;
	private String bobId;
	private String amyId;
	/**
	 * bob's own manager, separate from the one getInstance returns; it sends bob's messages and
	 * takes in amy's.
	 */
	private XmppManager bob;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		StubHosts.point(context);
		// Each loginRetry runs right after its own signUp, while that user is the app's current
		// one; test messagesSentWhileIWasAwayArriveAtLogin shows that getInstance().loginRetry
		// logs in whoever signUp made last.
		bobId = signUp("bob");
		bob = new XmppManager();
		assertTrue(bob.loginRetry(1));
		amyId = signUp("amy");
		assertTrue(XmppManager.getInstance().loginRetry(1));
	}

	@After
	public void tearDown() {
		// Both connections are closed after every test, including the getInstance one that a test
		// may have logged in again as another user.
		bob.disconnectAsync();
		XmppManager.getInstance().disconnectAsync();
	}

	@Test
	public void textGoesBothWays() throws Exception {
		// A chat with a known partner uses the table "message_xmpp_<me>_<partner>"; the tests that
		// open a stranger's chat use "sayhi_xmpp_<me>" instead.
		Intent intent = new Intent(context, ChatClientActivity.class).putExtra("NickNm", "bob").putExtra("taid", bobId)
				.putExtra("tableName", "message_xmpp_" + amyId + "_" + bobId);
		// setup() runs the activity through create, start and resume, so its views and fields
		// exist before they are used.
		final ChatClientActivity activity = Robolectric.buildActivity(ChatClientActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.formclient_text)).setText("hello bob");
		activity.findViewById(R.id.formclient_btsend).performClick();
		// The sent text shows as the list's last row on amy's side first; the lines after it check
		// that bob received it.
		assertTrue(waitFor(() -> lastRowShows(activity.findViewById(R.id.formclient_listview), "hello bob")));
		final DbManager db = DbManager.getInstance(context);
		// bob's XmppManager takes it in and files it in this one app's database, as a greeting from amy.
		assertTrue(waitFor(() -> db.getMessageCount(amyId, "sayhi_xmpp_" + amyId) == 1));

		// The empty last argument sends the body as is; receiverDecodesBase64AndIgnoresLowIds
		// passes "base64" there.
		bob.sendText(ChatMessageFactory.createTextMessage(ClockHelper.normalizeJid(amyId), "hi amy", "", "bob", 0, ""), false);
		// bob's reply must reach the open chat without reopening it, as the new last row.
		assertTrue(waitFor(() -> lastRowShows(activity.findViewById(R.id.formclient_listview), "hi amy")));
	}

	/** Bodies sent base64-encoded are decoded on receipt; senders below id 10000 are ignored; repeats are dropped. */
	@Test
	public void receiverDecodesBase64AndIgnoresLowIds() throws Exception {
		// With "base64" as the last argument the body goes out encoded, so the stored text reads
		// "secret note" only if the receiver decodes it.
		bob.sendText(ChatMessageFactory.createTextMessage(ClockHelper.normalizeJid(amyId), "secret note", "", "bob", 0, "base64"), false);
		final DbManager db = DbManager.getInstance(context);
		// bob is not one of amy's contacts, so his message is filed among amy's greetings under
		// bob's id.
		assertTrue(waitFor(() -> db.getMessageCount(bobId, "sayhi_xmpp_" + amyId) == 1));
		assertTrue(db.getSayhiXmpps(bobId).get(0).getMsg().equals("secret note"));
		// No chat with bob is open: the message is announced in a notification.
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(waitFor(() -> Shadows.shadowOf(nm).getNotification(101) != null));

		// This message is built by hand and never sent: it is fed straight to a fresh
		// XmppMessageHandler, which files synchronously, so no waitFor is needed.
		ChatMessage low = ChatMessageFactory.createTextMessage(ClockHelper.normalizeJid(amyId), "from staff", "", "staff", 0, "");
		// "9999" is one below 10000, the first sender id the test's description says is kept, so
		// nothing may be stored for it.
		low.setFrom(ClockHelper.toFullJid("9999"));
		XmppMessageHandler receiver = new XmppMessageHandler(context);
		receiver.onMessageReceived(low);
		assertEquals(0, db.getMessageCount("9999", "sayhi_xmpp_" + amyId));

		// The same message delivered twice (same sender, body and time) is kept once.
		ChatMessage twice = ChatMessageFactory.createTextMessage(ClockHelper.normalizeJid(amyId), "once only", "", "bob", 0, "");
		// The sender is set to bob so that this row joins the "secret note" row already filed
		// under bob's id.
		twice.setFrom(ClockHelper.toFullJid(bobId));
		receiver.onMessageReceived(twice);
		receiver.onMessageReceived(twice);
		// 2 = the earlier "secret note" row + one "once only" row; the second onMessageReceived
		// with the same sender, body and time adds nothing.
		assertEquals(2, db.getSayhiXmpps(bobId).size());
	}

	/** Messages sent to me while I was logged out all arrive when the app logs me in, here in place of another user. */
	@Test
	public void messagesSentWhileIWasAwayArriveAtLogin() throws Exception {
		// The getInstance manager, logged in as amy by setUp, is logged in again below as cid.
		MyApplication app = MyApplication.getInstance();
		XmppManager amysManager = XmppManager.getInstance();
		String cidId = signUp("cid");
		// cid has never logged in, so the server must hold these five messages until cid's first
		// login.
		for (int i = 0; i < 5; i++) {
			bob.sendText(ChatMessageFactory.createTextMessage(ClockHelper.normalizeJid(cidId), "note " + i, "", "bob", 0, ""), false);
		}
		// Gives the server time to store all five before cid logs in.
		Thread.sleep(1000);
		// The presence sent at login releases them at once: by then the app must listen for messages.
		Field field = XmppManager.class.getDeclaredField("packetListener");
		field.setAccessible(true);
		// Captured before login, so the check below holds only if loginRetry registers this same
		// listener object on the new connection.
		final Object appListener = field.get(amysManager);
		field = Connection.class.getDeclaredField("recvListeners");
		field.setAccessible(true);
		final Field listeners = field;
		final List<Boolean> listening = new ArrayList<Boolean>();
		// For every Connection created from now on, an interceptor on outgoing Presence packets
		// records whether the app's listener is already in that connection's receive map at the
		// moment each presence goes out.
		ConnectionCreationListener watch = connection -> connection.addPacketInterceptor(packet -> {
			try {
				listening.add(((Map<?, ?>) listeners.get(connection)).containsKey(appListener));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}, new PacketTypeFilter(Presence.class));
		Connection.addConnectionCreationListener(watch);
		try {
			assertTrue(amysManager.loginRetry(1));
		} finally {
			// Removed in finally so that connections made later, also in other tests, are not
			// watched.
			Connection.removeConnectionCreationListener(watch);
		}
		assertEquals(cidId, app.getUserId());
		// get(0) is the first presence of the login; true means the listener was in place before
		// the server could release the stored messages.
		assertTrue(listening.get(0));
		final DbManager db = DbManager.getInstance(context);
		// All five notes arrive and are filed as greetings from bob.
		assertTrue(waitFor(() -> db.getSayhiXmpps(bobId).size() == 5));
	}

	/** A stranger's message lands among the greetings; tapping it opens the chat with them. */
	@Test
	public void greetingFromAStrangerOpensTheChat() throws Exception {
		bob.sendText(ChatMessageFactory.createTextMessage(ClockHelper.normalizeJid(amyId), "hello stranger", "", "bob", 0, ""), false);
		final DbManager db = DbManager.getInstance(context);
		// Waits until bob's greeting exists before opening the greetings screen, so the screen's
		// first load already includes it.
		assertTrue(waitFor(() -> db.getSayhiInfo(bobId) != null));
		SayHiActivity sayHi = Robolectric.buildActivity(SayHiActivity.class).setup().get();
		final ListView list = (ListView) sayHi.findViewById(R.id.sayHiListView);
		// getCount includes footer views, so a real row exists only when the count is greater than
		// the footers.
		assertTrue(waitFor(() -> list.getAdapter().getCount() > list.getFooterViewsCount()));
		// bob's greeting is the only row, at position 0.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent chat = Shadows.shadowOf(sayHi).getNextStartedActivity();
		assertEquals(bobId, chat.getStringExtra("taid"));
		assertEquals("sayhi_xmpp_" + amyId, chat.getStringExtra("tableName"));
	}

	/** Text left in the input is kept per chat and comes back when that chat opens again. */
	@Test
	public void draftIsKeptPerChat() throws Exception {
		Intent intent = new Intent(context, ChatClientActivity.class).putExtra("NickNm", "bob").putExtra("taid", bobId)
				.putExtra("tableName", "message_xmpp_" + amyId + "_" + bobId);
		// The controller is kept so the activity can be taken through pause, stop and destroy; the
		// draft must survive that and a new instance.
		ActivityController<ChatClientActivity> first = Robolectric.buildActivity(ChatClientActivity.class, intent).setup();
		((EditText) first.get().findViewById(R.id.formclient_text)).setText("see you at");
		first.pause().stop().destroy();

		ChatClientActivity again = Robolectric.buildActivity(ChatClientActivity.class, intent).setup().get();
		assertEquals("see you at", ((EditText) again.findViewById(R.id.formclient_text)).getText().toString());
		// Only taid ("10") and the table differ from the first chat; an empty input there shows
		// that the draft is stored per chat, not once for the screen.
		Intent other = new Intent(intent).putExtra("taid", "10").putExtra("tableName", "message_xmpp_" + amyId + "_10");
		ChatClientActivity otherChat = Robolectric.buildActivity(ChatClientActivity.class, other).setup().get();
		assertEquals("", ((EditText) otherChat.findViewById(R.id.formclient_text)).getText().toString());
	}

	/** Older pages load on pull; a row's menu copies and deletes; a text that failed offline is resent from its menu. */
	@Test
	public void olderPagesLoadAndTheRowMenuCopiesDeletesAndResends() throws Exception {
		String table = "message_xmpp_" + amyId + "_" + bobId;
		final DbManager db = DbManager.getInstance(context);
		// 21 incoming rows with times 1000001 to 1000021, so "old 1" is the oldest.
		for (int i = 1; i <= 21; i++) {
			MessageXmppBean old = new MessageXmppBean();
			old.setTaid(bobId);
			old.setMsg("old " + i);
			old.setTime(Long.toString(1000000L + i));
			old.setMsgcategory(1);
			old.setInout(0);
			db.saveMessageXmpp(old);
		}
		Intent intent = new Intent(context, ChatClientActivity.class).putExtra("NickNm", "bob").putExtra("taid", bobId)
				.putExtra("tableName", table);
		final ChatClientActivity chat = Robolectric.buildActivity(ChatClientActivity.class, intent).setup().get();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so it can be restored before the resend.
		NetworkInfo wifi = cm.getActiveNetworkInfo();
		// With no active network, the app treats the send as failed.
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		((EditText) chat.findViewById(R.id.formclient_text)).setText("sent offline");
		chat.findViewById(R.id.formclient_btsend).performClick();
		// The list then holds 20 rows with the failed text last, fewer than the 22 stored rows.
		assertTrue(waitFor(() -> chat.messages.size() == 20
				&& "SEND_ERROR_CONNECTION".equals(chat.messages.get(19).getSentStatus())));
		Shadows.shadowOf(cm).setActiveNetworkInfo(wifi);

		// loadMore brings in the older rows: 22 = 21 old rows + the offline text, with "old 1"
		// first.
		new ChatClientLoadMoreListener(chat).loadMore();
		assertEquals(22, chat.messages.size());
		assertEquals("old 1", chat.messages.get(0).getMsg());

		// The list has a header row: message i is at position i + 1.
		chat.onItemLongClick(chat.messageList, null, 2, 0);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.menu_mydialog_btn1).performClick();
		assertEquals("old 2", ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		// Position 1 is index 0, "old 1"; the second button deletes it from the list and from the
		// table, leaving 21 in both.
		chat.onItemLongClick(chat.messageList, null, 1, 0);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.menu_mydialog_btn2).performClick();
		assertEquals(21, chat.messages.size());
		assertEquals(21, db.getMessageCount(bobId, table));
		assertEquals("old 2", chat.messages.get(0).getMsg());

		// Position 21 is index 20, the last of the 21 rows, which is the failed offline text; its
		// menu shows the resend entry.
		chat.onItemLongClick(chat.messageList, null, 21, 0);
		View resend = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.menu_mydialog_btn3);
		assertEquals(View.VISIBLE, ((View) resend.getParent()).getVisibility());
		resend.performClick();
		// The resent text reaches bob and is filed as amy's greeting, and amy's row changes to
		// SEND.
		assertTrue(waitFor(() -> db.getMessageCount(amyId, "sayhi_xmpp_" + amyId) == 1));
		assertTrue(waitFor(() -> "SEND".equals(chat.messages.get(chat.messages.size() - 1).getSentStatus())));
	}

	/** A sent text is marked sent, and the receiver answers its receipt request with the message's id. */
	@Test
	public void sentTextIsMarkedSentAndItsReceiptComesBack() throws Exception {
		// Reads the private XMPP connection of the getInstance manager, so the test can listen on
		// amy's side of the wire.
		Field field = XmppManager.class.getDeclaredField("connection");
		field.setAccessible(true);
		XMPPConnection amysConnection = (XMPPConnection) field.get(XmppManager.getInstance());
		// The collector is created before sending, so a receipt that arrives early is not missed;
		// it keeps only packets that carry a "received" extension in the urn:xmpp:receipts
		// namespace.
		PacketCollector receipts = amysConnection.createPacketCollector(new PacketExtensionFilter("received", "urn:xmpp:receipts"));
		ChatMessage hello = ChatMessageFactory.createTextMessage(ClockHelper.normalizeJid(bobId), "did you get this", "", "bob", 0, "");
		XmppManager.getInstance().sendText(hello, true);
		final DbManager db = DbManager.getInstance(context);
		assertTrue(waitFor(() -> {
			// Page 0 with size 1 of amy's chat with bob returns the sent row.
			List<MessageXmppBean> rows = db.getMessageXmppPage(bobId, "message_xmpp_" + amyId + "_" + bobId, 0, 1);
			return rows.size() == 1 && "SEND".equals(rows.get(0).getSentStatus());
		}));
		// nextResult waits up to 10000 ms and returns null if no receipt came, in which case the
		// cast line below throws.
		Packet receipt = receipts.nextResult(10000);
		// Cancelled so the collector stops gathering packets on a connection that stays open until
		// tearDown.
		receipts.cancel();
		// The receipt names localId, the id the sending side gave the message.
		assertEquals(hello.localId, ((DeliveryReceipt) receipt.getExtension("received", "urn:xmpp:receipts")).getId());
	}

	/**
	 * Opens amy's chat with bob on the given table; ChatMediaTest has a similar helper that also
	 * waits for historyLoader.
	 */
	private ChatClientActivity chatWithBob(String table) {
		Intent intent = new Intent(context, ChatClientActivity.class).putExtra("NickNm", "bob").putExtra("taid", bobId)
				.putExtra("tableName", table);
		return Robolectric.buildActivity(ChatClientActivity.class, intent).setup().get();
	}

	/** Report from the chat menu: the chosen messages go with the report, then the chat leaves report mode. */
	@Test
	public void chatMenuReportsChosenMessages() throws Exception {
		// bob is a stranger: his message is a greeting, and the chat opens on the greetings.
		final ChatClientActivity chat = chatWithBob("sayhi_xmpp_" + amyId);
		bob.sendText(ChatMessageFactory.createTextMessage(ClockHelper.normalizeJid(amyId), "rude words", "", "bob", 0, ""), false);
		assertTrue(waitFor(() -> lastRowShows(chat.findViewById(R.id.formclient_listview), "rude words")));
		// rightButton opens the chat menu; its third button puts the chat into report mode.
		chat.findViewById(R.id.rightButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.menu_mydialog_btn3).performClick();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.TextRight).getVisibility());
		assertFalse(chat.findViewById(R.id.formclient_text).isShown()); // report mode hides the input
		// Row 0 is built straight from the adapter; ticking its checkbox adds the message to
		// selectedMessages.
		View row = chat.messageAdapter.getView(0, null, chat.messageList);
		((CompoundButton) row.findViewById(R.id.msg_report_checkbox)).setChecked(true);
		waitFor(() -> true);
		assertEquals(1, chat.selectedMessages.size());
		// In report mode the same rightButton submits the chosen messages.
		chat.findViewById(R.id.rightButton).performClick();
		assertTrue(waitFor(() -> chat.getString(R.string.chat_report_msg_success).equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(View.GONE, chat.findViewById(R.id.TextRight).getVisibility());
		assertTrue(chat.findViewById(R.id.formclient_text).isShown());
		// Leaving report mode clears the selection and shows the input again.
		assertTrue(chat.selectedMessages.isEmpty());
	}

	/** The chat menu offers to follow bob, whom I don't follow; following him there makes it offer unfollow. */
	@Test
	public void followFromTheChatMenu() throws Exception {
		final ChatClientActivity chat = chatWithBob("message_xmpp_" + amyId + "_" + bobId);
		// The menu is opened only once historyLoader is set.
		assertTrue(waitFor(() -> chat.historyLoader != null));
		chat.findViewById(R.id.rightButton).performClick();
		Button item = (Button) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.menu_mydialog_btn1);
		assertEquals(chat.getString(R.string.wakemeperson_guanzhu), item.getText().toString());
		item.performClick();
		assertTrue(waitFor(() -> chat.getString(R.string.follow_her_success).equals(ShadowToast.getTextOfLatestToast())));
		// The follow is checked on the server through ApiClient, not only through the toast.
		assertEquals(1, ApiClient.getInstance().getUserDetail(bobId, new StateBean()).getIsAtten());
		chat.findViewById(R.id.rightButton).performClick();
		item = (Button) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.menu_mydialog_btn1);
		// After following, the same first menu item reads as unfollow.
		assertEquals(chat.getString(R.string.first_cancel_follow), item.getText().toString());
	}

	/** Blacklisting from the chat menu: afterwards the chat refuses to send to bob. */
	@Test
	public void afterBlacklistingFromTheMenuNothingIsSent() throws Exception {
		final ChatClientActivity chat = chatWithBob("message_xmpp_" + amyId + "_" + bobId);
		chat.findViewById(R.id.rightButton).performClick();
		// The second menu item asks for confirmation; the ok button of that dialog does the
		// blacklisting.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.menu_mydialog_btn2).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alert_mydialog_ok).performClick();
		assertTrue(waitFor(() -> chat.getString(R.string.wakemeperson_toblack).equals(ShadowToast.getTextOfLatestToast())));
		((EditText) chat.findViewById(R.id.formclient_text)).setText("still there?");
		chat.findViewById(R.id.formclient_btsend).performClick();
		// The refusal toast appears during the click itself, with no wait, and the zero count
		// shows that nothing was stored for the chat.
		assertEquals(chat.getString(R.string.black_filter_drag), ShadowToast.getTextOfLatestToast());
		assertEquals(0, DbManager.getInstance(context).getMsgXmppCount("message_xmpp_" + amyId + "_" + bobId));
	}
}
