/*
 * Signs up users against stub hosts, uploads real MP3 recordings through ClockApi, and drives
 * RecordHistoryActivity. It renames and deletes from the long-press menus and checks the server
 * list, lists a device-only recording beside a server one and plays its file, and follows another
 * user's impression to its screens. Here waitFor polls and then asserts, so a condition still
 * false after the last round fails the test.
 */
package com.veldalin.clock.activity;

import static com.veldalin.clock.SocialUsers.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.uraroji.garage.android.lame.SimpleLame;
import com.veldalin.clock.SocialUsers;
import com.veldalin.clock.StubHosts;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.AlarmRecordRes;
import com.veldalin.clock.bean.ImpressAddBean;
import com.veldalin.clock.bean.ImpressReq;
import com.veldalin.clock.bean.ListReq;
import com.veldalin.clock.bean.RecordListBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.utils.Md5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RecordHistoryActivityTest {

	/** Uploads one second of a tone, encoded by the app's MP3 encoder, as a public recording. */
	static String upload(String name) throws Exception {
		// 44,100 samples at a 44,100 Hz rate make one second. Each sample is a 440 Hz sine of
		// amplitude 8000. For i = 25 the angle is 2π·440·25/44100 ≈ 1.567 rad, so the sample is
		// about 7999.
		short[] pcm = new short[44100];
		for (int i = 0; i < pcm.length; i++) pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 44100));
		// One output buffer is reused: the encoded bytes are written to the file before flush
		// fills it again from the start.
		byte[] mp3 = new byte[100000];
		File file = File.createTempFile("tone", ".mp3");
		SimpleLame.a(44100, 1, 44100, 64);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The same samples go in as both left and right channels, and encode's return value
			// gives how many buffer bytes are written.
			out.write(mp3, 0, SimpleLame.encode(pcm, pcm, pcm.length, mp3));
			out.write(mp3, 0, SimpleLame.flush(mp3));
		}
		SimpleLame.close();
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		Map<String, String> p = new HashMap<String, String>();
		// The upload runs as whichever user signed up last, with that user's session.
		p.put("userId", app.getUserId());
		p.put("session", app.getSession());
		// The file's MD5 and its length are sent with the file.
		p.put("fmd5", Md5Util.md5File(file));
		p.put("flen", String.valueOf(file.length()));
		p.put("duration", "1000");
		p.put("recordType", "0");
		p.put("name", name);
		AlarmRecordRes res = ClockApi.getInstance().uploadAlarmRecord(p, file, new StateBean());
		// The tests later look for this id in the list and on the server.
		return res.getAlarmId();
	}

	static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		// At most 200 rounds, each idling the main looper by 50 ms and sleeping 50 ms, so the wait
		// gives up after about ten seconds of sleep. The condition is checked before every round
		// and once more in the final assert.
		for (int i = 0; i < 200 && !done.call(); i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
		}
		assertTrue(done.call());
	}

	private static List<RecordListBean> onServer() {
		// Lists recordings directly from the server with a default request, to compare against
		// what the screen shows.
		return ClockApi.getInstance().fetchAlarmList(new ListReq(), new StateBean());
	}

	@Test
	public void myRecordingsAreListedRenamedAndDeleted() throws Exception {
		StubHosts.point(RuntimeEnvironment.getApplication());
		signUp("hist");
		upload("first");
		upload("second");

		final RecordHistoryActivity activity = Robolectric.buildActivity(RecordHistoryActivity.class, new Intent()).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.historyListView);
		// Both uploads appear once the screen's background load has finished.
		waitFor(() -> activity.records.size() == 2);

		// Long-pressing position 0 opens the record menu. The id is captured after that and before
		// the rename, so the same recording can be found later.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		final String id = activity.records.get(0).getAlarmId();
		// The menu's second button leads to the rename dialog, which then becomes the latest
		// dialog.
		ShadowAlertDialog.getLatestDialog().findViewById(R.id.menu_mydialog_btn2).performClick();
		AlertDialog rename = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.alert_mydialog_edittext)).setText("renamed");
		rename.findViewById(R.id.alert_mydialog_ok).performClick();
		waitFor(() -> "renamed".equals(activity.records.get(0).getName()));
		boolean found = false;
		// Every server record is scanned, so the match holds whatever order the server returns.
		for (RecordListBean r : onServer()) found |= id.equals(r.getAlarmId()) && "renamed".equals(r.getName());
		assertTrue(found);

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		// The third button opens a confirmation dialog, and its OK performs the delete.
		ShadowAlertDialog.getLatestDialog().findViewById(R.id.menu_mydialog_btn3).performClick();
		ShadowAlertDialog.getLatestDialog().findViewById(R.id.alert_mydialog_ok).performClick();
		waitFor(() -> activity.records.size() == 1);
		List<RecordListBean> left = onServer();
		assertEquals(1, left.size());
		assertNotNull(left.get(0).getAlarmId());
		// The recording left on the server must be the other upload, not the deleted one.
		assertTrue(!id.equals(left.get(0).getAlarmId()));
	}

	@Test
	public void aLocalRecordingIsListedBesideAServerOne() throws Exception {
		StubHosts.point(RuntimeEnvironment.getApplication());
		signUp("keeper");
		String alarmId = upload("on server");
		// RecordMainActivity's save keeps a recording on the device only.
		DbManager.getInstance(RuntimeEnvironment.getApplication()).addRecord("on device", "/tmp/none.mp3", "3",
				String.valueOf(System.currentTimeMillis()));
		final RecordHistoryActivity activity = Robolectric.buildActivity(RecordHistoryActivity.class, new Intent()).setup().get();
		// The list must hold both the device record and the server one.
		waitFor(() -> activity.records.size() == 2);
		String ids = "";
		// Each entry ends with a space, so "on server:12 " cannot match an id that merely starts
		// with 12.
		for (RecordListBean r : activity.records) ids += r.getName() + ":" + r.getAlarmId() + " ";
		assertTrue(ids, ids.contains("on device:-1 ") && ids.contains("on server:" + alarmId + " "));

		// Its play button plays the file on the device.
		final List<DataSource> played = new ArrayList<DataSource>();
		// Every data source the player is given is recorded and reported as 3000 ms long with no
		// preparation delay, so no real file is needed.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			played.add(ds);
			return new ShadowMediaPlayer.MediaInfo(3000, 0);
		});
		// The device record's list position is not fixed, so it is found by its -1 id; only
		// positions 0 and 1 exist.
		int local = "-1".equals(activity.records.get(0).getAlarmId()) ? 0 : 1;
		ListView list = (ListView) activity.findViewById(R.id.historyListView);
		list.getAdapter().getView(local, null, list).findViewById(R.id.playbtn).performClick();
		// Exactly one play is expected, of the stored device path.
		assertEquals(Collections.singletonList(DataSource.toDataSource("/tmp/none.mp3")), played);
	}

	@Test
	public void impressionOnMyRecordingOpensFromMyRecordings() throws Exception {
		StubHosts.point(RuntimeEnvironment.getApplication());
		signUp("singer");
		String alarmId = upload("tagged");
		MyApplication app = MyApplication.getInstance();
		// The singer's id and session are saved because signing up the listener replaces them.
		String singerId = app.getUserId(), singerSession = app.getSession();
		// A listener leaves the official impression "Sweet voice" (tag 1) on it.
		signUp("listener");
		ImpressReq tag = new ImpressReq();
		tag.setTag("Sweet voice");
		tag.setTagId("1");
		tag.setTagType("1");
		ImpressAddBean add = new ImpressAddBean();
		add.setAlarmUser(singerId);
		add.setAlarmId(alarmId);
		add.setTagList(Collections.singletonList(tag));
		// The impression is added while signed in as the listener, on the singer's recording.
		assertTrue(ClockApi.getInstance().addImpresses(add, new StateBean()));
		// Restoring the singer's id and session makes the history screen list the singer's
		// recordings.
		app.setUserId(singerId);
		app.setSessionId(singerSession);

		final RecordHistoryActivity history = Robolectric.buildActivity(RecordHistoryActivity.class, new Intent()).setup().get();
		waitFor(() -> history.records.size() == 1);
		ListView list = (ListView) history.findViewById(R.id.historyListView);
		// A plain click on the only row must start ImpressRecordActivity.
		list.getOnItemClickListener().onItemClick(list, null, 0, 0);
		Intent next = Shadows.shadowOf(history).getNextStartedActivity();
		assertEquals(ImpressRecordActivity.class.getName(), next.getComponent().getClassName());

		final ImpressRecordActivity impressions = Robolectric.buildActivity(ImpressRecordActivity.class, next).setup().get();
		final View tags = impressions.findViewById(R.id.impress_record_content);
		// The tags load in the background, so the test waits until the tag text shows.
		waitFor(() -> SocialUsers.shows(tags, "Sweet voice"));
		// The click's result is not checked here; the intent it starts is checked below.
		clickFirstButton(tags);
		ShadowLooper.idleMainLooper();
		Intent issue = Shadows.shadowOf(impressions).getNextStartedActivity();
		assertEquals(ImpressIssueActivity.class.getName(), issue.getComponent().getClassName());
		ImpressIssueActivity shown = Robolectric.buildActivity(ImpressIssueActivity.class, issue).setup().get();
		assertEquals("Sweet voice", ((TextView) shown.findViewById(R.id.impress_tag_text)).getText().toString());
	}

	/**
	 * Depth-first search. performClick returns true only when the view has a click listener, so a
	 * button without one lets the search move on to the next button. Returns false when no button
	 * in the tree has a listener.
	 */
	private static boolean clickFirstButton(View v) {
		if (v instanceof Button) return v.performClick();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (clickFirstButton(((ViewGroup) v).getChildAt(i))) return true;
			}
		}
		return false;
	}
}
