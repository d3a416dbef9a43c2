/*
 * Checks the app's reactions to connectivity broadcasts, XMPP chat, server pushes and the weekly
 * alarm. Each test signs users up against stubbed hosts, triggers the event, and reads the posted
 * notification from the shadow NotificationManager. It then checks the notification's text and the
 * intent its content PendingIntent would start. Chat and circle notices post under id 101 and the
 * weekly reminder under id 100.
 */
package com.veldalin.clock.listener;

import static com.veldalin.clock.SocialUsers.push;
import static com.veldalin.clock.SocialUsers.signUp;
import static com.veldalin.clock.SocialUsers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.veldalin.clock.StubHosts;
import com.veldalin.clock.activity.MainActivity;
import com.veldalin.clock.activity.OnedayActivity;
import com.veldalin.clock.activity.R;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.manager.AlarmMusicService;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.xmpp.ChatMessageFactory;
import com.veldalin.clock.xmpp.XmppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Status-bar notices of chat, circle and push messages and the weekly reminder, and the XMPP reconnect when the network returns. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

	private Application app;
	/**
	 * Shadow of the system NotificationManager, used to read notifications by id.
	 */
	private ShadowNotificationManager bar;
	/**
	 * A second XMPP session, used only by the chat test. tearDown closes it if it was opened.
	 */
	private XmppManager bob;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		StubHosts.point(app);
		bar = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@After
	public void tearDown() {
		if (bob != null) bob.disconnectAsync();
		// The app's shared XMPP session may have logged in during a test, so it is always
		// disconnected to keep it from carrying into the next one.
		XmppManager.getInstance().disconnectAsync();
	}

	private static Intent opens(Notification n) {
		// Reads the intent stored in the notification's content PendingIntent without sending it.
		return Shadows.shadowOf(n.contentIntent).getSavedIntent();
	}

	@Test
	public void networkBackLogsXmppInAgain() throws Exception {
		signUp("ivy");
		// EXTRA_NO_CONNECTIVITY set to true marks the network as lost, which must leave the XMPP
		// user logged out.
		Intent down = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true);
		app.sendBroadcast(down);
		ShadowLooper.idleMainLooper();
		assertTrue(!XmppManager.getInstance().isUserLogin());
		// A connectivity broadcast without that extra counts as the network returning. The login
		// is polled because it happens asynchronously.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(waitFor(() -> XmppManager.getInstance().isUserLogin()));
	}

	@Test
	public void chatMessageShowsInTheStatusBarAndOpensTheMainScreen() throws Exception {
		signUp("bob");
		// bob logs in on his own XMPP session before amy signs up. The app's shared session then
		// belongs to amy, the receiver.
		bob = new XmppManager();
		assertTrue(bob.loginRetry(1));
		String amyId = signUp("amy");
		assertTrue(XmppManager.getInstance().loginRetry(1));
		bob.sendText(ChatMessageFactory.createTextMessage(ClockHelper.normalizeJid(amyId), "good morning", "", "bob", 0, ""), false);
		assertTrue(waitFor(() -> bar.getNotification(101) != null));
		Notification n = bar.getNotification(101);
		assertEquals("good morning", Shadows.shadowOf(n).getContentText().toString());
		assertEquals(MainActivity.class.getName(), opens(n).getComponent().getClassName());
		// push_notify_type 1 makes MainActivity open with the message tab selected, as the last
		// check shows.
		assertEquals(1, opens(n).getIntExtra("push_notify_type", 0));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, opens(n)).setup().get();
		assertTrue(main.findViewById(R.id.main_message_layout).isSelected());
	}

	@Test
	public void circleNoticeFromAFriendOpensTheCircle() throws Exception {
		String bobId = signUp("bob");
		signUp("amy");
		// Push type 11 from bob, whom amy does not follow here, still posts under id 101. Its text
		// is bob's nickname followed by the update-record string.
		push(app, "type", "11", "pt", "1", "send", bobId, "subjectId", "", "id", "", "circleType", "4");
		assertTrue(waitFor(() -> bar.getNotification(101) != null));
		Notification n = bar.getNotification(101);
		assertEquals(app.getString(R.string.oneday_notification_title), Shadows.shadowOf(n).getContentTitle().toString());
		assertEquals("bob" + app.getString(R.string.oneday_notification_update_record), Shadows.shadowOf(n).getContentText().toString());
		assertEquals(OnedayActivity.class.getName(), opens(n).getComponent().getClassName());
	}

	@Test
	public void pushesFilterBlockersAndOpenTheAlarms() throws Exception {
		signUp("amy");
		// Type 12 with act "add" stores a black filter "1" for sender 10042, and "del" removes it.
		push(app, "type", "12", "act", "add", "send", "10042");
		assertEquals("1", DbManager.getInstance(app).getBlackFilter("10042"));
		push(app, "type", "12", "act", "del", "send", "10042");
		assertNull(DbManager.getInstance(app).getBlackFilter("10042"));

		// Type 7 with pt "0" starts MainActivity at once with push_notify_type 7. Type 17 with pt
		// "1" starts nothing.
		push(app, "type", "7", "pt", "0");
		Intent main = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(7, main.getIntExtra("push_notify_type", 0));
		push(app, "type", "17", "pt", "1");
		assertNull(Shadows.shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void sundayReminderWithNoAlarmSetOpensTheAlarms() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		try {
			// a zone in which it is now two minutes past midnight on a Sunday, in the reminder's first five minutes
			long now = System.currentTimeMillis();
			Calendar sunday = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			sunday.setTimeInMillis(now);
			sunday.set(Calendar.HOUR_OF_DAY, 0);
			sunday.set(Calendar.MINUTE, 2);
			// Moves forward a day at a time until the candidate is a Sunday at 00:02 UTC strictly
			// after now.
			while (sunday.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY || sunday.getTimeInMillis() <= now) {
				sunday.add(Calendar.DATE, 1);
			}
			// The default zone's offset is set to the gap between now and that instant. Worked
			// case: if the candidate is 3 days ahead, the offset is about 259,200,000 ms, and
			// local time now reads Sunday 00:02.
			TimeZone.setDefault(new SimpleTimeZone((int) (sunday.getTimeInMillis() - now), "sunday"));
			// the weekly alarm the app set at its start fires
			for (ShadowAlarmManager.ScheduledAlarm a : Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
				// Fires only the repeating alarm whose interval is one week, 7 × 24 × 60 × 60 ×
				// 1000 = 604,800,000 ms.
				if (a.interval == 7L * 24 * 60 * 60 * 1000) a.operation.send();
			}
			// Firing the alarm starts AlarmMusicService. The service is built from that started
			// intent and given one start command, which posts the reminder.
			Robolectric.buildService(AlarmMusicService.class, Shadows.shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
			Notification n = bar.getNotification(100);
			assertEquals(app.getString(R.string.alarmklaxon_notify), Shadows.shadowOf(n).getContentText().toString());
			assertEquals(MainActivity.class.getName(), opens(n).getComponent().getClassName());
		} finally {
			// The saved zone is restored even when an assertion fails, so later tests see the
			// usual time.
			TimeZone.setDefault(zone);
		}
	}
}
