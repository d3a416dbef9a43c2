/*
 * Signs up a user and uploads a recording using RecordHistoryActivityTest.upload. It then opens
 * MyShareDialogActivity with the extras the record screen passes after an upload, submits a text,
 * and expects the dialog to finish with the one-day upload success toast.
 */
package com.veldalin.clock.activity;

import static com.veldalin.clock.SocialUsers.signUp;
import static com.veldalin.clock.activity.RecordHistoryActivityTest.upload;
import static com.veldalin.clock.activity.RecordHistoryActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.veldalin.clock.StubHosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class MyShareDialogActivityTest {

	@Test
	public void uploadedRecordingIsPostedToMyOneDayCircle() throws Exception {
		StubHosts.point(RuntimeEnvironment.getApplication());
		signUp("poster");
		// upload returns the id of the new recording, which the dialog is given as alarmId.
		String alarmId = upload("to share");

		// As the record screen opens it after an upload.
		Intent intent = new Intent().putExtra("shareType", 0).putExtra("alarmId", alarmId).putExtra("alarmUser", "")
				.putExtra("isTop", "0");
		final MyShareDialogActivity dialog = Robolectric.buildActivity(MyShareDialogActivity.class, intent).setup().get();
		((EditText) dialog.findViewById(R.id.my_share_dialog_edit)).setText("  listen to this  ");
		Thread.sleep(1000); // taps within a second of the last one are dropped
		dialog.findViewById(R.id.my_share_dialog_submit).performClick();
		// The dialog finishes once the post has gone through, so the toast is read only after
		// that.
		waitFor(dialog::isFinishing);
		assertEquals(dialog.getString(R.string.oneday_upload_record_success), ShadowToast.getTextOfLatestToast());
	}
}
