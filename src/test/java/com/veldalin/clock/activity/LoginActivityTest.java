/*
 * Drives LoginActivity under Robolectric for a freshly registered mobile number whose password is
 * pwd123, starting every test logged out. The tests log in or set a password through the screens,
 * then check which activity was started next, the latest toast and ClockHelper.isLoggedIn. Both
 * helpers, logIn and setPassword, end by waiting until the screen either starts another activity
 * or shows a toast. So a null Intent from them means the screen answered without moving on.
 */
package com.veldalin.clock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.veldalin.clock.SocialUsers;
import com.veldalin.clock.StubHosts;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.utils.ClockHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * Made fresh by newMobile before every test, so no two tests share an account.
	 */
	private String mobile;

	@Before
	public void registerThenLogOut() {
		StubHosts.point(RuntimeEnvironment.getApplication());
		mobile = StubHosts.newMobile();
		assertTrue(StubHosts.register(mobile, "pwd123", "login"));
		// Clears the session so that each test starts logged out, which the isLoggedIn checks
		// depend on.
		MyApplication.getInstance().clearSession();
	}

	/** Types the number and password on the mobile form, clicks log in, waits for the task's answer. */
	private Intent logIn(LoginActivity activity, String password) throws InterruptedException {
		// The mobile form is opened first; the number and password fields are filled only after
		// it.
		activity.findViewById(R.id.login_mobile_layout).performClick();
		((EditText) activity.findViewById(R.id.login_mobile_number)).setText(mobile);
		((EditText) activity.findViewById(R.id.login_mobile_password)).setText(password);
		activity.findViewById(R.id.login_btn_login).performClick();
		// Polls at most 200 times with 50 ms sleeps, about ten seconds, because the answer arrives
		// later. Idling the main looper on each pass lets results posted to it run.
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper();
			Intent next = shadowOf(activity).getNextStartedActivity();
			// A started activity means the login went through and a toast means it was answered in
			// place; either one ends the wait.
			if (next != null || ShadowToast.getLatestToast() != null) {
				return next;
			}
			Thread.sleep(50);
		}
		// Also null when nothing happened within the bound, so the callers' toast checks are what
		// separate a refusal from a timeout.
		return null;
	}

	@Test
	public void mobileAndPasswordLandOnTheMainScreen() throws Exception {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Intent next = logIn(activity, "pwd123");
		assertNotNull(next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(ClockHelper.isLoggedIn());
		// The login screen finishes itself once it has opened MainActivity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void wrongPasswordStaysWithAMessage() throws Exception {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Null here means a toast came and no activity was started.
		assertEquals(null, logIn(activity, "wrong1"));
		assertNotNull(ShadowToast.getTextOfLatestToast());
		assertFalse(ClockHelper.isLoggedIn());
		assertFalse(activity.isFinishing());
	}

	/** Sets the typed number's password from the mobile form; the password screen answers with what it opens. */
	private Intent setPassword(String number, String password) throws Exception {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		activity.findViewById(R.id.login_mobile_layout).performClick();
		((EditText) activity.findViewById(R.id.login_mobile_number)).setText(number);
		activity.findViewById(R.id.login_btn_setpwd).performClick();
		final UpdatePwdActvity screen = Robolectric.buildActivity(UpdatePwdActvity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		((EditText) screen.findViewById(R.id.pwd)).setText(password);
		screen.findViewById(R.id.rightButton).performClick();
		// Clears the toasts recorded so far, so the wait below ends on a started activity or on a
		// toast shown after this point.
		ShadowToast.reset();
		// peek leaves the Intent queued so the return line can still take it; the result is null
		// when only a toast came.
		SocialUsers.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void setPasswordFromTheMobileFormThenLogInWithIt() throws Exception {
		Intent next = setPassword(mobile, "newpwd9");
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(ClockHelper.isLoggedIn());
		// Logs out so that the next login succeeds on the new password alone.
		MyApplication.getInstance().clearSession();
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), logIn(activity, "newpwd9").getComponent().getClassName());
	}

	@Test
	public void setPasswordOfANumberNobodyHasSaysSo() throws Exception {
		// A number just made by newMobile was never registered, so the screen refuses it with the
		// not-exist message and starts nothing.
		assertEquals(null, setPassword(StubHosts.newMobile(), "newpwd9"));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pwd_setpwd_not_exist), ShadowToast.getTextOfLatestToast());
		assertFalse(ClockHelper.isLoggedIn());
	}
}
