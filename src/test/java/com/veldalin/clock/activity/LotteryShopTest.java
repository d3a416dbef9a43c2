/*
 * Drives the lottery shop screens under Robolectric against the stub server, with a newly
 * registered user for every test. Goods reach the cart either by tapping the home grid or straight
 * through ClockApi via toCart. Each later screen (cart, detail, pay) is then built from the intent
 * the screen before it started. The screens load their data off the main thread, so every check
 * first waits with ShopTests.waitFor until a list or text has filled. The cart tests rely on the
 * seed goods that LotteryTests describes, and on the server counting in cents while the pay screen
 * shows yuan.
 */
package com.veldalin.clock.activity;

import static com.veldalin.clock.activity.ShopTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.clock.SocialUsers;
import com.veldalin.clock.StubHosts;
import com.veldalin.clock.bean.LotteryGoodsBean;
import com.veldalin.clock.bean.LotteryGoodsReq;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.task.DataSyncManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LotteryShopTest {

	/**
	 * The application, used to read string resources so that toasts can be compared with the app's
	 * own texts.
	 */
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Pointing at the stubs has to happen before registering, so that the registration reaches
		// the stub server; a fresh mobile each time is why the cart in
		// settlingAnEmptyCartOnlyWarns starts out empty.
		StubHosts.point(app);
		assertTrue(StubHosts.register(StubHosts.newMobile(), "pwd123", "shopper"));
	}

	/** The first goods cell of the home grid, as its adapter makes it (the grid shows only its header on the test screen). */
	private static View firstGoods(LotteryActivity home) throws Exception {
		final GridView grid = (GridView) home.findViewById(R.id.lottery_gridview);
		// Waits until the adapter holds more cells than one row of columns, so that cells past the
		// header row exist to be searched.
		waitFor(() -> grid.getAdapter().getCount() > grid.getNumColumns());
		// Each cell is made fresh from the adapter, with no convert view, and the first one that
		// carries the add-to-cart button is taken; cells without it are skipped.
		for (int i = 0; ; i++) {
			View v = grid.getAdapter().getView(i, null, grid);
			if (v != null && v.findViewById(R.id.indiana_add_shopping) != null) {
				return v;
			}
		}
	}

	@Test
	public void addFromHomeThenSettleOpensPayWithTheTotalInYuan() throws Exception {
		ActivityController<LotteryActivity> shop = Robolectric.buildActivity(LotteryActivity.class).setup();
		final LotteryActivity home = shop.get();
		// The tap only asks for the add, so the red dot is awaited until it is visible and reads 1
		// for the single goods.
		firstGoods(home).findViewById(R.id.indiana_add_shopping).performClick();
		final TextView dot = (TextView) home.findViewById(R.id.cart_reddot);
		waitFor(() -> dot.getVisibility() == View.VISIBLE);
		assertEquals("1", dot.getText().toString());
		shop.destroy();

		// The cart is built on its own rather than from the home screen, so its one row must come
		// from the server's cart.
		final LotteryCartActivity cart = Robolectric.buildActivity(LotteryCartActivity.class).setup().get();
		final ListView list = (ListView) cart.findViewById(R.id.lottery_listview);
		// The adapter is null until the cart has loaded, which is why both conditions are checked.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		cart.findViewById(R.id.lottery_settlement).performClick();
		// peek only waits without taking the intent; get then takes it so the pay screen can be
		// built from it.
		waitFor(() -> Shadows.shadowOf(cart).peekNextStartedActivity() != null);
		Intent toPay = Shadows.shadowOf(cart).getNextStartedActivity();
		assertEquals(LotteryPayActivity.class.getName(), toPay.getComponent().getClassName());

		// the server's total is in cents; the pay screen shows yuan (seed price: 100 cents a code)
		final LotteryPayActivity pay = Robolectric.buildActivity(LotteryPayActivity.class, toPay).setup().get();
		assertEquals("1", ((TextView) pay.findViewById(R.id.goods_list_title2)).getText().toString());
		String count = ((TextView) pay.findViewById(R.id.item_count)).getText().toString();
		// At 100 cents a code the yuan total equals the code count, for example 1 code gives 100
		// cents, which shows as 1, so the total is checked against the shown count rather than a
		// fixed figure.
		assertEquals(count, ((TextView) pay.findViewById(R.id.all_money)).getText().toString());
	}

	@Test
	public void goodsDetailFromHomeShowsItsProgress() throws Exception {
		ActivityController<LotteryActivity> shop = Robolectric.buildActivity(LotteryActivity.class).setup();
		final LotteryActivity home = shop.get();
		View goods = firstGoods(home);
		String name = ((TextView) goods.findViewById(R.id.indiana_name)).getText().toString();
		// The tap goes to the cell's body, not its add button, and this starts the detail screen.
		goods.findViewById(R.id.lottery_list_item).performClick();
		waitFor(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
		Intent toDetail = Shadows.shadowOf(home).getNextStartedActivity();
		final LotteryDetailActivity detail = Robolectric.buildActivity(LotteryDetailActivity.class, toDetail).setup().get();
		final TextView nameText = (TextView) detail.findViewById(R.id.goods_name);
		// The name stays empty until the detail has loaded, so it is awaited before being
		// compared.
		waitFor(() -> nameText.getText().length() > 0);
		assertEquals(name, nameText.getText().toString());
		int need = Integer.parseInt(((TextView) detail.findViewById(R.id.goods_all_people)).getText().toString());
		int left = Integer.parseInt(((TextView) detail.findViewById(R.id.goods_remainder)).getText().toString());
		// The goods is on sale and not yet full, so at least one code remains, and the remainder
		// can never exceed the number needed.
		assertTrue(need > 0 && left > 0 && left <= need);
		shop.destroy();
	}

	@Test
	public void settlingAnEmptyCartOnlyWarns() throws Exception {
		final LotteryCartActivity cart = Robolectric.buildActivity(LotteryCartActivity.class).setup().get();
		// The empty view shows only once the load has finished with no goods, so settling is tried
		// after that point.
		waitFor(() -> cart.findViewById(R.id.lottery_empty).getVisibility() == View.VISIBLE);
		cart.findViewById(R.id.lottery_settlement).performClick();
		assertEquals(app.getString(R.string.lottery_set_tlement_null), ShadowToast.getTextOfLatestToast());
		// The only effect is the toast: no activity is started.
		assertNull(Shadows.shadowOf(cart).getNextStartedActivity());
	}

	/** Puts count codes of the goods' issue on sale into the logged-in user's cart. */
	private static void toCart(String goodsId, int count) {
		// The issue id is read from the goods list, so the cart entry refers to the issue now on
		// sale.
		LotteryGoodsBean issue = LotteryTests.onSale(goodsId);
		LotteryGoodsReq req = new LotteryGoodsReq();
		req.setGoodsId(goodsId);
		req.setGoodsIssueId(issue.getGoodsIssueId());
		req.setAttendCnt(Integer.toString(count));
		assertNotNull(ClockApi.getInstance().addCartGoods(req, new StateBean()));
	}

	@Test
	public void cartCountIsHeldToWhatRemainsAndPaidInYuanFromCents() throws Exception {
		// Seed goods 2 needs 50 codes, so its remainder leaves room to raise the count above 1.
		toCart("2", 1);
		final LotteryCartActivity cart = Robolectric.buildActivity(LotteryCartActivity.class).setup().get();
		final ListView list = (ListView) cart.findViewById(R.id.lottery_listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// Reads the activity's goodsList field directly to get the counts the row was bound with.
		LotteryGoodsBean item = cart.goodsList.get(0);
		// The remainder is need minus attended; for example 50 needed with 10 taken gives 40.
		String left = Integer.toString(Integer.parseInt(item.getNeedCnt()) - Integer.parseInt(item.getAttendCnt()));
		// A row made through the adapter is bound to the first item, and edits made in it change
		// the activity's total.
		View row = list.getAdapter().getView(0, null, list);
		((EditText) row.findViewById(R.id.lottery_cart_attend_edit)).setText("999");
		// Runs work that the text change posted on the main looper before the total is read.
		ShadowLooper.idleMainLooper();
		assertEquals(String.format(app.getString(R.string.lottery_cart_select_money), Integer.parseInt(left)),
				((TextView) cart.findViewById(R.id.lottery_cart_select_money)).getText().toString());
		// At the cap the plus button leaves the count unchanged at the remainder.
		row.findViewById(R.id.lottery_cart_attend_add).performClick();
		assertEquals(left, ((TextView) row.findViewById(R.id.lottery_cart_attend_edit)).getText().toString());

		cart.findViewById(R.id.lottery_settlement).performClick();
		waitFor(() -> Shadows.shadowOf(cart).peekNextStartedActivity() != null);
		Intent toPay = Shadows.shadowOf(cart).getNextStartedActivity();
		// the server's total is the codes it settled times 100 cents; the pay screen shows yuan
		LotteryPayActivity pay = Robolectric.buildActivity(LotteryPayActivity.class, toPay).setup().get();
		String settled = ((TextView) pay.findViewById(R.id.item_count)).getText().toString();
		// Above 1 shows that the edited count reached the server in place of the 1 first put in;
		// at most the remainder allows for other buyers taking codes meanwhile.
		assertTrue(Integer.parseInt(settled) > 1 && Integer.parseInt(settled) <= Integer.parseInt(left));
		assertEquals(settled, ((TextView) pay.findViewById(R.id.all_money)).getText().toString());
	}

	@Test
	public void settlingGoodsOthersFilledUpMeanwhileTimesOut() throws Exception {
		String mobile = StubHosts.newMobile();
		// The slow user is registered first, so the cart entry for goods 3 belongs to them.
		assertTrue(StubHosts.register(mobile, "pwd123", "slowpoke"));
		toCart("3", 1);
		SocialUsers.signUp("quick");
		// Another user signs up and buys the whole issue of goods 3 (count 0), leaving nothing of
		// it for the slow user.
		LotteryTests.buy("3", 0);
		// Logs the slow user back in, since signing up the quick user replaced the session.
		assertTrue(DataSyncManager.getInstance().mobileLogin(mobile, "pwd123", "86", new StateBean()));

		final LotteryCartActivity cart = Robolectric.buildActivity(LotteryCartActivity.class).setup().get();
		final ListView list = (ListView) cart.findViewById(R.id.lottery_listview);
		// the row the list shows (its first bind holds the count to what remains)
		waitFor(() -> list.getChildCount() == 1);
		View row = list.getChildAt(0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.lottery_cart_less).getVisibility());
		// With nothing of the issue left, the row's lottery_cart_less view is visible and its
		// count is held at 0.
		assertEquals("0", ((TextView) row.findViewById(R.id.lottery_cart_attend_edit)).getText().toString());
		cart.findViewById(R.id.lottery_settlement).performClick();
		// The toast is awaited because the settle answer arrives off the main thread.
		waitFor(() -> app.getString(R.string.lottery_set_tlement_timeout).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(Shadows.shadowOf(cart).getNextStartedActivity());
		// the button takes a new try, e.g. after the count is changed
		assertTrue(cart.findViewById(R.id.lottery_settlement).isClickable());
	}

	@Test
	public void editingTheCartDeletesTheGoodsTapped() throws Exception {
		toCart("1", 1);
		toCart("2", 1);
		final LotteryCartActivity cart = Robolectric.buildActivity(LotteryCartActivity.class).setup().get();
		final ListView list = (ListView) cart.findViewById(R.id.lottery_listview);
		waitFor(() -> list.getChildCount() == 2);
		// rightButton switches the cart into edit mode: the right text turns to done and the
		// delete button appears.
		cart.findViewById(R.id.rightButton).performClick();
		assertEquals(app.getString(R.string.done), ((TextView) cart.findViewById(R.id.TextRight)).getText().toString());
		assertTrue(cart.findViewById(R.id.lottery_delete).isShown());
		// The id of the first row is saved so the test can tell which goods was removed.
		String gone = cart.goodsList.get(0).getGoodsId();
		// Tapping a row's root in edit mode selects it for the delete that follows.
		list.getChildAt(0).findViewById(R.id.lottery_cart_root).performClick();
		cart.findViewById(R.id.lottery_delete).performClick();
		// The server's cart is polled until the delete has gone through, leaving one of the two
		// goods.
		waitFor(() -> ClockApi.getInstance().fetchCartGoods(new StateBean()).getGoodsList().size() == 1);
		assertTrue(!gone.equals(ClockApi.getInstance().fetchCartGoods(new StateBean()).getGoodsList().get(0).getGoodsId()));
	}
}
