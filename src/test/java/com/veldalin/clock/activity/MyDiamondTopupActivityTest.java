/*
 * Checks the diamond top-up screen for a newly registered user whose balance starts at 0. A top-up
 * paid by Alipay fails in the test environment, and the server keeps that order unpaid with the
 * balance unchanged. An empty amount is refused before any order is made. The top-up screen can
 * also be reached from the gift panel of another user's profile.
 */
package com.veldalin.clock.activity;

import static com.veldalin.clock.activity.ShopTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.veldalin.clock.StubHosts;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyDiamondTopupActivityTest {

	private Application app;
	/**
	 * Built in setUp, only after the user is registered, so it loads that user's balance.
	 */
	private MyDiamondTopupActivity screen;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		StubHosts.point(app);
		assertTrue(StubHosts.register(StubHosts.newMobile(), "pwd123", "topper"));
		screen = Robolectric.buildActivity(MyDiamondTopupActivity.class).setup().get();
		// Waits for the balance load to finish, so later checks of 0 are not racing that load.
		waitFor(() -> "0".equals(((TextView) screen.findViewById(R.id.diamond_total)).getText().toString()));
	}

	@Test
	public void alipayTopupStaysUnpaidAndBalanceKeeps() throws Exception {
		((EditText) screen.findViewById(R.id.money_topup_custom_edit)).setText("6");
		// Entering 6 shows 60.00 in the custom line, ten times the amount typed.
		assertEquals("60.00", ((TextView) screen.findViewById(R.id.diamond_topup_custom_txt)).getText().toString());
		// Alipay is selected as the pay method before the top-up button is tapped.
		screen.findViewById(R.id.coins_topup_ali_layout).performClick();
		screen.findViewById(R.id.coins_topup_btn).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(app.getString(R.string.ali_pay_failed), ShadowToast.getTextOfLatestToast());
		// Runs anything the failure posted, so the balance is checked after any refresh has run.
		ShadowLooper.idleMainLooper();
		assertEquals("0", ((TextView) screen.findViewById(R.id.diamond_total)).getText().toString());
		// the server holds the order, unpaid, and the balance unchanged
		StateBean state = new StateBean();
		assertEquals("0", ApiClient.getInstance().showRecharge(state).getDiamond());
		// The first recharge record is the order just made.
		assertEquals("0", ApiClient.getInstance().showRecharge(state).getList().get(0).getState());
	}

	@Test
	public void emptyAmountIsRefusedBeforeAnyOrder() {
		screen.findViewById(R.id.coins_topup_btn).performClick();
		assertEquals(app.getString(R.string.diamond_topup_null_tips), ShadowToast.getTextOfLatestToast());
		// No recharge record exists, so the refusal happened before any request reached the
		// server.
		assertTrue(ApiClient.getInstance().showRecharge(new StateBean()).getList().isEmpty());
	}

	@Test
	public void topupOpensFromTheGiftPanelOfAProfile() throws Exception {
		// The top-up user's id is read before registering again, because the new registration
		// replaces the logged-in user with the fan.
		String topperId = MyApplication.getInstance().getUserId();
		assertTrue(StubHosts.register(StubHosts.newMobile(), "pwd123", "fan"));
		Intent profile = new Intent(app, WakeUpPersonActivity.class).putExtra("taid", topperId).putExtra("fromtype", 2);
		final WakeUpPersonActivity person = Robolectric.buildActivity(WakeUpPersonActivity.class, profile).setup().get();
		// The gift list arrives asynchronously and is cached under gift_json, so the panel is
		// opened only after it is stored.
		waitFor(() -> !com.veldalin.clock.utils.PreferenceHelper.getNotClearString("gift_json", "").isEmpty());
		person.findViewById(R.id.send_gift_layout).performClick();
		// The fan's coin line shows their balance of 0 followed by a marker to open it.
		assertEquals("0 >", person.coinTxt.getText().toString());
		person.coinTxt.performClick();

		assertEquals(MyDiamondTopupActivity.class.getName(), Shadows.shadowOf(person).getNextStartedActivity().getComponent().getClassName());
	}
}
