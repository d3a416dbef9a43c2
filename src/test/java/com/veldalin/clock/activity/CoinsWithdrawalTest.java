package com.veldalin.clock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.veldalin.clock.StubHosts;
import com.veldalin.clock.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoinsWithdrawalTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		StubHosts.point(app);
		assertTrue(StubHosts.register(StubHosts.newMobile(), "pwd123", "ivan"));
	}

	@Test
	public void bindingWeChatForWithdrawalIsRefusedWithoutWeChat() {
		MyCoinsWithdrawalBindWxActivity bind = Robolectric.buildActivity(MyCoinsWithdrawalBindWxActivity.class).setup().get();
		bind.findViewById(R.id.withdrawal_bind_wx_btn).performClick();
		assertEquals(app.getString(R.string.wechat_not_installed), ShadowToast.getTextOfLatestToast());
		assertNotEquals("8", PreferenceHelper.getString("platformflag", ""));
	}
}
