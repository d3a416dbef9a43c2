/*
 * Shares a recording from the history list's long-press menu to moments, then through the Weibo
 * edit page, then to the one-day circle, checking each outcome. popup reopens the share grid for
 * the first recording each time, since picking an entry closes it. The user and recording come
 * from helpers of other tests, and the records load in the background before the list is read.
 */
package com.veldalin.clock.activity;

import static com.veldalin.clock.SocialUsers.signUp;
import static com.veldalin.clock.activity.RecordHistoryActivityTest.upload;
import static com.veldalin.clock.activity.RecordHistoryActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.veldalin.clock.SocialUsers;
import com.veldalin.clock.StubHosts;
import com.veldalin.clock.utils.ClockHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.sharesdk.sina.weibo.SinaWeibo;

@RunWith(RobolectricTestRunner.class)
public class SharePopupTest {

	private Application app;
	private RecordHistoryActivity history;

	/** Opens the share popup of my first recording, as its long-press menu does. */
	private GridView popup() {
		ListView list = (ListView) history.findViewById(R.id.historyListView);
		// Calls the long-click listener directly for row 0 with a null view, then picks the menu's
		// first button, which shows the popup.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestDialog().findViewById(R.id.menu_mydialog_btn1).performClick();
		// The popup is found through the application's shadow, which holds the latest PopupWindow
		// shown.
		PopupWindow popup = Shadows.shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return (GridView) popup.getContentView();
	}

	@Test
	public void recordingSharesToTheCircleMomentsAndThroughTheWeiboPage() throws Exception {
		// Setup runs inside the test, so history is built only once the recording exists.
		app = RuntimeEnvironment.getApplication();
		StubHosts.point(app);
		signUp("sara");
		upload("morning song");
		history = Robolectric.buildActivity(RecordHistoryActivity.class, new Intent()).setup().get();
		waitFor(() -> history.records.size() == 1);
		String url = history.records.get(0).getAlarmUrl();

		// the one-day circle, moments, wechat friend, weibo; the moments stand-in completes the share at once
		GridView grid = popup();
		assertEquals(4, grid.getAdapter().getCount());
		// Moments is grid position 1; its share completes at once, closing the popup and
		// broadcasting share_result 1.
		grid.performItemClick(null, 1, 1);
		assertFalse(Shadows.shadowOf(app).getLatestPopupWindow().isShowing());
		List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
		assertEquals(1, sent.get(sent.size() - 1).getIntExtra("share_result", -1));

		// Weibo, at position 3, opens the edit page with the platform and the record source. Its
		// text holds the share URL built from the recording's file name after the last slash.
		popup().performItemClick(null, 3, 3);
		Intent edit = Shadows.shadowOf(history).getNextStartedActivity();
		assertEquals(EditPageActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(SinaWeibo.NAME, edit.getStringExtra("platform"));
		assertEquals("record", edit.getStringExtra("from"));
		assertTrue(edit.getStringExtra("text").contains(ClockHelper.buildShareUrl(false, url.substring(url.lastIndexOf('/') + 1))));
		EditPageActivity page = Robolectric.buildActivity(EditPageActivity.class, edit).setup().get();
		page.findViewById(R.id.editpage_send).performClick();
		// Sending finishes the page in the background; the success toast is checked once the page
		// is finishing.
		waitFor(page::isFinishing);
		assertEquals(app.getString(R.string.shared_success), ShadowToast.getTextOfLatestToast());

		// to the circle: the recording is posted with the default text and shows in my friends' feed
		popup().performItemClick(null, 0, 0);
		// Position 0 posts to the circle; the upload toast marks it done before the friends tab is
		// opened and polled for the default share text.
		waitFor(() -> app.getString(R.string.oneday_upload_record_success).equals(ShadowToast.getTextOfLatestToast()));
		OnedayActivity circle = Robolectric.buildActivity(OnedayActivity.class).setup().get();
		circle.findViewById(R.id.oneday_friend).performClick();
		waitFor(() -> SocialUsers.shows(circle.findViewById(R.id.mNoScrollViewPager), app.getString(R.string.oneday_share_editText)));
	}
}
