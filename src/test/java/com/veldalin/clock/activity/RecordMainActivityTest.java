/*
 * Covers the main record screen: recording a fake tone, the length and daily-limit rules,
 * playback, upload with the share and score screens after it, and the voice-signature and friend
 * modes. The logIn step signs up a fresh user before each test and fixes the player's duration to
 * the size of the MP3 on disk. record then feeds a tone into ShadowAudioRecord, presses start,
 * waits for encoding, presses start again to stop, and waits for the screen to leave its recording
 * state. The start button's tag holds the screen's state, and the tests read it as 1 after a
 * refusal, 2 while recording, 3 when recorded and 4 while playing.
 */
package com.veldalin.clock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.TextView;

import static com.veldalin.clock.SocialUsers.signUp;

import com.veldalin.clock.StubHosts;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.AlarmReq;
import com.veldalin.clock.bean.AlarmResBean;
import com.veldalin.clock.bean.ListReq;
import com.veldalin.clock.bean.RecordListBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.UserDetailBean;
import com.veldalin.clock.database.AlarmApi;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.utils.ClockHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RecordMainActivityTest {

	/**
	 * Screen under test, set by open and used by record.
	 */
	private RecordMainActivity activity;

	@Before
	public void logIn() throws Exception {
		// an upload within a second of the previous test's is ignored as a rapid repeat (ClockHelper.isRapidRepeat)
		Thread.sleep(1000);
		StubHosts.point(RuntimeEnvironment.getApplication());
		signUp("rec");
		// The device's decoder: a 64 kbit/s CBR MP3 lasts bytes * 8 / 64 ms.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(
				(int) (new File(RecordMainActivity.recordPath).length() / 8), 0));
	}

	/**
	 * Builds the screen with the intent, whose extras choose the mode: public upload, voice
	 * signature or friend.
	 */
	private void open(Intent intent) {
		activity = Robolectric.buildActivity(RecordMainActivity.class, intent).setup().get();
	}

	/**
	 * Clears the fake microphone so that no source carries over into the next test.
	 */
	@After
	public void release() {
		ShadowAudioRecord.clearSource();
	}

	/** The microphone gives a 440 Hz tone of the given length, then silence of no samples. */
	private void record(final int seconds) {
		// Samples to give before the end of input. For example, 7 seconds gives 308700.
		final int total = 44100 * seconds;
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			int pos;

			@Override
			public int readInShortArray(short[] a, int off, int size, boolean blocking) {
				int n = Math.min(size, total - pos);
				for (int i = 0; i < n; i++) {
					a[off + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * (pos + i) / 44100));
				}
				pos += n;
				return n;
			}
		});
		File mp3 = new File(RecordMainActivity.recordPath);
		mp3.delete();
		// The first press starts recording; the press after the wait stops it.
		activity.findViewById(R.id.startRecord).performClick();
		// 64 kbit/s: 8000 bytes a second of tone.
		for (int i = 0; i < 200 && mp3.length() < 8000L * seconds - 2000; i++) idle();
		activity.findViewById(R.id.startRecord).performClick();
		// Tag 2 means still recording. The loop ends once the stop has been processed, or after
		// 100 steps.
		for (int i = 0; i < 100 && (Integer) activity.startButton.getTag() == 2; i++) idle();
	}

	/**
	 * One step of about 50 ms on the main looper's clock and in real time. An interrupted sleep is
	 * rethrown unchecked, so callers need no throws clause.
	 */
	private static void idle() {
		// The screen's handlers post with short delays: let the main clock run on with real time.
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void recordedToneIsUploadedAndTheScoreShown() {
		open(new Intent());
		record(7);
		// Tag 3 and a time of "7" show that the 7-second take was kept.
		assertEquals(3, activity.startButton.getTag());
		assertEquals("7", activity.recordTimeText.getText().toString());
		((EditText) activity.findViewById(R.id.record_editText)).setText("Morning tone");
		activity.findViewById(R.id.okBtn).performClick();

		Intent share = null, score = null;
		// The share and score screens may start in either order, so each started intent is sorted
		// by class until both are found.
		for (int i = 0; i < 200 && (share == null || score == null); i++) {
			idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next == null) continue;
			if (next.getComponent().getClassName().equals(MyShareDialogActivity.class.getName())) share = next;
			if (next.getComponent().getClassName().equals(MyScoreDialogActivity.class.getName())) score = next;
		}
		assertNotNull(share);
		assertNotNull(score);
		List<RecordListBean> mine = ClockApi.getInstance().fetchAlarmList(new ListReq(), new StateBean());
		assertEquals(1, mine.size());
		// The share screen gets the id of the recording just uploaded, named as typed.
		assertEquals(share.getStringExtra("alarmId"), mine.get(0).getAlarmId());
		assertEquals("Morning tone", mine.get(0).getName());
		// A public upload raises the day's "soundnum" counter to 1.
		assertEquals(1, ClockHelper.getDailyCounter("soundnum", false));

		Robolectric.buildActivity(MyScoreDialogActivity.class, score).setup();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		String shown = ((TextView) dialog.findViewById(R.id.score_wakeup_dialog_content)).getText().toString();
		// The score dialog's text includes the score_value the upload passed on, which must be
		// positive.
		assertTrue(shown, shown.contains(String.valueOf(score.getIntExtra("score_value", 0))));
		assertTrue(score.getIntExtra("score_value", 0) > 0);
	}

	/** Each second of playback the play timer ticks (called here as the Chronometer does): it counts on while the recording plays. */
	@Test
	public void recordingPlaysBackWithItsTimerRunning() {
		open(new Intent());
		record(7);
		// With a take kept, the same button plays it back and the tag becomes 4.
		activity.findViewById(R.id.startRecord).performClick();
		Chronometer timer = (Chronometer) activity.findViewById(R.id.play_time);
		// The base is set 2 s back and one tick is called directly, so the timer reads "02/ 7s":
		// elapsed seconds, then the length.
		timer.setBase(SystemClock.elapsedRealtime() - 2000);
		timer.getOnChronometerTickListener().onChronometerTick(timer);
		assertEquals(4, activity.startButton.getTag());
		assertTrue(timer.isShown());
		assertEquals("02/ 7s", timer.getText().toString());
	}

	@Test
	public void recordingOfFiveSecondsOrLessIsRefused() {
		open(new Intent());
		// 3 seconds is within the 5-second minimum, so the take is thrown away: the tag goes back
		// to 1 and the limit toast shows.
		record(3);
		assertEquals(1, activity.startButton.getTag());
		assertEquals(activity.getString(R.string.record_restrict_time, 5), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fourthPublicUploadOfTheDayIsRefused() {
		open(new Intent());
		// Setting the counter to 3 means the next public upload would be the fourth, and okBtn
		// refuses it without any recording.
		for (int i = 0; i < 3; i++) ClockHelper.incrementDailyCounter("soundnum", false);
		activity.findViewById(R.id.okBtn).performClick();
		assertEquals(activity.getString(R.string.record_restrict_oneday), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recordingBecomesMyVoiceSignature() {
		// As the profile screen opens it.
		open(new Intent().putExtra("wakeMode", "record_voice_sign"));
		record(7);
		activity.findViewById(R.id.okBtn).performClick();
		for (int i = 0; i < 200 && !activity.isFinishing(); i++) idle();
		// 102 is the result code the profile editor waits for from this mode.
		assertEquals(102, shadowOf(activity).getResultCode());
		String vsign = MyApplication.getInstance().getVoiceSignature();
		assertTrue(vsign, vsign.endsWith(".mp3"));
		// The duration the app keeps for the voice signature is 7, the recorded seconds.
		assertEquals(7, MyApplication.getInstance().getVoiceSignatureDuration());
		UserDetailBean me = ApiClient.getInstance().getUserDetail("", new StateBean());
		// The server's voice signature for the user matches the one the app kept.
		assertEquals(vsign, me.getVsign());
	}

	@Test
	public void badRecordingExamplesOpenFromTheRecordScreen() {
		open(new Intent());
		activity.findViewById(R.id.alarm_bad_layout).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AlarmBadActivity.class.getName(), next.getComponent().getClassName());
		AlarmBadActivity bad = Robolectric.buildActivity(AlarmBadActivity.class, next).setup().get();
		assertEquals(bad.getString(R.string.alarm_bad_title1), ((TextView) bad.findViewById(R.id.TextTitle)).getText().toString());
	}

	@Test
	public void recordingForAFriendIsPushedToThatFriend() throws Exception {
		signUp("friend");
		String friendId = MyApplication.getInstance().getUserId();
		String friendSession = MyApplication.getInstance().getSession();
		// Signing up the caller makes them current, so the recording is sent from the caller to
		// the friend.
		signUp("caller");
		String callerId = MyApplication.getInstance().getUserId();
		// As a friend's profile opens it.
		open(new Intent().putExtra("wakeMode", "friends").putExtra("friendID", friendId).putExtra("nickname", "friend"));
		record(7);
		activity.findViewById(R.id.okBtn).performClick();
		for (int i = 0; i < 200 && !activity.isFinishing(); i++) idle();
		assertEquals(activity.getString(R.string.record_wake_up_friends), ShadowToast.getTextOfLatestToast());
		// A recording for a friend is not a public one: it does not count against the daily limit.
		assertEquals(0, ClockHelper.getDailyCounter("soundnum", false));

		// Changing to the friend's saved id and session lets the test read the recordings pushed
		// to them.
		MyApplication.getInstance().setUserId(friendId);
		MyApplication.getInstance().setSessionId(friendSession);
		List<AlarmResBean> pushed = AlarmApi.getInstance().getFriendAlarms(new AlarmReq(), new StateBean()).getAlarmList();
		assertEquals(1, pushed.size());
		assertEquals(callerId, pushed.get(0).getUserId());
	}
}
