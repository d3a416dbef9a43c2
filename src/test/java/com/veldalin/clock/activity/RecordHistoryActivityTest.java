package com.veldalin.clock.activity;

import static com.veldalin.clock.SocialUsers.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.uraroji.garage.android.lame.SimpleLame;
import com.veldalin.clock.StubHosts;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.AlarmRecordRes;
import com.veldalin.clock.bean.ListReq;
import com.veldalin.clock.bean.RecordListBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.utils.Md5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RecordHistoryActivityTest {

	/** Uploads one second of a tone, encoded by the app's MP3 encoder, as a public recording. */
	static String upload(String name) throws Exception {
		short[] pcm = new short[44100];
		for (int i = 0; i < pcm.length; i++) pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 44100));
		byte[] mp3 = new byte[100000];
		File file = File.createTempFile("tone", ".mp3");
		SimpleLame.a(44100, 1, 44100, 64);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(mp3, 0, SimpleLame.encode(pcm, pcm, pcm.length, mp3));
			out.write(mp3, 0, SimpleLame.flush(mp3));
		}
		SimpleLame.close();
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		Map<String, String> p = new HashMap<String, String>();
		p.put("userId", app.getUserId());
		p.put("session", app.getSession());
		p.put("fmd5", Md5Util.md5File(file));
		p.put("flen", String.valueOf(file.length()));
		p.put("duration", "1000");
		p.put("recordType", "0");
		p.put("name", name);
		AlarmRecordRes res = ClockApi.getInstance().uploadAlarmRecord(p, file, new StateBean());
		return res.getAlarmId();
	}

	static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
		}
		assertTrue(done.call());
	}

	private static List<RecordListBean> onServer() {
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
		waitFor(() -> activity.records.size() == 2);

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		final String id = activity.records.get(0).getAlarmId();
		ShadowAlertDialog.getLatestDialog().findViewById(R.id.menu_mydialog_btn2).performClick();
		AlertDialog rename = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.alert_mydialog_edittext)).setText("renamed");
		rename.findViewById(R.id.alert_mydialog_ok).performClick();
		waitFor(() -> "renamed".equals(activity.records.get(0).getName()));
		boolean found = false;
		for (RecordListBean r : onServer()) found |= id.equals(r.getAlarmId()) && "renamed".equals(r.getName());
		assertTrue(found);

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestDialog().findViewById(R.id.menu_mydialog_btn3).performClick();
		ShadowAlertDialog.getLatestDialog().findViewById(R.id.alert_mydialog_ok).performClick();
		waitFor(() -> activity.records.size() == 1);
		List<RecordListBean> left = onServer();
		assertEquals(1, left.size());
		assertNotNull(left.get(0).getAlarmId());
		assertTrue(!id.equals(left.get(0).getAlarmId()));
	}
}
