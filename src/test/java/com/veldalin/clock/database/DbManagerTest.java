/*
 * Exercises DbManager on Robolectric's in-memory storage for the user 10001. One test stores a
 * chat message and its conversation list entry, then reads both back; the other writes config
 * values and reads them through ClockHelper. The table names passed in are derived from the
 * logged-in user id, so setUp sets that id before the manager is fetched.
 */
package com.veldalin.clock.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.CfgBean;
import com.veldalin.clock.bean.MessageBean;
import com.veldalin.clock.bean.MessageXmppBean;
import com.veldalin.clock.utils.ClockHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class DbManagerTest {

	private DbManager db;

	@Before
	public void setUp() {
		// Table names such as message_10001 and message_xmpp_10001_20002 come from this id.
		MyApplication.getInstance().setUserId("10001");
		db = DbManager.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void chatMessageIsStoredAndReadBackWithItsListEntry() {
		MessageXmppBean msg = new MessageXmppBean();
		msg.setTaid("20002");
		msg.setMsg("good morning");
		msg.setTime("1000");
		msg.setMsgcategory(1);
		msg.setInout(0);
		msg.setSentStatus("NOTNEED");
		assertTrue(db.saveMessageXmpp(msg));
		// The lookup matches on peer, text, direction and time together.
		assertTrue(db.isExistMessageXmpp("20002", "good morning", 0, "1000"));

		// Reads the first page of at most 10 messages from the table for user 10001 and peer
		// 20002.
		List<MessageXmppBean> page = db.getMessageXmppPage("20002", "message_xmpp_10001_20002", 0, 10);
		assertEquals(1, page.size());
		assertEquals("good morning", page.get(0).getMsg());
		assertEquals(1, page.get(0).getMsgcategory());

		MessageBean entry = new MessageBean();
		entry.setTaid("20002");
		entry.setLastmsg("good morning");
		entry.setTime("1000");
		entry.setUnread(1);
		// The entry is saved twice, once with false and once with true. Each save adds its unread
		// count of 1, so the total reads 2.
		assertTrue(db.saveMessage(entry, false));
		assertTrue(db.saveMessage(entry, true));
		assertEquals(2, db.getMsgUnread("20002", "message_10001"));
		// Marking the conversation read brings its unread count back to 0.
		db.markMsgRead("20002", "message_10001");
		assertEquals(0, db.getMsgUnread("20002", "message_10001"));
	}

	@Test
	public void configValuesComeBackThroughClockHelper() {
		CfgBean cfg = new CfgBean();
		cfg.setAppUrl("api.test.local:8080");
		cfg.setXmppPort("5333");
		// Only appUrl and xmppPort are set. Every other config value is left unset.
		db.insertConfigComm(cfg);

		assertEquals("api.test.local:8080", db.getConfigValue("appUrl"));
		assertEquals("http://api.test.local:8080/alarm", ClockHelper.getAlarmUrl());
		// The port is stored as the string "5333" and read back as an int.
		assertEquals(5333, ClockHelper.getXmppPort());
		// The lottery flag was not written, so it reads as not shown.
		assertFalse(ClockHelper.isLotteryShown());
	}
}
