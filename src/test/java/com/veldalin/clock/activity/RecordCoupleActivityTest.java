/*
 * Drives the couple screen against stub hosts: binding two accounts by partner code, the messages
 * shown for a wrong code and for one's own code, and uploading a recording for the partner.
 * Several accounts are registered one after another, and login switches the app's current user
 * between them, so the order of register and login calls decides whose session each screen and API
 * call uses. The screen does its work on background tasks and delayed handlers, so tests poll with
 * waitFor or idle until its fields or toasts change. A recording is faked by feeding
 * ShadowAudioRecord a generated tone and giving ShadowMediaPlayer a duration worked out from the
 * MP3's size.
 */
package com.veldalin.clock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veldalin.clock.StubHosts;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.AlarmReq;
import com.veldalin.clock.bean.AlarmResBean;
import com.veldalin.clock.bean.BindCoupleReq;
import com.veldalin.clock.bean.SessionBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.AlarmApi;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.task.DataSyncManager;

import static com.veldalin.clock.activity.ShopTests.waitFor;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class RecordCoupleActivityTest {

	/**
	 * Application used for pointing at the stub hosts and for reading expected strings.
	 */
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		StubHosts.point(app);
	}

	/**
	 * Opens the screen for the current user and waits until their own partner code has loaded into
	 * my_cp_content.
	 */
	private RecordCoupleActivity open() throws Exception {
		final RecordCoupleActivity a = Robolectric.buildActivity(RecordCoupleActivity.class).setup().get();
		waitFor(() -> ((TextView) a.findViewById(R.id.my_cp_content)).getText().length() > 0);
		return a;
	}

	/**
	 * Opens the bind dialog, types a code in its second edit text and confirms. The toast, or the
	 * change in binding, comes later and is awaited by the caller.
	 */
	private void typeCode(RecordCoupleActivity a, CharSequence code) {
		a.findViewById(R.id.couple_bind).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.alert_mydialog_edittext2)).setText(code);
		d.findViewById(R.id.alert_mydialog_ok).performClick();
	}

	@Test
	public void bindByPartnerCodeThenUnbind() throws Exception {
		String mobileA = StubHosts.newMobile();
		assertTrue(StubHosts.register(mobileA, "pwd123", "alice"));
		// Alice's id is read straight after her registration, while she is still the current user.
		final String idA = MyApplication.getInstance().getUserId();
		CharSequence codeA = ((TextView) open().findViewById(R.id.my_cp_content)).getText();

		assertTrue(StubHosts.register(StubHosts.newMobile(), "pwd123", "bob"));
		final RecordCoupleActivity b = open();
		CharSequence codeB = ((TextView) b.findViewById(R.id.my_cp_content)).getText();
		// Bob enters alice's code. This only sends a request: coupleUser becomes alice, but bound
		// stays false until she answers.
		typeCode(b, codeA);
		waitFor(() -> idA.equals(b.coupleUser.getUserId()));
		assertFalse(b.bound);
		// asked again while alice hasn't answered: the request is already sent
		ShadowToast.reset();
		typeCode(b, codeA);
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(app.getString(R.string.couple_bind_tips1), ShadowToast.getTextOfLatestToast());

		// alice answers with bob's code: the two are a couple
		assertTrue(DataSyncManager.getInstance().mobileLogin(mobileA, "pwd123", "86", new StateBean()));
		final RecordCoupleActivity a = open();
		// Alice answering with bob's code completes the pair in both directions, and bound turns
		// true.
		typeCode(a, codeB);
		waitFor(() -> a.bound);

		a.findViewById(R.id.couple_cancel).performClick();
		waitFor(() -> !a.bound);
		// After unbinding, the server reports exist as "0" for the current user, alice.
		assertEquals("0", ApiClient.getInstance().getCouple(new SessionBean(), new StateBean()).getExist());
	}

	@Test
	public void wrongAndOwnCodesShowTheirMessages() throws Exception {
		assertTrue(StubHosts.register(StubHosts.newMobile(), "pwd123", "carol"));
		final RecordCoupleActivity a = open();
		// A code that matches no user gives tips3.
		typeCode(a, "000000");
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(app.getString(R.string.couple_bind_tips3), ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		// Entering the user's own code gives a different message, tips6.
		typeCode(a, ((TextView) a.findViewById(R.id.my_cp_content)).getText());
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(app.getString(R.string.couple_bind_tips6), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * One step of about 50 ms: the main looper's clock moves on and real time passes too, so
	 * background encoding can catch up.
	 */
	private static void idle() throws InterruptedException {
		// The screen's handlers post with short delays: let the main clock run on with real time.
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		Thread.sleep(50);
	}

	/**
	 * Binds with the code through the API alone, skipping the dialog. A null answer fails the
	 * test.
	 */
	private static void bind(String code) {
		BindCoupleReq req = new BindCoupleReq();
		req.setCode(code);
		assertNotNull(ApiClient.getInstance().addCouple(req, new StateBean()));
	}

	@Test
	public void recordingIsUploadedForThePartner() throws Exception {
		String mobileA = StubHosts.newMobile(), mobileB = StubHosts.newMobile();
		assertTrue(StubHosts.register(mobileA, "pwd123", "dora"));
		String idA = MyApplication.getInstance().getUserId();
		// getCouple gives the code of whoever is current, so each code is read straight after that
		// user registers.
		String codeA = ApiClient.getInstance().getCouple(new SessionBean(), new StateBean()).getCode();
		assertTrue(StubHosts.register(mobileB, "pwd123", "eric"));
		String codeB = ApiClient.getInstance().getCouple(new SessionBean(), new StateBean()).getCode();
		// Eric, now current, enters dora's code. Dora then logs back in and enters eric's, which
		// completes the pair.
		bind(codeA);
		assertTrue(DataSyncManager.getInstance().mobileLogin(mobileA, "pwd123", "86", new StateBean()));
		bind(codeB);
		final RecordCoupleActivity a = open();
		waitFor(() -> a.bound);

		// The microphone gives 3 s of a 440 Hz tone, then no samples; the device's decoder reads a 64 kbit/s MP3.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(
				(int) (new File(RecordCoupleActivity.recordPath).length() / 8), 0));
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			int pos;

			@Override
			public int readInShortArray(short[] array, int off, int size, boolean blocking) {
				// 3 seconds at 44100 Hz is 132300 samples. After pos reaches that, n is 0 and
				// reads return no samples.
				int n = Math.min(size, 44100 * 3 - pos);
				for (int i = 0; i < n; i++) array[off + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * (pos + i) / 44100));
				pos += n;
				return n;
			}
		});
		final File mp3 = new File(RecordCoupleActivity.recordPath);
		mp3.delete();
		a.findViewById(R.id.startRecord).performClick();
		// Waits until at least 22000 bytes (8000 × 3 − 2000) have been encoded, or for 200 steps,
		// whichever comes first.
		for (int i = 0; i < 200 && mp3.length() < 8000L * 3 - 2000; i++) idle();
		// While it records, the screen offers to stop.
		assertEquals(2, a.playStopButton.getTag());
		a.findViewById(R.id.play_stop_Record).performClick();
		// Polls until the start button's tag becomes 3, the state in which the upload button
		// shows.
		for (int i = 0; i < 100 && (Integer) a.startRecordButton.getTag() != 3; i++) idle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.uploadBtn).getVisibility());
		// The source is cleared before uploading, so no further samples are produced.
		ShadowAudioRecord.clearSource();
		a.findViewById(R.id.uploadBtn).performClick();
		waitFor(() -> app.getString(R.string.couple_upload_success).equals(ShadowToast.getTextOfLatestToast()));

		// Eric finds it among the recordings sent to him.
		assertTrue(DataSyncManager.getInstance().mobileLogin(mobileB, "pwd123", "86", new StateBean()));
		// Eric is logged in again here, so this lists the recordings sent to him.
		List<AlarmResBean> got = AlarmApi.getInstance().getFriendAlarms(new AlarmReq(), new StateBean()).getAlarmList();
		assertEquals(1, got.size());
		assertEquals(idA, got.get(0).getUserId());
		// The uploaded recording reaches him with dora as sender and alarm type "10".
		assertEquals("10", got.get(0).getAlarmType());
	}
}
