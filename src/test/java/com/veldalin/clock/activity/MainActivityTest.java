/*
 * Builds MainActivity under Robolectric against stub hosts. It checks the first tab, tab
 * switching, and the side-menu targets for a logged-in user and for a guest, as well as the weekly
 * alarm the application schedules at start. Fragment checks go through shown, which first lets the
 * main looper run the posted fragment transaction.
 */
package com.veldalin.clock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.veldalin.clock.StubHosts;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.fragment.AlarmFragment;
import com.veldalin.clock.fragment.FindFragment;
import com.veldalin.clock.fragment.MessageListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private Application app;

	@Before
	public void pointAtStubs() {
		app = RuntimeEnvironment.getApplication();
		StubHosts.point(app);
	}

	/**
	 * showTab commits its replace asynchronously, so the looper is idled before the fragment in
	 * main_content is read.
	 */
	private Fragment shown(MainActivity activity) {
		ShadowLooper.idleMainLooper();
		return activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
	}

	@Test
	public void launcherOpensOnTheAlarmList() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(shown(activity) instanceof AlarmFragment);
		// Finding the alarm list view shows that the fragment's layout is in the activity's view
		// tree, not only attached.
		assertNotNull(activity.findViewById(R.id.alarm_time_listview));
	}

	/** The app's start sets the weekly Sunday 22:00 notice; its first one is still ahead, not due at once. */
	@Test
	public void theWeekendNoticeIsSetForTheComingSundayNight() {
		// No activity is built, so the alarm must come from the application's start alone. Of all
		// scheduled alarms, the last one whose intent action is "weekend.notify" is kept.
		ShadowAlarmManager.ScheduledAlarm weekend = null;
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			if ("weekend.notify".equals(shadowOf(a.operation).getSavedIntent().getAction())) weekend = a;
		}
		long now = System.currentTimeMillis();
		// The trigger must be after now and at most seven days ahead: 7 × 24 × 3600 × 1000 =
		// 604,800,000 ms.
		assertTrue(weekend.triggerAtTime > now && weekend.triggerAtTime <= now + 7 * 24 * 3600 * 1000L);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(weekend.triggerAtTime);
		// Day and hour are read in the default time zone of the Calendar.
		assertEquals(Calendar.SUNDAY, at.get(Calendar.DAY_OF_WEEK));
		assertEquals(22, at.get(Calendar.HOUR_OF_DAY));
	}

	@Test
	public void eachTabOpensItsScreen() {
		// No user signs up here, since tab clicks pass no login check.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.main_find_layout).performClick();
		assertTrue(shown(activity) instanceof FindFragment);
		assertTrue(activity.findViewById(R.id.main_find_layout).isSelected());
		activity.findViewById(R.id.main_message_layout).performClick();
		assertTrue(shown(activity) instanceof MessageListFragment);
		activity.findViewById(R.id.main_alarm_layout).performClick();
		assertTrue(shown(activity) instanceof AlarmFragment);
	}

	@Test
	public void sideMenuEntriesOpenTheirScreens() {
		// A new mobile user is registered first, so the menu entries pass the login check instead
		// of opening LoginActivity.
		assertTrue(StubHosts.register(StubHosts.newMobile(), "pwd123", "menu"));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] ids = { R.id.menu_mydialog_layout1, R.id.menu_mydialog_layout2, R.id.menu_mydialog_layout3,
				R.id.my_coins_layout, R.id.score_menu_layout, R.id.menu_setting };
		Class<?>[] screens = { RecordMainActivity.class, CollectionActivity.class, FriendsActivity.class,
				MyCoinsWithdrawalActivity.class, MyScoreActivity.class, SettingActivity.class };
		// ids and screens are paired by index. Each getNextStartedActivity call takes the intent
		// just started, so every click is checked on its own.
		for (int i = 0; i < ids.length; i++) {
			activity.findViewById(ids[i]).performClick();
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void sideMenuSendsAGuestToLogin() {
		// With the session cleared, the collection entry, like any menu entry, starts
		// LoginActivity instead of its own screen.
		MyApplication.getInstance().clearSession();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.menu_mydialog_layout2).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
