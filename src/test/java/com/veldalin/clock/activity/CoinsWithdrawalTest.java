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

@RunWith(RobolectricTestRunner.class)
public class CoinsWithdrawalTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		StubHosts.point(app);
		ShopTests.trustPayHost();
		assertTrue(StubHosts.register(StubHosts.newMobile(), "pwd123", "ivan"));
	}

	@Test
	public void bindingWeChatForWithdrawalIsRefusedWithoutWeChat() {
		MyCoinsWithdrawalBindWxActivity bind = Robolectric.buildActivity(MyCoinsWithdrawalBindWxActivity.class).setup().get();
		bind.findViewById(R.id.withdrawal_bind_wx_btn).performClick();
		assertEquals(app.getString(R.string.wechat_not_installed), ShadowToast.getTextOfLatestToast());
		assertNotEquals("8", PreferenceHelper.getString("platformflag", ""));
	}

	private MyCoinsWithdrawalActivity openWithdrawal() throws Exception {
		final MyCoinsWithdrawalActivity screen = Robolectric.buildActivity(MyCoinsWithdrawalActivity.class).setup().get();
		waitFor(() -> "0".equals(((TextView) screen.findViewById(R.id.my_coins)).getText().toString()));
		return screen;
	}

	@Test
	public void withdrawalShowsTheCoinsAndSendsAnAccountWithoutWeChatToBindIt() throws Exception {
		MyCoinsWithdrawalActivity screen = openWithdrawal();
		ShadowActivity shadow = Shadows.shadowOf(screen);
		screen.findViewById(R.id.my_coins_withdrawal_btn).performClick();
		assertEquals(app.getString(R.string.shop_withdrawal_zero), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadow.getNextStartedActivity());

		// coins shown in money at the server's ratio (10 coins a yuan)
		((EditText) screen.findViewById(R.id.money_withdrawal_custom_txt)).setText("50");
		assertEquals("5", ((TextView) screen.findViewById(R.id.money_withdrawal_custom_name)).getText().toString());
		screen.findViewById(R.id.my_coins_withdrawal_btn).performClick();
		assertEquals(MyCoinsWithdrawalBindWxActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void historyAndRulesOpenFromTheWithdrawalScreen() throws Exception {
		MyCoinsWithdrawalActivity screen = openWithdrawal();
		ShadowActivity shadow = Shadows.shadowOf(screen);
		screen.findViewById(R.id.coins_withdrawal_history_btn).performClick();
		final MyCoinsWithdrawalHistoryActivity history = Robolectric.buildActivity(MyCoinsWithdrawalHistoryActivity.class,
				shadow.getNextStartedActivity()).setup().get();
		// the server's answer (no withdrawal yet) ends the list: its footer shows, over the empty view
		waitFor(() -> history.findViewById(R.id.footer_txt).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, history.findViewById(R.id.empty).getVisibility());

		screen.findViewById(R.id.coins_withdrawal_intro_btn).performClick();
		Intent intro = shadow.getNextStartedActivity();
		CoinsWithdrawalIntroActivity page = Robolectric.buildActivity(CoinsWithdrawalIntroActivity.class, intro).setup().get();
		String url = Shadows.shadowOf((WebView) page.findViewById(R.id.coins_withdrawal_intro_webview)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("&page=withdrawalIntro"));
	}
}
