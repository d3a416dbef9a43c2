/*
 * Robolectric tests for the ringing screen and for friends' voice recordings that wake the user.
 * fire adds an alarm, takes the broadcast that AlarmManager has scheduled for it, hands that
 * broadcast to AlarmReceiver directly and returns the activity it started. The social tests upload
 * a recording as one user, switch the app back to the sleeper, and wait on the AsyncTask serial
 * executor for downloads and posts. The ringing screen is then dragged from y = 100 to the bottom
 * of the display, after which it shows the sender's name.
 */
package com.veldalin.clock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.TextView;

import com.android.superdeskclock.Alarm;
import com.android.superdeskclock.AlarmHelper;
import com.android.superdeskclock.AlarmReceiver;
import com.veldalin.clock.SocialUsers;
import com.veldalin.clock.StubHosts;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.AlarmRes;
import com.veldalin.clock.bean.ListReq;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.WakeBean;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.manager.AlarmSyncManager;
import com.veldalin.clock.task.DataSyncManager;
import com.veldalin.clock.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ClockFullScreenTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		StubHosts.point(app);
		// the managers outlive a test's application: bind them to this one
		DataSyncManager.getInstance().init();
		AlarmSyncManager.getInstance().init();
		// Every player reports 3000 ms, so the downloaded voices play without real audio in them.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		// the downloaded voices are looked up on the SD card
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Adds the alarm, then lets the AlarmManager fire the broadcast it scheduled; returns the screen it opened. */
	private Intent fire(Alarm alarm) {
		AlarmHelper.addAlarm(app, alarm);
		// The saved intent of the scheduled PendingIntent is the broadcast the alarm would send
		// when it goes off.
		Intent scheduled = shadowOf(SetAlarmActivityTest.scheduledClockAlarm(app).operation).getSavedIntent();
		// Delivered straight to the receiver instead of waiting for the alarm time.
		new AlarmReceiver().onReceive(app, scheduled);
		return shadowOf(app).getNextStartedActivity();
	}

	/** The app's AsyncTasks (the download, wake.add, wake.addPraise) run one after another: waits until they are through. */
	private static void waitForSerialTasks() throws Exception {
		// An empty task queued behind the app's tasks: the serial executor runs one task at a time
		// in order, so when this one is done, all earlier ones are done; get throws after 10 s and
		// fails the test.
		FutureTask<Void> after = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(after);
		after.get(10, TimeUnit.SECONDS);
	}

	@Test
	public void firedOneTimeAlarmOpensTheRingingScreenAndTurnsOff() {
		Alarm alarm = new Alarm();
		alarm.enabled = true;
		alarm.label = "Early";
		Intent ring = fire(alarm);
		assertEquals(ClockFullScreen.class.getName(), ring.getComponent().getClassName());
		Alarm rung = ring.getParcelableExtra(AlarmHelper.ALARM_INTENT_EXTRA);
		assertEquals(alarm.id, rung.id);
		assertEquals("Early", rung.label);
		// A new Alarm with no repeat set is turned off in the provider once it has fired.
		assertFalse(AlarmHelper.getAlarm(app.getContentResolver(), alarm.id).enabled);
		assertNotNull(Robolectric.buildActivity(ClockFullScreen.class, ring).setup().get());
	}

	@Test
	public void aFriendsRecordingPushedToMeRingsMyAlarm() throws Exception {
		StubHosts.register(StubHosts.newMobile(), "pwd123", "sleeper");
		// register leaves the app signed in as the user it made, so the sleeper's id and session
		// are kept before Friend is registered.
		String sleeperId = MyApplication.getInstance().getUserId(), sleeperSession = MyApplication.getInstance().getSession();
		StubHosts.register(StubHosts.newMobile(), "pwd123", "Friend");
		File voice = new File(app.getCacheDir(), "friend.amr");
		try (FileOutputStream out = new FileOutputStream(voice)) {
			out.write(new byte[2048]);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", MyApplication.getInstance().getUserId());
		params.put("session", MyApplication.getInstance().getSession());
		params.put("flen", String.valueOf(voice.length()));
		params.put("recordType", "2");
		params.put("forUser", sleeperId);
		params.put("duration", "3000");
		// Uploaded while signed in as Friend, for the sleeper given in forUser.
		ClockApi.getInstance().uploadAlarmRecord(params, voice, new StateBean());

		// Back as the sleeper, who receives the push and owns the alarm.
		MyApplication.getInstance().setUserId(sleeperId);
		MyApplication.getInstance().setSessionId(sleeperSession);
		// The push handler downloads the recording on an AsyncTask, which waitForSerialTasks waits
		// out.
		SocialUsers.push(app, "type", "7", "pt", "1");
		waitForSerialTasks();
		Alarm alarm = new Alarm();
		alarm.enabled = true;
		ClockFullScreen screen = Robolectric.buildActivity(ClockFullScreen.class, fire(alarm)).setup().get();
		int bottom = screen.getResources().getDisplayMetrics().heightPixels;
		screen.touchImage.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// A drag from y = 100 to the full display height dismisses the ringing and brings up the
		// sender's name.
		screen.touchImage.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, bottom, 0));
		assertEquals("Friend", ((TextView) screen.findViewById(R.id.username1)).getText().toString());
	}

	@Test
	public void stoppingAndLikingTheSendersVoiceIsRecordedOnTheServer() throws Exception {
		StubHosts.register(StubHosts.newMobile(), "pwd123", "Singer");
		String singerId = MyApplication.getInstance().getUserId();
		File voice = new File(app.getCacheDir(), "voice.amr");
		try (FileOutputStream out = new FileOutputStream(voice)) {
			out.write(new byte[2048]);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", singerId);
		params.put("session", MyApplication.getInstance().getSession());
		params.put("flen", String.valueOf(voice.length()));
		params.put("recordType", "0");
		params.put("name", "Morning");
		params.put("duration", "3000");
		String alarmId = ClockApi.getInstance().uploadAlarmRecord(params, voice, new StateBean()).getAlarmId();

		StubHosts.register(StubHosts.newMobile(), "pwd123", "sleeper");
		AlarmRes wanted = new AlarmRes();
		wanted.setUserId(singerId);
		wanted.setAlarmId(alarmId);
		// The sleeper downloads the singer's recording; ringCode 4 and customAlarmId then tie the
		// alarm to that file.
		AlarmSyncManager.getInstance().syncAlarmFiles(Collections.singletonList(wanted));
		Alarm alarm = new Alarm();
		alarm.enabled = true;
		alarm.ringCode = 4;
		alarm.customAlarmId = Integer.parseInt(alarmId);
		// Waits for the download before the alarm fires, so the screen finds the file.
		waitForSerialTasks();

		ClockFullScreen screen = Robolectric.buildActivity(ClockFullScreen.class, fire(alarm)).setup().get();
		int bottom = screen.getResources().getDisplayMetrics().heightPixels;
		screen.touchImage.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		screen.touchImage.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, bottom, 0));
		assertEquals("Singer", ((TextView) screen.findViewById(R.id.username1)).getText().toString());
		screen.findViewById(R.id.check_like_button).performClick();
		// The like is posted on an AsyncTask; the looper is then idled so the task's main-thread
		// result runs before score_wakeup is read.
		waitForSerialTasks();
		ShadowLooper.idleMainLooper();
		assertEquals(2, PreferenceHelper.getInt2("score_wakeup", 0));

		// the sleeper's wake-ups on the server: who woke me, with what, and whether I liked it
		ListReq req = new ListReq();
		req.setType("0");
		req.setStartTime("0");
		// The newest wake-up entry for the sleeper names the singer and the recording, and is
		// marked both woken and liked.
		WakeBean wake = ClockApi.getInstance().fetchWakeList(req, new StateBean()).getWakeList().get(0);
		assertEquals(singerId, wake.getUserId());
		assertEquals(alarmId, wake.getAlarmId());
		assertEquals("1", wake.getIsWup());
		assertEquals("1", wake.getIsPraise());
	}
}
