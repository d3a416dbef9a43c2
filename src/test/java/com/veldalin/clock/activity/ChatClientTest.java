package com.veldalin.clock.activity;

import static com.veldalin.clock.SocialUsers.lastRowShows;
import static com.veldalin.clock.SocialUsers.signUp;
import static com.veldalin.clock.SocialUsers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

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

import com.veldalin.clock.StubHosts;
import com.veldalin.clock.base.MyApplication;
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
	private XmppManager bob;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		StubHosts.point(context);
		bobId = signUp("bob");
		bob = new XmppManager();
		assertTrue(bob.loginRetry(1));
		amyId = signUp("amy");
		assertTrue(XmppManager.getInstance().loginRetry(1));
	}

	@After
	public void tearDown() {
		bob.disconnectAsync();
		XmppManager.getInstance().disconnectAsync();
	}

	@Test
	public void textGoesBothWays() throws Exception {
		Intent intent = new Intent(context, ChatClientActivity.class).putExtra("NickNm", "bob").putExtra("taid", bobId)
				.putExtra("tableName", "message_xmpp_" + amyId + "_" + bobId);
		final ChatClientActivity activity = Robolectric.buildActivity(ChatClientActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.formclient_text)).setText("hello bob");
		activity.findViewById(R.id.formclient_btsend).performClick();
		assertTrue(waitFor(() -> lastRowShows(activity.findViewById(R.id.formclient_listview), "hello bob")));
		final DbManager db = DbManager.getInstance(context);
		// bob's XmppManager takes it in and files it in this one app's database, as a greeting from amy.
		assertTrue(waitFor(() -> db.getMessageCount(amyId, "sayhi_xmpp_" + amyId) == 1));

		bob.sendText(ChatMessageFactory.createTextMessage(ClockHelper.normalizeJid(amyId), "hi amy", "", "bob", 0, ""), false);
		assertTrue(waitFor(() -> lastRowShows(activity.findViewById(R.id.formclient_listview), "hi amy")));
	}

	/** Bodies sent base64-encoded are decoded on receipt; senders below id 10000 are ignored. */
	@Test
	public void receiverDecodesBase64AndIgnoresLowIds() throws Exception {
		bob.sendText(ChatMessageFactory.createTextMessage(ClockHelper.normalizeJid(amyId), "secret note", "", "bob", 0, "base64"), false);
		final DbManager db = DbManager.getInstance(context);
		assertTrue(waitFor(() -> db.getMessageCount(bobId, "sayhi_xmpp_" + amyId) == 1));
		assertTrue(db.getSayhiXmpps(bobId).get(0).getMsg().equals("secret note"));

		ChatMessage low = ChatMessageFactory.createTextMessage(ClockHelper.normalizeJid(amyId), "from staff", "", "staff", 0, "");
		low.setFrom(ClockHelper.toFullJid("9999"));
		new XmppMessageHandler(context).onMessageReceived(low);
		assertEquals(0, db.getMessageCount("9999", "sayhi_xmpp_" + amyId));
	}

	/** A stranger's message lands among the greetings; tapping it opens the chat with them. */
	@Test
	public void greetingFromAStrangerOpensTheChat() throws Exception {
		bob.sendText(ChatMessageFactory.createTextMessage(ClockHelper.normalizeJid(amyId), "hello stranger", "", "bob", 0, ""), false);
		final DbManager db = DbManager.getInstance(context);
		assertTrue(waitFor(() -> db.getSayhiInfo(bobId) != null));
		SayHiActivity sayHi = Robolectric.buildActivity(SayHiActivity.class).setup().get();
		final ListView list = (ListView) sayHi.findViewById(R.id.sayHiListView);
		assertTrue(waitFor(() -> list.getAdapter().getCount() > list.getFooterViewsCount()));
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
		ActivityController<ChatClientActivity> first = Robolectric.buildActivity(ChatClientActivity.class, intent).setup();
		((EditText) first.get().findViewById(R.id.formclient_text)).setText("see you at");
		first.pause().stop().destroy();

		ChatClientActivity again = Robolectric.buildActivity(ChatClientActivity.class, intent).setup().get();
		assertEquals("see you at", ((EditText) again.findViewById(R.id.formclient_text)).getText().toString());
		Intent other = new Intent(intent).putExtra("taid", "10").putExtra("tableName", "message_xmpp_" + amyId + "_10");
		ChatClientActivity otherChat = Robolectric.buildActivity(ChatClientActivity.class, other).setup().get();
		assertEquals("", ((EditText) otherChat.findViewById(R.id.formclient_text)).getText().toString());
	}
}
