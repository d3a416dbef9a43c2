/*
 * Runs a whole lottery payment for a newly registered user. A cart entry is added through
 * ClockApi, settled from LotteryCartActivity and ordered from LotteryPayActivity, then marked paid
 * on the server StubHosts points at. The codes LotteryPayResultActivity shows are then compared
 * with what ApiClient reports. The steps must run in this order, because each screen is built from
 * the Intent the previous one started. The order number read from the pay screen is what the
 * server is asked to mark paid.
 */
package com.veldalin.clock.activity;

import static com.veldalin.clock.activity.ShopTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.clock.StubHosts;
import com.veldalin.clock.bean.GetLotteryAllCodeReq;
import com.veldalin.clock.bean.GetLotteryAllCodeRes;
import com.veldalin.clock.bean.LotteryGoodsBean;
import com.veldalin.clock.bean.LotteryGoodsReq;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.utils.ClockHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LotteryPayTest {

	/**
	 * The pay screen offers WeChat and Alipay only (no diamonds); a paid order is confirmed with
	 * pay.notify and the result screen lists its codes. WeChat is not installed here, so the test pays
	 * the order itself (the server's test-only call) and sends the app's own WeChat-paid broadcast.
	 */
	@Test
	public void paidOrderIsNotifiedAndTheResultScreenShowsItsCodes() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StubHosts.point(app);
		assertTrue(StubHosts.register(StubHosts.newMobile(), "pwd123", "payer"));
		LotteryGoodsBean issue = LotteryTests.onSale("2");
		LotteryGoodsReq add = new LotteryGoodsReq();
		add.setGoodsId("2");
		add.setGoodsIssueId(issue.getGoodsIssueId());
		add.setAttendCnt("2");
		// Puts two codes of the goods' current issue in the cart, so settlement has exactly one
		// line.
		assertNotNull(ClockApi.getInstance().addCartGoods(add, new StateBean()));

		final LotteryCartActivity cart = Robolectric.buildActivity(LotteryCartActivity.class).setup().get();
		final ListView list = (ListView) cart.findViewById(R.id.lottery_listview);
		// The adapter is set asynchronously, hence the null check before counting.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		cart.findViewById(R.id.lottery_settlement).performClick();
		waitFor(() -> Shadows.shadowOf(cart).peekNextStartedActivity() != null);
		final LotteryPayActivity pay = Robolectric.buildActivity(LotteryPayActivity.class, Shadows.shadowOf(cart).getNextStartedActivity()).setup().get();
		// WeChat is preselected: the server makes the order and the screen keeps its number
		pay.findViewById(R.id.pay_button).performClick();
		// orderNo stays null until the server has answered the order request.
		waitFor(() -> pay.orderNo != null);
		// With WeChat absent, the screen shows only the not-installed toast, but the order already
		// exists.
		assertEquals(app.getString(R.string.wechat_not_installed), ShadowToast.getTextOfLatestToast());
		URL paid = new URL("http://" + StubHosts.HOST + ":" + StubHosts.HTTP_PORT + "/test/markPaid?orderNo=" + pay.orderNo);
		try (InputStream in = paid.openStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// The server's first line reads "paid" once the order is marked.
			assertEquals("paid", s.nextLine());
		}
		// After this broadcast the pay screen starts the result screen, which the next wait looks
		// for.
		ClockHelper.sendWalletRefresh();
		waitFor(() -> Shadows.shadowOf(pay).peekNextStartedActivity() != null);
		Intent toResult = Shadows.shadowOf(pay).getNextStartedActivity();
		assertEquals(LotteryPayResultActivity.class.getName(), toResult.getComponent().getClassName());

		final LotteryPayResultActivity result = Robolectric.buildActivity(LotteryPayResultActivity.class, toResult).setup().get();
		// Runs two seconds of the main looper's scheduled work before polling the result list.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		waitFor(() -> !result.resultList.isEmpty());
		assertEquals(View.VISIBLE, result.successTitleLayout.getVisibility());
		View row = result.resultAdapter.getView(0, null, result.listView);
		// the server holds the two codes the screen shows
		GetLotteryAllCodeReq mine = new GetLotteryAllCodeReq();
		mine.setGoodsId("2");
		mine.setGoodsIssueId(issue.getGoodsIssueId());
		GetLotteryAllCodeRes held = ApiClient.getInstance().getLotteryAllCode(mine, new StateBean());
		// Two codes were bought, so the server holds two attend entries.
		assertEquals(2, held.getAttendList().size());
		// Each shown code is the start code plus that code's attend offset. As an example, a start
		// code of 100 with offset 1 would show 101 in the second slot.
		assertEquals(Long.toString(held.getStartCode() + held.getAttendList().get(1)),
				((TextView) row.findViewById(R.id.gray_number_2)).getText().toString());
	}
}
