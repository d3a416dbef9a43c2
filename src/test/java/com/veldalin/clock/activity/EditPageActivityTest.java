/*
 * One Robolectric test shares the app's text to Sina Weibo from the edit page against the stub
 * server, as a freshly registered user. After the send click it polls until the page starts
 * another activity, then expects the success toast, the page finishing, and a started score dialog
 * whose score_value extra is above zero.
 */
package com.veldalin.clock.activity;

import static com.veldalin.clock.activity.ShopTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.veldalin.clock.StubHosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.sina.weibo.SinaWeibo;

@RunWith(RobolectricTestRunner.class)
public class EditPageActivityTest {

	@Test
	public void weiboShareOfTheAppCompletesAndEarnsScore() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StubHosts.point(app);
		assertTrue(StubHosts.register(StubHosts.newMobile(), "pwd123", "gina"));
		// The extras the page is opened with: from, the target platform name and the text to
		// share.
		Intent opener = new Intent(app, EditPageActivity.class).putExtra("from", "official")
				.putExtra("platform", SinaWeibo.NAME).putExtra("text", "wake up with me");
		EditPageActivity page = Robolectric.buildActivity(EditPageActivity.class, opener).setup().get();
		page.findViewById(R.id.editpage_send).performClick();
		final ShadowActivity shadow = Shadows.shadowOf(page);
		// peek leaves the intent queued so it can still be read below; waiting is needed because
		// the send does not complete within the click.
		waitFor(() -> shadow.peekNextStartedActivity() != null);
		assertEquals(app.getString(R.string.shared_success), ShadowToast.getTextOfLatestToast());
		assertTrue(page.isFinishing());
		Intent dialog = shadow.getNextStartedActivity();
		assertEquals(MyScoreDialogActivity.class.getName(), dialog.getComponent().getClassName());
		assertTrue(dialog.getIntExtra("score_value", 0) > 0);
	}
}
