package com.veldalin.clock.activity;

import static com.veldalin.clock.SocialUsers.shows;
import static com.veldalin.clock.SocialUsers.signUp;
import static com.veldalin.clock.SocialUsers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

	/** The newest row of the chat as the list's adapter draws it (placeholder rows are screen-high). */
	static boolean lastRowShows(ChatClientActivity activity, String text) {
		ListView list = (ListView) activity.findViewById(R.id.formclient_listview);
		ListAdapter adapter = list.getAdapter();
		int last = adapter.getCount() - 1 - list.getFooterViewsCount();
		return last >= 0 && shows(adapter.getView(last, null, list), text);
	}

	@Test
	public void textGoesBothWays() throws Exception {
		Intent intent = new Intent(context, ChatClientActivity.class).putExtra("NickNm", "bob").putExtra("taid", bobId)
				.putExtra("tableName", "message_xmpp_" + amyId + "_" + bobId);
		final ChatClientActivity activity = Robolectric.buildActivity(ChatClientActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.formclient_text)).setText("hello bob");
		activity.findViewById(R.id.formclient_btsend).performClick();
		assertTrue(waitFor(() -> lastRowShows(activity, "hello bob")));
		final DbManager db = DbManager.getInstance(context);
		// bob's XmppManager takes it in and files it in this one app's database, as a greeting from amy.
		assertTrue(waitFor(() -> db.getMessageCount(amyId, "sayhi_xmpp_" + amyId) == 1));

		bob.sendText(ChatMessageFactory.createTextMessage(ClockHelper.normalizeJid(amyId), "hi amy", "", "bob", 0, ""), false);
		assertTrue(waitFor(() -> lastRowShows(activity, "hi amy")));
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
}
