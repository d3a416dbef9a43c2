/*
 * Shares a ringtone to Weibo twice through EditPageActivity: the first share starts
 * MyScoreDialogActivity awarding 3 points, and the second on the same day starts nothing. After a
 * fresh login, My score reads the total of 3 from the server. Its rules entry opens a WebView page
 * on the stub host.
 */
package com.veldalin.clock.activity;

import static com.veldalin.clock.activity.ShopTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.veldalin.clock.StubHosts;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.task.DataSyncManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import cn.sharesdk.sina.weibo.SinaWeibo;

@RunWith(RobolectricTestRunner.class)
public class MyScoreActivityTest {

	/** Shares a ringtone to Weibo from who-woke-me's share page; the page closes on success. */
	private static ShadowActivity shareRingtone(Application app) throws Exception {
		// The extras make the page a who-woke-me ringtone share to Weibo with a fixed text.
		Intent opener = new Intent(app, EditPageActivity.class).putExtra("from", "wakeupme")
				.putExtra("platform", SinaWeibo.NAME).putExtra("text", "the voice that woke me");
		EditPageActivity page = Robolectric.buildActivity(EditPageActivity.class, opener).setup().get();
		page.findViewById(R.id.editpage_send).performClick();
		// The page finishes only after a successful send, so this waits for the share to complete.
		waitFor(page::isFinishing);
		return Shadows.shadowOf(page);
	}

	@Test
	public void ringtoneSharePaysOnceADayAndMyScoreShowsTheServersTotalWithItsRules() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StubHosts.point(app);
		String mobile = StubHosts.newMobile();
		assertTrue(StubHosts.register(mobile, "pwd123", "rita"));

		ShadowActivity first = shareRingtone(app);
		waitFor(() -> first.peekNextStartedActivity() != null);
		Intent dialog = first.getNextStartedActivity();
		assertEquals(MyScoreDialogActivity.class.getName(), dialog.getComponent().getClassName());
		assertEquals("score_share_ringtone", dialog.getStringExtra("score_key"));
		// The dialog is told the score key and the 3 points this share earns.
		assertEquals(3, dialog.getIntExtra("score_value", 0));
		// the same day a second share asks for nothing and shows no dialog
		ShadowActivity second = shareRingtone(app);
		// An intent that never comes cannot be awaited, so the looper is run for up to 20 rounds
		// of 50 ms, about one second, before the test asserts that nothing started.
		for (int i = 0; i < 20 && second.peekNextStartedActivity() == null; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertNull(second.peekNextStartedActivity());

		// logged in again, the app knows no score until My score asks the server
		MyApplication.getInstance().clearSession();
		// Logging in again is meant to show that the total comes from the server rather than from
		// state kept since the share.
		assertTrue(DataSyncManager.getInstance().mobileLogin(mobile, "pwd123", "86", new StateBean()));
		MyScoreActivity score = Robolectric.buildActivity(MyScoreActivity.class).setup().get();
		TextView total = (TextView) score.findViewById(R.id.my_total_score);
		// The total of 3 is the single paid share; the second share added nothing.
		waitFor(() -> "3".equals(total.getText().toString()));

		score.findViewById(R.id.score_rules).performClick();
		Intent rules = Shadows.shadowOf(score).getNextStartedActivity();
		MyScoreRulesActivity page = Robolectric.buildActivity(MyScoreRulesActivity.class, rules).setup().get();
		String url = Shadows.shadowOf((WebView) page.findViewById(R.id.score_rules_webview)).getLastLoadedUrl();
		// The URL is included as the failure message; the rules page must load from the stub
		// host's wxshare path with its query ending in page=scoreRules.
		assertTrue(url, url.startsWith("http://" + StubHosts.HOST + ":" + StubHosts.HTTP_PORT + "/wxshare/?") && url.endsWith("&page=scoreRules"));
	}
}
