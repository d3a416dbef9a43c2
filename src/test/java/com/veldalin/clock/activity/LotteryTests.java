/*
 * Joins the lottery by placing a pay order for codes through ApiClient.payAli, then marking it
 * paid on the stub server's test URL. It checks the logged-in user's codes afterwards, retrying
 * when other buyers interfere.
 */
package com.veldalin.clock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.veldalin.clock.StubHosts;
import com.veldalin.clock.bean.GetLotteryAllCodeReq;
import com.veldalin.clock.bean.LotteryGoodsBean;
import com.veldalin.clock.bean.LotteryGoodsReq;
import com.veldalin.clock.bean.PayDiamondCoinsReq;
import com.veldalin.clock.bean.PayDiamondCoinsRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.database.ClockApi;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Takes part in the lottery for the logged-in user: orders codes the way the pay screen does
 * (pay.getAli with the goods as target) and marks the order paid through the server's test-only
 * call, standing in for the payment the billing stand-ins never make. Seed goods: "2" needs 50
 * codes, "4" 10, both drawn 3 minutes after they fill up; "3" needs 5 and shows its winner at once.
 */
final class LotteryTests {

	private LotteryTests() {
	}

	/** The issue of the goods now on sale, as the shop's goods list gives it. */
	static LotteryGoodsBean onSale(String goodsId) {
		LotteryGoodsReq req = new LotteryGoodsReq();
		// Only the first page of 30 goods is searched, so a goods listed beyond it ends in the
		// AssertionError below.
		req.setNo("1");
		req.setSize("30");
		for (LotteryGoodsBean b : ClockApi.getInstance().fetchGoods(req, new StateBean()).getGoodsList()) {
			if (goodsId.equals(b.getGoodsId())) return b;
		}
		throw new AssertionError("no goods " + goodsId);
	}

	/**
	 * Buys n codes (0: the whole issue) of the goods' issue on sale and returns that issue as it was.
	 * Test classes run side by side on one server: when another buyer took codes of the issue
	 * meanwhile, it tries again on the next issue.
	 */
	static LotteryGoodsBean buy(String goodsId, int n) throws Exception {
		// At most five rounds, each on the issue on sale at its start.
		for (int tries = 0; tries < 5; tries++) {
			LotteryGoodsBean b = onSale(goodsId);
			int need = Integer.parseInt(b.getNeedCnt()), left = need - Integer.parseInt(b.getAttendCnt());
			// to buy an issue whole, one another buyer has codes of is first filled up
			boolean fill = n == 0 && left < need;
			int want = n == 0 ? left : n;
			PayDiamondCoinsReq req = new PayDiamondCoinsReq();
			// The target packs goods id, issue id and code count, separated by commas.
			req.setTargetId(goodsId + "," + b.getGoodsIssueId() + "," + want);
			PayDiamondCoinsRes order = ApiClient.getInstance().payAli(req, new StateBean());
			assertNotNull(order);
			URL url = new URL("http://" + StubHosts.HOST + ":" + StubHosts.HTTP_PORT + "/test/markPaid?orderNo=" + order.getOrderNo());
			HttpURLConnection c = (HttpURLConnection) url.openConnection();
			try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
				// The stub answers the mark-paid call with the line paid, and anything else fails
				// the test.
				assertEquals("paid", s.nextLine());
			}
			GetLotteryAllCodeReq mine = new GetLotteryAllCodeReq();
			mine.setGoodsId(goodsId);
			mine.setGoodsIssueId(b.getGoodsIssueId());
			// Success requires the user to hold exactly the wanted number of codes in that issue;
			// a fill round or a shortfall goes round again.
			if (!fill && ApiClient.getInstance().getLotteryAllCode(mine, new StateBean()).getAttendList().size() == want) return b;
		}
		throw new AssertionError("could not buy goods " + goodsId);
	}
}
