/*
 * Robolectric tests drive the coin withdrawal screens against the stub server that StubHosts
 * points the app at, each starting from a freshly registered user who holds no coins.
 * openWithdrawal builds the withdrawal activity and polls until the server's zero balance is
 * shown, so later clicks act on loaded data. receiveGiftOf20Coins puts 20 coins on the current
 * user by acting for a while as a second user, then restoring the first user's id and session.
 * Results are read from Robolectric shadows: the latest toast and the next started activity's
 * intent.
 */
package com.veldalin.clock.activity;

import static com.veldalin.clock.activity.ShopTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.veldalin.clock.StubHosts;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.PayDiamondCoinsReq;
import com.veldalin.clock.bean.PayDiamondCoinsRes;
import com.veldalin.clock.bean.SendGiftReq;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class CoinsWithdrawalTest {

	/**
	 * Kept so expected strings come from the same resources the screens use.
	 */
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The hosts must point at the stub server before any request is made; registering then
		// leaves the new user as MyApplication's current user, which every test here acts as.
		StubHosts.point(app);
		// A user registered under a number from newMobile starts with no coins, which the wait for
		// "0" in openWithdrawal depends on.
		assertTrue(StubHosts.register(StubHosts.newMobile(), "pwd123", "ivan"));
	}

	@Test
	public void bindingWeChatForWithdrawalIsRefusedWithoutWeChat() {
		// The bind click is expected to stop at the not-installed toast; the last assertion checks
		// that the click did not store "8" under platformflag.
		MyCoinsWithdrawalBindWxActivity bind = Robolectric.buildActivity(MyCoinsWithdrawalBindWxActivity.class).setup().get();
		bind.findViewById(R.id.withdrawal_bind_wx_btn).performClick();
		assertEquals(app.getString(R.string.wechat_not_installed), ShadowToast.getTextOfLatestToast());
		assertNotEquals("8", PreferenceHelper.getString("platformflag", ""));
	}

	private MyCoinsWithdrawalActivity openWithdrawal() throws Exception {
		final MyCoinsWithdrawalActivity screen = Robolectric.buildActivity(MyCoinsWithdrawalActivity.class).setup().get();
		// Polls until the balance text reads "0", meaning the server's answer has arrived;
		// clicking before this would race the load.
		waitFor(() -> "0".equals(((TextView) screen.findViewById(R.id.my_coins)).getText().toString()));
		return screen;
	}

	@Test
	public void withdrawalShowsTheCoinsAndSendsAnAccountWithoutWeChatToBindIt() throws Exception {
		MyCoinsWithdrawalActivity screen = openWithdrawal();
		ShadowActivity shadow = Shadows.shadowOf(screen);
		// With nothing entered, the button must refuse with the zero toast and start nothing.
		screen.findViewById(R.id.my_coins_withdrawal_btn).performClick();
		assertEquals(app.getString(R.string.shop_withdrawal_zero), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadow.getNextStartedActivity());

		// coins shown in money at the server's ratio (10 coins a yuan)
		((EditText) screen.findViewById(R.id.money_withdrawal_custom_txt)).setText("50");
		// Worked example: 50 coins at 10 coins a yuan shows 50 / 10 = 5.
		assertEquals("5", ((TextView) screen.findViewById(R.id.money_withdrawal_custom_name)).getText().toString());
		screen.findViewById(R.id.my_coins_withdrawal_btn).performClick();
		// With a valid amount and no WeChat bound to the account, the button opens the bind screen
		// instead of withdrawing.
		assertEquals(MyCoinsWithdrawalBindWxActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void historyAndRulesOpenFromTheWithdrawalScreen() throws Exception {
		MyCoinsWithdrawalActivity screen = openWithdrawal();
		ShadowActivity shadow = Shadows.shadowOf(screen);
		screen.findViewById(R.id.coins_withdrawal_history_btn).performClick();
		// The history screen is built from the exact intent the button started, so whatever extras
		// it carries reach the screen.
		final MyCoinsWithdrawalHistoryActivity history = Robolectric.buildActivity(MyCoinsWithdrawalHistoryActivity.class,
				shadow.getNextStartedActivity()).setup().get();
		// the server's answer (no withdrawal yet) ends the list: its footer shows, over the empty view
		waitFor(() -> history.findViewById(R.id.footer_txt).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, history.findViewById(R.id.empty).getVisibility());

		// The history intent was already taken off the shadow's queue by getNextStartedActivity,
		// so the next one read is the rules page's.
		screen.findViewById(R.id.coins_withdrawal_intro_btn).performClick();
		Intent intro = shadow.getNextStartedActivity();
		CoinsWithdrawalIntroActivity page = Robolectric.buildActivity(CoinsWithdrawalIntroActivity.class, intro).setup().get();
		String url = Shadows.shadowOf((WebView) page.findViewById(R.id.coins_withdrawal_intro_webview)).getLastLoadedUrl();
		// Only the suffix is checked, so the host and the other query parameters can vary.
		assertTrue(url, url.endsWith("&page=withdrawalIntro"));
	}

	/** Another user buys 20 diamonds (the order marked paid by the test's own call) and gives me the 20-diamond gift. */
	private void receiveGiftOf20Coins() throws Exception {
		// The receiver's id and session are saved first because registering the giver switches
		// MyApplication to the giver; they are put back at the end so later screens act as the
		// receiver again.
		MyApplication me = MyApplication.getInstance();
		String myId = me.getUserId(), mySession = me.getSession();
		assertTrue(StubHosts.register(StubHosts.newMobile(), "pwd123", "giver"));
		PayDiamondCoinsReq buy = new PayDiamondCoinsReq();
		buy.setMoney("200");
		buy.setDiamond("20");
		// payAli only creates the order; the stub's test endpoint below marks it paid so the giver
		// holds diamonds to give.
		PayDiamondCoinsRes order = ApiClient.getInstance().payAli(buy, new StateBean());
		try (InputStream in = new URL("http://" + StubHosts.HOST + ":" + StubHosts.HTTP_PORT + "/test/markPaid?orderNo="
				+ order.getOrderNo()).openStream()) {
			// Reading one byte is enough to make the request go through; the body is not used.
			in.read();
		}
		SendGiftReq gift = new SendGiftReq();
		gift.setTaId(myId);
		gift.setGiftId("4");
		gift.setConsumeType("0");
		// A non-null answer means the server took the gift, which the test then expects to see as
		// 20 coins on the receiver.
		assertTrue(ApiClient.getInstance().sendGift(gift, new StateBean()) != null);
		me.setUserId(myId);
		me.setSessionId(mySession);
	}

	@Test
	public void coinsAreExchangedForDiamondsUpToTheCoinsOneHas() throws Exception {
		receiveGiftOf20Coins();
		// Built after the gift so its first load already sees the 20 coins.
		final MyCoinsWithdrawalActivity screen = Robolectric.buildActivity(MyCoinsWithdrawalActivity.class).setup().get();
		final TextView coins = (TextView) screen.findViewById(R.id.my_coins);
		waitFor(() -> "20".equals(coins.getText().toString()));
		EditText amount = (EditText) screen.findViewById(R.id.money_withdrawal_custom_txt);
		// 30 is more than the 20 held, so the exchange must be refused with the not-enough toast.
		amount.setText("30");
		screen.findViewById(R.id.my_coins_to_diamond_btn).performClick();
		waitFor(() -> app.getString(R.string.coins_exchange_less).equals(ShadowToast.getTextOfLatestToast()));

		// 15 of 20 succeeds: the balance drops to 20 - 15 = 5 and the diamond line shows 15, since
		// the receiver starts with no diamonds.
		amount.setText("15");
		screen.findViewById(R.id.my_coins_to_diamond_btn).performClick();
		waitFor(() -> app.getString(R.string.coins_exchange_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("5", coins.getText().toString());
		assertEquals(app.getString(R.string.my_diamond, "15"), ((TextView) screen.findViewById(R.id.my_diamond)).getText().toString());
	}
}
