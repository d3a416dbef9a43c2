/*
 * Exercises the settings screen: logging out and back in by mobile, and a message alert toggle
 * that is saved on the server and read back. It also checks the entries that open other screens
 * and the agreement page. Server-backed steps run in the background, so tests poll with waitFor
 * before asserting. next consumes each started intent, so every click is checked on its own.
 */
package com.veldalin.clock.activity;

import static com.veldalin.clock.activity.ShopTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.veldalin.clock.StubHosts;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.utils.ClockHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		StubHosts.point(app);
	}

	/**
	 * Takes and removes the next started intent and returns its target class name; if nothing was
	 * started, the null intent makes this throw.
	 */
	private static String next(ShadowActivity s) {
		return s.getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void logoutThenLogInAgainByMobile() throws Exception {
		String mobile = StubHosts.newMobile();
		assertTrue(StubHosts.register(mobile, "pwd123", "frank"));
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Logout asks for confirmation; only the dialog's OK starts LoginActivity and clears the
		// login state.
		settings.findViewById(R.id.setting_logout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alert_mydialog_ok).performClick();
		Intent toLogin = Shadows.shadowOf(settings).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		assertFalse(ClockHelper.isLoggedIn());

		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		login.findViewById(R.id.login_mobile_layout).performClick();
		((EditText) login.findViewById(R.id.login_mobile_number)).setText(mobile);
		((EditText) login.findViewById(R.id.login_mobile_password)).setText("pwd123");
		login.findViewById(R.id.login_btn_login).performClick();
		// peek leaves the intent in place, so next can consume and check it once the background
		// login has started the main screen.
		waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), next(Shadows.shadowOf(login)));
		assertTrue(ClockHelper.isLoggedIn());
	}

	/** A message alert row toggled is saved on the server and read back when settings open again. */
	@Test
	public void messageAlertToggledIsReadBack() throws Exception {
		assertTrue(StubHosts.register(StubHosts.newMobile(), "pwd123", "gina"));
		final SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Waits for the stored settings to load before clicking, so the click turns sound off
		// rather than racing the load.
		waitFor(() -> settings.voiceCheck.isChecked()); // sound is on until changed
		settings.voiceCheck.performClick();
		// Polls the server directly until msg_voice reads "0", so the second screen is opened only
		// after the change is saved.
		waitFor(() -> "0".equals(ClockApi.getInstance().fetchMsgAlert(new StateBean()).getMsg_voice()));
		final SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// New message alerts stay on while sound reads back off, so the click changed only its own
		// row.
		waitFor(() -> again.newMsgCheck.isChecked());
		assertFalse(again.voiceCheck.isChecked());
	}

	@Test
	public void entriesOpenTheirScreens() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// the update check ran and found no update
		assertEquals(View.GONE, settings.updateTip.getVisibility());
		ShadowActivity s = Shadows.shadowOf(settings);
		// ids and screens are parallel arrays: clicking ids[i] must start screens[i].
		int[] ids = { R.id.setting_account_bind, R.id.setting_about_score, R.id.setting_about_introduce,
				R.id.setting_recommend, R.id.setting_about_permission };
		Class<?>[] screens = { AccountBindActivity.class, MyScoreActivity.class, IntroduceActivity.class,
				RecommendActivity.class, UserPermissionActivity.class };
		for (int i = 0; i < ids.length; i++) {
			settings.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), next(s));
		}
	}

	@Test
	public void agreementPageShowsTheShippedAgreement() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.setting_about_permission).performClick();
		Intent open = Shadows.shadowOf(settings).getNextStartedActivity();
		UserPermissionActivity page = Robolectric.buildActivity(UserPermissionActivity.class, open).setup().get();
		String url = Shadows.shadowOf((WebView) page.findViewById(R.id.user_permission_webview)).getLastLoadedUrl();
		assertEquals("file:///android_asset/agreement.html", url);
		// Opening the asset named after the URL's last slash, agreement.html, throws if the app
		// does not ship it, which fails the test.
		app.getAssets().open(url.substring(url.lastIndexOf('/') + 1)).close();
	}
}
