/*
 * Drives the account binding screen against the local servers as a freshly signed-up user whose
 * only binding is the mobile number used at sign-up, bind type "10". Each test arranges bindings
 * through ApiClient, opens the screen, taps rows and dialogs, and then checks both the row's bound
 * or unbound label and the bind list the server returns. Rows are found by bind type rather than
 * position, so the tests do not depend on the list's order.
 */
package com.veldalin.clock.activity;

import static com.veldalin.clock.SocialUsers.signUp;
import static com.veldalin.clock.SocialUsers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.clock.StubHosts;
import com.veldalin.clock.bean.AccountBindBean;
import com.veldalin.clock.bean.SessionBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AccountBindActivityTest {

	private AccountBindActivity screen;

	@Before
	public void setUp() throws Exception {
		StubHosts.point(RuntimeEnvironment.getApplication());
		// A new user for each test, so bindings never carry over between tests.
		signUp("bea");
	}

	private void open() throws Exception {
		screen = Robolectric.buildActivity(AccountBindActivity.class).setup().get();
		// The screen loads its bindings asynchronously; an empty list means it has not loaded yet.
		assertTrue(waitFor(() -> !screen.bindList.isEmpty()));
	}

	private int row(String bindType) {
		for (int i = 0; i < screen.bindList.size(); i++) {
			if (bindType.equals(screen.bindList.get(i).getBindType())) return i;
		}
		// A bind type the screen does not list fails the test, naming that type.
		throw new AssertionError(bindType);
	}

	private String shown(String bindType) {
		ListView list = (ListView) screen.findViewById(R.id.setting_account_bind_bindList);
		// Builds the row afresh from the adapter rather than reading on-screen views, so it shows
		// the adapter's current state even without a layout pass.
		return ((TextView) list.getAdapter().getView(row(bindType), null, list)
				.findViewById(R.id.setting_bind_item_bindText)).getText().toString();
	}

	private void unbind(String bindType) {
		ListView list = (ListView) screen.findViewById(R.id.setting_account_bind_bindList);
		list.performItemClick(null, row(bindType), row(bindType));
		// Confirms the dialog that the row tap opened.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alert_mydialog_ok).performClick();
	}

	private static boolean onServer(String bindType) {
		// Reads the bindings as the server now holds them.
		for (Map<String, String> m : ApiClient.getInstance().getAccount(new SessionBean(), new StateBean()).getBindList()) {
			if (bindType.equals(m.get("bindType"))) return true;
		}
		return false;
	}

	@Test
	public void boundWeiboIsListedAndUnbound() throws Exception {
		AccountBindBean weibo = new AccountBindBean();
		weibo.setBindType("2");
		weibo.setBindNo("weibo-bea");
		// Bound on the server before the screen opens, so its first load already lists it.
		assertTrue(ApiClient.getInstance().bindAccount(weibo, new StateBean()));
		open();
		String bound = screen.getString(R.string.account_bound), unbound = screen.getString(R.string.account_unbound);
		assertEquals(bound, shown("10"));
		assertEquals(bound, shown("2"));
		assertEquals(unbound, shown("1"));

		unbind("2");
		assertTrue(waitFor(() -> unbound.equals(shown("2"))));
		assertFalse(onServer("2"));
		assertTrue(onServer("10"));
	}

	@Test
	public void theOnlyBindingIsKept() throws Exception {
		open();
		// The mobile number is the user's only binding, so unbinding it is refused with a toast
		// and nothing changes on the server.
		unbind("10");
		assertEquals(screen.getString(R.string.unbind_error), ShadowToast.getTextOfLatestToast());
		assertEquals(screen.getString(R.string.account_bound), shown("10"));
		assertTrue(onServer("10"));
	}

	/** An unbound row signs in with its platform (a device no earlier run has used) and binds that account. */
	@Test
	public void anUnboundRowSignsInAndBinds() throws Exception {
		// A fresh ANDROID_ID makes the platform sign-in come from a device no earlier run has
		// used.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
				StubHosts.newMobile());
		open();
		ListView list = (ListView) screen.findViewById(R.id.setting_account_bind_bindList);
		list.performItemClick(null, row("4"), row("4"));
		final String bound = screen.getString(R.string.account_bound);
		assertTrue(waitFor(() -> bound.equals(shown("4"))));
		assertTrue(onServer("4"));
	}

	/** Without a bound number, the phone row asks one and binds it with the password set next. */
	@Test
	public void thePhoneRowBindsANumberWithItsPassword() throws Exception {
		AccountBindBean weibo = new AccountBindBean();
		weibo.setBindType("2");
		weibo.setBindNo("weibo-" + StubHosts.newMobile());
		// A second binding is added first, so that unbinding the phone is allowed.
		assertTrue(ApiClient.getInstance().bindAccount(weibo, new StateBean()));
		AccountBindBean phone = new AccountBindBean();
		phone.setBindType("10");
		assertTrue(ApiClient.getInstance().unbindAccount(phone, new StateBean()));
		open();
		ListView list = (ListView) screen.findViewById(R.id.setting_account_bind_bindList);
		list.performItemClick(null, row("10"), row("10"));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		EditText number = (EditText) dialog.findViewById(R.id.alert_mydialog_edittext);
		// A malformed number is refused with a toast and the dialog stays open, so the same field
		// takes the valid number next.
		number.setText("12ab");
		dialog.findViewById(R.id.alert_mydialog_ok).performClick();
		assertEquals(screen.getString(R.string.bind_phone_formatfail), ShadowToast.getTextOfLatestToast());
		number.setText(StubHosts.newMobile());
		dialog.findViewById(R.id.alert_mydialog_ok).performClick();
		// The valid number opens the password screen; its intent is taken and built as a separate
		// activity.
		Intent step = Shadows.shadowOf(screen).getNextStartedActivity();
		final UpdatePwdActvity pwd = Robolectric.buildActivity(UpdatePwdActvity.class, step).setup().get();
		((EditText) pwd.findViewById(R.id.pwd)).setText("pwd456");
		pwd.findViewById(R.id.rightButton).performClick();
		assertTrue(waitFor(() -> pwd.isFinishing()));
		// Built separately, the password screen's result never reaches the bind screen by itself,
		// so it is handed over here.
		Shadows.shadowOf(screen).receiveResult(step, Shadows.shadowOf(pwd).getResultCode(), null);
		final String bound = screen.getString(R.string.account_bound);
		assertTrue(waitFor(() -> bound.equals(shown("10"))));
		assertTrue(onServer("10"));
	}
}
