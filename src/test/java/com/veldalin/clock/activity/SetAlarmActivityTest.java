/*
 * Drives the alarm editor through Robolectric and checks the results through AlarmHelper and the
 * AlarmManager shadow. It covers the main screen's add button, the list's edit and delete paths,
 * the couple flag and a collected custom ringtone. Most tests build SetAlarmActivity with open,
 * passing the intent another screen started. The rightButton click saves the alarm, and the
 * assertions that follow read back what that click stored and scheduled.
 */
package com.veldalin.clock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.superdeskclock.Alarm;
import com.android.superdeskclock.AlarmHelper;
import com.veldalin.clock.StubHosts;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.AppointInfo;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.manager.AlarmSyncManager;
import com.veldalin.clock.task.DataSyncManager;
import com.veldalin.clock.view.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SetAlarmActivityTest {

	private Application app;
	private ContentResolver resolver;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		resolver = app.getContentResolver();
		StubHosts.point(app);
		// the managers outlive a test's application: bind them to this one
		DataSyncManager.getInstance().init();
		AlarmSyncManager.getInstance().init();
	}

	/** The alarm AlarmHelper scheduled (the application schedules its own service alarms too). */
	public static ShadowAlarmManager.ScheduledAlarm scheduledClockAlarm(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Scans every alarm the shadow holds and keeps the first whose saved PendingIntent carries
		// ALARM_ALERT_ACTION, so the application's other alarms are skipped. A null result means
		// none is scheduled, which the delete test relies on.
		for (ShadowAlarmManager.ScheduledAlarm s : shadowOf(am).getScheduledAlarms()) {
			if (AlarmHelper.ALARM_ALERT_ACTION.equals(shadowOf(s.operation).getSavedIntent().getAction())) {
				return s;
			}
		}
		return null;
	}

	private SetAlarmActivity open(Intent intent) {
		// setup() takes the activity through create, start and resume, so its views are laid out
		// and its listeners attached before a test clicks them.
		return Robolectric.buildActivity(SetAlarmActivity.class, intent).setup().get();
	}

	private static Alarm storedAlarm(int hour, int minutes, String label) {
		// Builds an enabled alarm in memory only; it is stored when a test passes it to
		// AlarmHelper.addAlarm.
		Alarm alarm = new Alarm();
		alarm.enabled = true;
		alarm.hour = hour;
		alarm.minutes = minutes;
		alarm.label = label;
		return alarm;
	}

	@Test
	public void alarmAddedFromTheMainScreenIsStoredListedAndScheduled() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// Idles the main looper so work the main screen posted during setup has run before the add
		// button is clicked.
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.rightButton).performClick();
		// The add button opens a mode dialog; picking the random mode starts SetAlarmActivity, and
		// open takes that intent from the shadow's started list.
		ShadowDialog.getLatestDialog().findViewById(R.id.set_alarm_mode_random_layout).performClick();
		SetAlarmActivity set = open(shadowOf(main).getNextStartedActivity());

		((WheelView) set.findViewById(R.id.thour)).setCurrentItem(6);
		((WheelView) set.findViewById(R.id.tmins)).setCurrentItem(30);
		((EditText) set.findViewById(R.id.label)).setText("Gym");
		// Opens the day picker; its third button sets the repeat value that is later read back as
		// 0x1f.
		set.findViewById(R.id.selectdays).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.menu_mydialog_btn3).performClick();
		// One save click both stores and schedules the alarm, so afterwards exactly one row exists
		// and the activity is finishing.
		set.findViewById(R.id.rightButton).performClick();

		assertTrue(set.isFinishing());
		List<Alarm> alarms = AlarmHelper.getAlarmList(resolver);
		assertEquals(1, alarms.size());
		Alarm alarm = alarms.get(0);
		// The wheel's item index is read back as the value: item 6 gives hour 6 and item 30 gives
		// minutes 30.
		assertEquals(6, alarm.hour);
		assertEquals(30, alarm.minutes);
		assertEquals("Gym", alarm.label);
		assertEquals(0x1f, alarm.repeat.getValue());
		assertTrue(alarm.enabled);
		// The scheduled trigger must equal the stored alarm's time, which ties the database row to
		// the AlarmManager entry.
		assertEquals(alarm.time, scheduledClockAlarm(app).getTriggerAtMs());

		// Pausing and resuming makes the main screen reload its list, so the new alarm appears
		// without rebuilding the activity.
		controller.pause().resume();
		ListView list = (ListView) main.findViewById(R.id.alarm_time_listview);
		// The adapter counts one row beyond the single alarm, and the alarm sits at position 1,
		// shown as zero-padded 06:30 with its label.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("06:30", ((TextView) row.findViewById(R.id.alarm_item_time)).getText().toString());
		assertEquals("Gym", ((TextView) row.findViewById(R.id.label)).getText().toString());
	}

	@Test
	public void alarmIsEditedAndDeletedFromTheList() {
		Alarm alarm = storedAlarm(7, 0, "Old");
		// The alarm is stored before MainActivity is built, so the list holds it at position 1 on
		// first load. Its id is the key the edit intent must carry.
		AlarmHelper.addAlarm(app, alarm);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) main.findViewById(R.id.alarm_time_listview);
		// Clicking row 1 starts the editor with that row's alarm id under alarm_id.
		list.performItemClick(null, 1, list.getAdapter().getItemId(1));
		Intent edit = shadowOf(main).getNextStartedActivity();
		assertEquals(alarm.id, edit.getIntExtra("alarm_id", -1));

		SetAlarmActivity set = open(edit);
		// An editor opened for an existing alarm shows the delete row.
		assertEquals(View.VISIBLE, set.findViewById(R.id.delete_alarm_layout).getVisibility());
		((WheelView) set.findViewById(R.id.thour)).setCurrentItem(8);
		((EditText) set.findViewById(R.id.label)).setText("New");
		set.findViewById(R.id.rightButton).performClick();
		Alarm edited = AlarmHelper.getAlarm(resolver, alarm.id);
		assertEquals("New", edited.label);
		assertEquals(8, edited.hour);
		// Saving an edit updates the row in place (hour 8, label New) and still leaves one alarm;
		// the schedule moves to the new time.
		assertEquals(1, AlarmHelper.getAlarmList(resolver).size());
		assertEquals(edited.time, scheduledClockAlarm(app).getTriggerAtMs());

		// Reopening with the same intent edits the alarm as it now stands, after the first edit.
		set = open(edit);
		set.findViewById(R.id.delete_alarm_layout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alert_mydialog_ok).performClick();
		// Idles the looper so work posted by the confirm click runs before the checks that both
		// the row and the scheduled alarm are gone.
		ShadowLooper.idleMainLooper();
		assertTrue(set.isFinishing());
		assertNull(AlarmHelper.getAlarm(resolver, alarm.id));
		assertNull(scheduledClockAlarm(app));
	}

	@Test
	public void coupleAlarmIsSavedAndReopenedAsACoupleAlarm() {
		SetAlarmActivity set = open(new Intent(app, SetAlarmActivity.class).putExtra("isCouple", true));
		// The isCouple extra hides the sex row; saving with the defaults then stores ringCode 5.
		assertEquals(View.GONE, set.findViewById(R.id.sex_layout).getVisibility());
		set.findViewById(R.id.rightButton).performClick();
		Alarm alarm = AlarmHelper.getAlarmList(resolver).get(0);
		assertEquals(5, alarm.ringCode);

		// Reopened by id alone, the editor still treats the alarm as a couple alarm and hides the
		// custom ringtone row.
		set = open(new Intent(app, SetAlarmActivity.class).putExtra("alarm_id", alarm.id));
		assertEquals(View.GONE, set.findViewById(R.id.custom_layout).getVisibility());
	}

	@Test
	public void collectedSoundBecomesTheRingtone() throws Exception {
		// Two users are registered, and the first user's id is read between the two calls. So the
		// collected sound is owned by Singer, while it is collected under the second user,
		// sleeper.
		assertTrue(StubHosts.register(StubHosts.newMobile(), "pwd123", "Singer"));
		String ownerId = MyApplication.getInstance().getUserId();
		assertTrue(StubHosts.register(StubHosts.newMobile(), "pwd123", "sleeper"));
		AppointInfo collected = new AppointInfo();
		collected.setTaId(ownerId);
		collected.setAlarmId("4711");
		collected.setName("Birds");
		collected.setDuration("3000");
		assertTrue(ApiClient.getInstance().collect(Collections.singletonList(collected), new StateBean()));

		SetAlarmActivity set = open(new Intent(app, SetAlarmActivity.class));
		((CheckBox) set.findViewById(R.id.custom_offon_checkbox)).setChecked(true);
		set.findViewById(R.id.select_ringtone_layout).performClick();
		// Turning custom on and tapping the ringtone row starts the picker for a result; the
		// picker is built from that same intent.
		Intent pickIntent = shadowOf(set).getNextStartedActivityForResult().intent;
		CustomCollectionAlarmActivity pick = Robolectric.buildActivity(CustomCollectionAlarmActivity.class, pickIntent)
				.setup().get();
		// The picker fills its list off the main thread. The loop idles the looper and sleeps
		// until an item arrives, for at most 200 × 50 ms, about 10 s.
		for (int i = 0; i < 200 && pick.items.isEmpty(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertEquals(1, pick.items.size());
		ListView list = (ListView) pick.findViewById(R.id.custom_collection_listview);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Singer", ((TextView) row.findViewById(R.id.nickNm)).getText().toString());
		// Clicking the row sets the picker's result, which receiveResult hands back to the editor
		// as if the picker had closed.
		row.performClick();
		ShadowLooper.idleMainLooper();

		shadowOf(set).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
		set.findViewById(R.id.rightButton).performClick();
		Alarm alarm = AlarmHelper.getAlarmList(resolver).get(0);
		// Saving then stores ringCode 4 and the collected alarm id: the string "4711" is read back
		// as the int 4711.
		assertEquals(4, alarm.ringCode);
		assertEquals(4711, alarm.customAlarmId);
	}

	@Test
	public void customRingtoneWithoutAPickIsNotSaved() {
		SetAlarmActivity set = open(new Intent(app, SetAlarmActivity.class));
		((CheckBox) set.findViewById(R.id.custom_offon_checkbox)).setChecked(true);
		// Custom is on but nothing was picked, so save shows the unselect toast, stores nothing
		// and keeps the editor open.
		set.findViewById(R.id.rightButton).performClick();
		assertEquals(app.getString(R.string.set_alarm_custom_unselect_toast), ShadowToast.getTextOfLatestToast());
		assertTrue(AlarmHelper.getAlarmList(resolver).isEmpty());
		assertFalse(set.isFinishing());
	}
}
