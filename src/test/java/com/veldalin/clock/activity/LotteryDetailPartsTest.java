/*
 * Checks the lottery detail screen and the screens it opens, for an issue bought through
 * LotteryTests and then viewed either by its buyer or by another signed-in user. The mine/other
 * checks show that each SocialUsers.signUp call makes the following screens act as that user.
 * detail builds LotteryDetailActivity from the goods and issue ids and waits for the goods name,
 * which the tests treat as the sign that the issue has loaded. From there the tests follow clicks
 * into the person screen, the winner calculation, the past reveals and the join dialog. Each time
 * they build the next screen from the Intent its shadow recorded.
 */
package com.veldalin.clock.activity;

import static com.veldalin.clock.activity.ShopTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.clock.SocialUsers;
import com.veldalin.clock.StubHosts;
import com.veldalin.clock.bean.LotteryGoodsBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ClockApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LotteryDetailPartsTest {

	@Before
	public void setUp() {
		StubHosts.point(RuntimeEnvironment.getApplication());
	}

	private static LotteryDetailActivity detail(LotteryGoodsBean issue) throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), LotteryDetailActivity.class)
				.putExtra("goodsId", issue.getGoodsId()).putExtra("issueId", issue.getGoodsIssueId());
		final LotteryDetailActivity d = Robolectric.buildActivity(LotteryDetailActivity.class, open).setup().get();
		// The goods name is filled only once the issue has loaded; until then its text is empty.
		waitFor(() -> ((TextView) d.findViewById(R.id.goods_name)).getText().length() > 0);
		return d;
	}

	/** The list on a page of the person screen (0 attended, 1 won). */
	private static ListView personList(LotteryPersonActivity person, int page) {
		ViewGroup pager = (ViewGroup) person.findViewById(R.id.vPager);
		// Each pager child is one page holding its own list, reached by its index.
		return (ListView) pager.getChildAt(page).findViewById(R.id.lottery_person_listview);
	}

	/** The position of the first list row showing text, or -1. */
	private static int rowShowing(ListView list, String text) {
		// Rows are built from the adapter rather than taken from the list's children, so rows that
		// are not laid out are searched too.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (SocialUsers.shows(list.getAdapter().getView(i, null, list), text)) return i;
		}
		return -1;
	}

	@Test
	public void myCodesThenAnotherBuyerOpensMyLotteryPage() throws Exception {
		SocialUsers.signUp("alice");
		LotteryGoodsBean was = LotteryTests.buy("2", 2);
		LotteryDetailActivity mine = detail(was);
		assertEquals("2", ((TextView) mine.findViewById(R.id.my_attend)).getText().toString());
		// Codes are numbered upward from 10000001, and attendCnt is the offset this purchase
		// starts at. With attendCnt "3", the two bought codes are 10000004 and 10000005.
		long first = 10000001L + Long.parseLong(was.getAttendCnt());
		assertEquals(Long.toString(first), ((TextView) mine.findViewById(R.id.gray_number_1)).getText().toString());
		assertEquals(Long.toString(first + 1), ((TextView) mine.findViewById(R.id.gray_number_2)).getText().toString());
		// Two codes fill only the first two slots, so the third is hidden.
		assertEquals(View.GONE, mine.findViewById(R.id.gray_number_3).getVisibility());

		SocialUsers.signUp("bob");
		final LotteryDetailActivity other = detail(was);
		// A viewer who holds no codes in the issue sees the empty-codes notice.
		assertEquals(View.VISIBLE, other.findViewById(R.id.gray_nothing).getVisibility());
		final ListView attends = (ListView) other.findViewById(R.id.detail_listview);
		// rowShowing gives -1 until the row has loaded, and the wait also requires the row to sit
		// past position 0.
		waitFor(() -> rowShowing(attends, "alice") > 0);
		int row = rowShowing(attends, "alice");
		// Clicking alice's row starts her person screen with her name as the user_name extra.
		attends.performItemClick(attends.getAdapter().getView(row, null, attends), row, row);
		Intent toPerson = Shadows.shadowOf(other).getNextStartedActivity();
		assertEquals("alice", toPerson.getStringExtra("user_name"));

		final LotteryPersonActivity person = Robolectric.buildActivity(LotteryPersonActivity.class, toPerson).setup().get();
		// Page 0 is the attended list; its last row must be the goods alice bought.
		waitFor(() -> SocialUsers.lastRowShows(personList(person, 0), "Smart alarm light"));
	}

	@Test
	public void revealedIssueShowsWinnerCalculationAndPastReveals() throws Exception {
		SocialUsers.signUp("carol");
		LotteryGoodsBean was = LotteryTests.buy("3", 0);
		SocialUsers.signUp("dave");
		final LotteryDetailActivity d = detail(was);
		// The publish layout appears once the issue is shown as drawn.
		waitFor(() -> d.findViewById(R.id.publish_layout).getVisibility() == View.VISIBLE);
		assertEquals("carol", ((TextView) d.findViewById(R.id.lucky_name)).getText().toString());
		final String lucky = ((TextView) d.findViewById(R.id.lucky_number2)).getText().toString();
		// The winning code must be one of 10000001 to 10000005, as the pattern allows.
		assertTrue(lucky.matches("1000000[1-5]"));

		d.findViewById(R.id.lucky_calculate).performClick();
		Intent toCalc = Shadows.shadowOf(d).getNextStartedActivity();
		final LotteryCalculateActivity calc = Robolectric.buildActivity(LotteryCalculateActivity.class, toCalc).setup().get();
		final TextView step3 = (TextView) calc.findViewById(R.id.process3);
		// The third step's text ends with the winning code once the calculation has loaded.
		waitFor(() -> step3.getText().toString().endsWith("=" + lucky));
		// It also shows the base code plus the winner's offset; for a lucky code of 10000004 the
		// text contains 10000001+3.
		assertTrue(step3.getText().toString().contains("10000001+" + (Long.parseLong(lucky) - 10000001L)));

		d.findViewById(R.id.past_info_layout).performClick();
		Intent toPast = Shadows.shadowOf(d).getNextStartedActivity();
		final LotteryPastRevealActivity past = Robolectric.buildActivity(LotteryPastRevealActivity.class, toPast).setup().get();
		final ListView pastList = (ListView) past.findViewById(R.id.lottery_listview);
		waitFor(() -> pastList.getAdapter().getCount() - pastList.getFooterViewsCount() > 0);
		View row = null;
		// Walks the rows until one's issue text equals the bought issue id, since other reveals
		// may be listed before it.
		for (int i = 0; row == null; i++) {
			View v = pastList.getAdapter().getView(i, null, pastList);
			if (was.getGoodsIssueId().equals(((TextView) v.findViewById(R.id.past_reveal_issue)).getText().toString())) row = v;
		}
		assertEquals("carol", ((TextView) row.findViewById(R.id.past_reveal_username)).getText().toString());
		assertEquals(lucky, ((TextView) row.findViewById(R.id.past_reveal_lucky_code)).getText().toString());

		// the winner's own lottery page, its "won" tab
		d.findViewById(R.id.lucky_name).performClick();
		Intent toWinner = Shadows.shadowOf(d).getNextStartedActivity();
		final LotteryPersonActivity winner = Robolectric.buildActivity(LotteryPersonActivity.class, toWinner).setup().get();
		// Page 1 is the won list, opened through its tab.
		winner.findViewById(R.id.indiana_type2_layout).performClick();
		waitFor(() -> SocialUsers.lastRowShows(personList(winner, 1), "Sleep mask"));
	}

	@Test
	public void goodsOnSaleShowsTheJoinBarWhoseCartButtonAddsTheTypedCodes() throws Exception {
		SocialUsers.signUp("erin");
		final LotteryDetailActivity d = detail(LotteryTests.onSale("2"));
		// An issue still on sale shows the buy bar and hides the next-issue bar.
		waitFor(() -> d.findViewById(R.id.buy_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, d.findViewById(R.id.next_layout).getVisibility());
		d.findViewById(R.id.cart_button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog opened by the cart button keeps its own buy layout hidden.
		assertEquals(View.GONE, dialog.findViewById(R.id.buy_layout).getVisibility());
		((EditText) dialog.findViewById(R.id.buy_edit)).setText("3");
		dialog.findViewById(R.id.cart_layout).performClick();
		// Adding to the cart completes asynchronously, so the cart is read back through ClockApi
		// until it holds one goods. That goods must carry the typed count, 3.
		waitFor(() -> ClockApi.getInstance().fetchCartGoods(new StateBean()).getGoodsList().size() == 1);
		assertEquals("3", ClockApi.getInstance().fetchCartGoods(new StateBean()).getGoodsList().get(0).getMeAttendCnt());
	}
}
