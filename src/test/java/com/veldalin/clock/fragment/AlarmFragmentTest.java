/*
 * Checks the launcher's check for a dropped system alarm. An enabled alarm is added, and the time
 * stored as "previous_alarm" is compared with the next alarm's time when MainActivity starts. If
 * they differ, the app shows a notice whose OK opens ShouldKnowActivity and schedules the alarm
 * again. If they match, no dialog appears.
 */
package com.veldalin.clock.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;

import com.android.superdeskclock.Alarm;
import com.android.superdeskclock.AlarmHelper;
import com.veldalin.clock.StubHosts;
import com.veldalin.clock.activity.MainActivity;
import com.veldalin.clock.activity.R;
import com.veldalin.clock.activity.SetAlarmActivityTest;
import com.veldalin.clock.activity.ShouldKnowActivity;
import com.veldalin.clock.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AlarmFragmentTest {

	/**
	 * Adds an enabled alarm through AlarmHelper. The helper fills in alarm.time, which the tests
	 * then use as the expected trigger.
	 */
	private static Alarm addAlarm(Application app) {
		Alarm alarm = new Alarm();
		alarm.enabled = true;
		AlarmHelper.addAlarm(app, alarm);
		return alarm;
	}

	@Test
	public void lostAlarmOpensShouldKnowAndSchedulesAgain() {
		Application app = RuntimeEnvironment.getApplication();
		StubHosts.point(app);
		Alarm alarm = addAlarm(app);
		// the system dropped the alarm: what was last scheduled is not the next alarm
		PreferenceHelper.putLong("previous_alarm", alarm.time - 60000);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The check posts its dialog on the main looper, so the looper is run before the latest
		// dialog is read.
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.alarm_lost_toast_content),
				((android.widget.TextView) dialog.findViewById(R.id.alert_mydialog_content)).getText().toString());
		dialog.findViewById(R.id.alert_mydialog_ok).performClick();
		ShadowLooper.idleMainLooper();

		assertEquals(ShouldKnowActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// After OK the alarm is scheduled again at its own time.
		assertEquals(alarm.time, SetAlarmActivityTest.scheduledClockAlarm(app).getTriggerAtMs());
		// The alarm's time is also stored as the new previous_alarm, so the next start finds them
		// equal.
		assertEquals(alarm.time, (long) PreferenceHelper.getLong2("previous_alarm", 0L));
	}

	@Test
	public void keptAlarmShowsNoNotice() {
		Application app = RuntimeEnvironment.getApplication();
		StubHosts.point(app);
		// No previous_alarm is stored here. Adding the alarm records it as scheduled, so the
		// launcher finds nothing to report.
		addAlarm(app);
		Robolectric.buildActivity(MainActivity.class).setup();
		ShadowLooper.idleMainLooper();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
