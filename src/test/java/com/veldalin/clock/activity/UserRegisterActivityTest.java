/*
 * Walks the registration form: its local checks in order, a head photo picked through album and
 * crop results, registering from the login screen, the sync that follows, and server refusals.
 * setUp opens the form with a fresh phone, auth code and country code, and fill types the fields.
 * pickHead must run before any submit meant to reach the server, since the form refuses to submit
 * without a head.
 */
package com.veldalin.clock.activity;

import static com.veldalin.clock.activity.ShopTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.veldalin.clock.StubHosts;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UserRegisterActivityTest {

	private Application app;
	private UserRegisterActivity screen;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		StubHosts.point(app);
		Intent opener = new Intent(app, UserRegisterActivity.class).putExtra("phone", StubHosts.newMobile())
				.putExtra("authCode", "1234").putExtra("countryCode", "86");
		screen = Robolectric.buildActivity(UserRegisterActivity.class, opener).setup().get();
	}

	private void fill(String nick, String pwd) {
		((EditText) screen.findViewById(R.id.nickName)).setText(nick);
		((EditText) screen.findViewById(R.id.userpwd)).setText(pwd);
	}

	private String submit() {
		// Resets the toast shadow so that no toast reads as null instead of an earlier message.
		ShadowToast.reset();
		screen.findViewById(R.id.register_submit).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void formChecksNicknameThenPasswordThenHead() {
		// A blank nickname is refused before the password is checked, and a good password passes
		// on to the missing-head check, which proves the check order.
		fill(" ", "pwd123");
		assertEquals(app.getString(R.string.updateperson_namenotnull), submit());
		fill("dora", "");
		assertEquals(app.getString(R.string.register_toast_pwd), submit());
		fill("dora", "pwd123");
		assertEquals(app.getString(R.string.register_toast_head), submit());
	}

	/** Picks a head from the album; the crop writes it to the screen's temp file. */
	private ShadowActivity pickHead() throws Exception {
		screen.findViewById(R.id.headlayout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.photo_dialog_album).performClick();
		final ShadowActivity shadow = Shadows.shadowOf(screen);
		// The album result carries an image URI; the screen then starts a crop for a result.
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		// The test writes the crop's output itself: a 64×64 JPEG at the temp file in the image
		// cache directory.
		File head = new File(FileUtils.imageCacheDir(), "head_photo_temp.jpg");
		head.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(head);
		Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The crop result comes back with no data, leaving the file written above as the head.
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		// Clears the album and crop intents so a later peek sees only what the submit starts.
		shadow.clearNextStartedActivities();
		return shadow;
	}

	/** Registers as typed on the form; returns the main screen's intent. */
	private Intent register(String nick) throws Exception {
		fill(nick, "pwd123");
		final ShadowActivity shadow = pickHead();
		screen.findViewById(R.id.register_submit).performClick();
		// Registration runs in the background; the wait ends when it starts the next screen.
		waitFor(() -> shadow.peekNextStartedActivity() != null);
		return shadow.getNextStartedActivity();
	}

	@Test
	public void registerFromTheLoginScreenOpensTheMainScreenLoggedIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_mobile_layout).performClick();
		((EditText) login.findViewById(R.id.login_mobile_number)).setText(StubHosts.newMobile());
		login.findViewById(R.id.login_btn_register).performClick();
		// The register button opens the form with the typed number, and the form is built from
		// that started intent.
		screen = Robolectric.buildActivity(UserRegisterActivity.class, Shadows.shadowOf(login).getNextStartedActivity()).setup().get();
		assertEquals(MainActivity.class.getName(), register("erin").getComponent().getClassName());
		assertTrue(ClockHelper.isLoggedIn());
	}

	/** The main screen syncs the new user's config as after a login, so the find tab shows the lottery. */
	@Test
	public void afterRegisterTheAppSyncs() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, register("ivy")).setup().get();
		// The main screen built from the register intent syncs in the background; only once
		// syncing ends does the find tab show the lottery row.
		waitFor(() -> !main.app.syncing);
		main.findViewById(R.id.main_find_layout).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, main.findViewById(R.id.lottery_layout).getVisibility());
	}

	@Test
	public void serverRefusalsShowTheirMessages() throws Exception {
		fill("fay", "abc");
		pickHead();
		// abc passes the form's non-empty check, so the refusal comes from the server.
		screen.findViewById(R.id.register_submit).performClick();
		final String shortPwd = app.getString(R.string.login_register_password_invalid);
		waitFor(() -> shortPwd.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(shortPwd, ShadowToast.getTextOfLatestToast());

		String taken = StubHosts.newMobile();
		assertTrue(StubHosts.register(taken, "pwd123", "gus"));
		// A phone that is already registered opens a fresh form, and the server refuses it with
		// the invalid-registration message.
		screen = Robolectric.buildActivity(UserRegisterActivity.class, new Intent(app, UserRegisterActivity.class)
				.putExtra("phone", taken).putExtra("authCode", "1234").putExtra("countryCode", "86")).setup().get();
		fill("gus", "pwd123");
		pickHead();
		screen.findViewById(R.id.register_submit).performClick();
		final String invalid = app.getString(R.string.login_register_invalid);
		waitFor(() -> invalid.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(invalid, ShadowToast.getTextOfLatestToast());
	}
}
