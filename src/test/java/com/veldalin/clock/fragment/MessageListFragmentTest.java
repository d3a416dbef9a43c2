/*
 * Sets up two users where amy is logged in and has sent bob a text, then opens the message tab in
 * MainActivity. The tests check that tapping the chat row opens the right conversation. They check
 * that a gift push fills the gift row without duplicating the chat row, and that deleting a chat
 * removes it and its stored messages. Rows load asynchronously, so the row index is found by
 * polling for its text.
 */
package com.veldalin.clock.fragment;

import static com.veldalin.clock.SocialUsers.push;
import static com.veldalin.clock.SocialUsers.shows;
import static com.veldalin.clock.SocialUsers.signUp;
import static com.veldalin.clock.SocialUsers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import com.veldalin.clock.StubHosts;
import com.veldalin.clock.activity.ChatClientActivity;
import com.veldalin.clock.activity.MainActivity;
import com.veldalin.clock.activity.R;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.xmpp.ChatMessage;
import com.veldalin.clock.xmpp.ChatMessageFactory;
import com.veldalin.clock.xmpp.XmppMessageHandler;

/** The message tab lists amy's chat with bob (stored as her sent text stores it). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MessageListFragmentTest {

	private Context context;
	private String bobId;
	private String amyId;
	private MainActivity main;
	private ListView list;
	/** The chat's row: the launcher's start also lists the rows of whom my voice woke and of gifts. */
	private int chat;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		StubHosts.point(context);
		// amy signs up last, so she is the logged-in user for every test.
		bobId = signUp("bob");
		amyId = signUp("amy");
		// The text is addressed to bob's normalized JID. Passing true to processStatusMessage
		// stores it as amy's own outgoing message.
		ChatMessage sent = ChatMessageFactory.createTextMessage(ClockHelper.normalizeJid(bobId), "see you", "", "bob", 0, "");
		new XmppMessageHandler(context).processStatusMessage(sent, "", true);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_message_layout).performClick();
		// The lambda assigns both list and chat as it polls. setUp fails if the "see you" row
		// never appears.
		assertTrue(waitFor(() -> (list = (ListView) main.findViewById(R.id.privatelitterlist)) != null && (chat = rowOf("see you")) >= 0));
	}

	private int rowOf(String text) {
		// Footer views are left out of the count, so only real rows are searched. The result is -1
		// when no row shows the text.
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			if (shows(list.getAdapter().getView(i, null, list), text)) return i;
		}
		return -1;
	}

	@Test
	public void tappingAChatOpensIt() {
		list.performItemClick(null, chat, chat);
		Intent chat = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(ChatClientActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(bobId, chat.getStringExtra("taid"));
		// The chat table name joins the logged-in user and the peer: message_xmpp_<amy>_<bob>.
		assertEquals("message_xmpp_" + amyId + "_" + bobId, chat.getStringExtra("tableName"));
	}

	/** A gift notice (push type 19) fills the gift row that the launcher's start made (command 16). */
	@Test
	public void giftNoticeShowsItsTextInTheGiftRow() throws Exception {
		// Waits until the start-up sync has written the row with type "14" into amy's message
		// table before the push arrives.
		assertTrue(waitFor(() -> DbManager.getInstance(context).containsMessage("14", "message_" + amyId)));
		push(context, "type", "19", "send", bobId, "receive", "bob", "content", "1797280056672", "giftId", "a rose for amy");
		assertTrue(waitFor(() -> rowOf("a rose for amy") >= 0));
		// The row must show the giftId value's text, and the content value must not appear in any
		// row.
		assertEquals(-1, rowOf("1797280056672"));
		// The list reloaded in place: the chat's row is there once.
		int chats = 0;
		// Counts rows showing "see you". Exactly one proves the reload replaced rows instead of
		// appending them.
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			if (shows(list.getAdapter().getView(i, null, list), "see you")) chats++;
		}
		assertEquals(1, chats);
	}

	@Test
	public void deletingAChatClearsItsMessages() throws Exception {
		list.getOnItemLongClickListener().onItemLongClick(list, null, chat, chat);
		// The first menu button asks for confirmation, and the second dialog's OK deletes.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.menu_mydialog_btn1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alert_mydialog_ok).performClick();
		final DbManager db = DbManager.getInstance(context);
		assertTrue(waitFor(() -> rowOf("see you") < 0));
		// Both the list entry in amy's message table and the chat's own table must be empty.
		assertEquals(0, db.getMessageCount(bobId, "message_" + amyId));
		assertEquals(0, db.getMsgXmppCount("message_xmpp_" + amyId + "_" + bobId));
	}
}
