/*
 * Resets a registered user's password on the update screen and checks, through direct mobile
 * logins, that only the new password then works. It also checks that a short password is refused.
 * setUp registers a user with pwd123 and opens the screen with that phone, country code 86 and
 * fromType 3.
 */
package com.veldalin.clock.activity;

import static com.veldalin.clock.activity.ShopTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.veldalin.clock.StubHosts;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.task.DataSyncManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdatePwdActvityTest {

	private String mobile;
	private UpdatePwdActvity screen;

	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		StubHosts.point(app);
		mobile = StubHosts.newMobile();
		assertTrue(StubHosts.register(mobile, "pwd123", "jane"));
		Intent opener = new Intent(app, UpdatePwdActvity.class).putExtra("phone", mobile)
				.putExtra("countryCode", "86").putExtra("fromType", 3);
		screen = Robolectric.buildActivity(UpdatePwdActvity.class, opener).setup().get();
	}

	/**
	 * Types the password, then presses the right button, which submits the form.
	 */
	private void submit(String pwd) {
		((EditText) screen.findViewById(R.id.pwd)).setText(pwd);
		screen.findViewById(R.id.rightButton).performClick();
	}

	@Test
	public void resetPasswordLogsInWithTheNewOne() throws Exception {
		submit("newpwd9");
		final ShadowActivity shadow = Shadows.shadowOf(screen);
		// Waits for the background reset to start the main screen, then logs in directly: pwd123
		// must fail and newpwd9 must succeed.
		waitFor(() -> shadow.peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertFalse(DataSyncManager.getInstance().mobileLogin(mobile, "pwd123", "86", new StateBean()));
		assertTrue(DataSyncManager.getInstance().mobileLogin(mobile, "newpwd9", "86", new StateBean()));
	}

	@Test
	public void passwordShorterThan6AfterTrimIsRefused() {
		// Trimming leaves abc, three characters, below the six the screen requires, so it shows
		// the length toast.
		submit("  abc  ");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pwd_length_limit), ShadowToast.getTextOfLatestToast());
	}
}
