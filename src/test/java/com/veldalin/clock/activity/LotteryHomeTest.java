/*
 * Drives the lottery shop screens under Robolectric against stub servers, and each test first
 * signs up a fresh user. A test builds each next screen from the intent the previous one started.
 * It polls with ShopTests.waitFor until background loads fill the views, then checks what reached
 * the screen: a category's goods, the winner broadcast and reveal cells, a result arriving after
 * destroy, and a banner's detail page.
 */
package com.veldalin.clock.activity;

import static com.veldalin.clock.activity.ShopTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.veldalin.clock.SocialUsers;
import com.veldalin.clock.StubHosts;
import com.veldalin.clock.adapter.LotteryRevealAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LotteryHomeTest {

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so every request in it goes to the stub hosts.
		StubHosts.point(RuntimeEnvironment.getApplication());
	}

	/** The first cell of the grid whose adapter draws a view showing all texts, or null. */
	private static View cell(GridView grid, String... texts) {
		// The adapter builds a fresh view for each position because the convert view is null, and
		// null views are skipped. With no texts given, the first non-null view is returned.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View v = grid.getAdapter().getView(i, null, grid);
			boolean all = v != null;
			for (String t : texts) all = all && SocialUsers.shows(v, t);
			if (all) return v;
		}
		return null;
	}

	/** The reveal tab's grid among the home pager's pages. */
	private static GridView revealGrid(ViewGroup pager) {
		// Searches the pager's attached pages for a lottery_gridview whose adapter is a
		// LotteryRevealAdapter; a grid with the same id but another adapter is passed over.
		for (int i = 0; i < pager.getChildCount(); i++) {
			GridView g = (GridView) pager.getChildAt(i).findViewById(R.id.lottery_gridview);
			if (g != null && g.getAdapter() instanceof LotteryRevealAdapter) return g;
		}
		throw new AssertionError("no reveal page");
	}

	@Test
	public void categoryFromHomeListsItsOwnGoods() throws Exception {
		SocialUsers.signUp("browser");
		LotteryActivity home = Robolectric.buildActivity(LotteryActivity.class).setup().get();
		home.findViewById(R.id.indiana_header_layout1).performClick();
		Intent toClasses = Shadows.shadowOf(home).getNextStartedActivity();
		final LotteryGoodsClassActivity classes = Robolectric.buildActivity(LotteryGoodsClassActivity.class, toClasses).setup().get();
		final GridView classGrid = (GridView) classes.findViewById(R.id.lottery_gridview);
		// The class list loads in the background, so the wait ends once some cell shows "Daily".
		waitFor(() -> cell(classGrid, "Daily") != null);
		// Becomes the position of the first "Daily" cell; the wait above ensures the loop stops
		// inside the list.
		int daily = 0;
		while (!SocialUsers.shows(classGrid.getAdapter().getView(daily, null, classGrid), "Daily")) daily++;
		// The position is passed as both position and id, and no clicked view is needed.
		classGrid.performItemClick(null, daily, daily);

		Intent toGoods = Shadows.shadowOf(classes).getNextStartedActivity();
		LotteryGoodsClassRecommendActivity goods = Robolectric.buildActivity(LotteryGoodsClassRecommendActivity.class, toGoods).setup().get();
		assertEquals("Daily", ((TextView) goods.findViewById(R.id.TextTitle)).getText().toString());
		final GridView grid = (GridView) goods.findViewById(R.id.lottery_gridview);
		waitFor(() -> grid.getAdapter().getCount() > 0);
		// The stub data holds exactly one goods item in this category.
		assertEquals(1, grid.getAdapter().getCount());
		assertTrue(SocialUsers.shows(grid.getAdapter().getView(0, null, grid), "Sleep mask"));
	}

	@Test
	public void winnersAreBroadcastAndRevealsShowWinnerOrCountdown() throws Exception {
		SocialUsers.signUp("luckyone");
		String issue = LotteryTests.buy("3", 0).getGoodsIssueId(); // drawn at once: its only buyer wins
		LotteryTests.buy("4", 0); // drawn three minutes after it filled up
		final LotteryActivity home = Robolectric.buildActivity(LotteryActivity.class).setup().get();
		final TextView broadcast = (TextView) home.findViewById(R.id.lottery_broadcast_content);
		// drawn under a minute ago: "恭喜 luckyone 刚刚获得了 Sleep mask"
		waitFor(() -> broadcast.getText().toString().contains(" luckyone 刚刚获得了 "));
		// The broadcast text ends with the goods name, after the winner's name.
		assertTrue(broadcast.getText().toString().endsWith("Sleep mask"));

		home.findViewById(R.id.oneday_friend).performClick();
		// The reveal grid is looked up only after the oneday_friend click, and its cells are then
		// polled because they load in the background.
		final GridView reveals = revealGrid((ViewGroup) home.findViewById(R.id.mNoScrollViewPager));
		waitFor(() -> cell(reveals, "Travel clock") != null && cell(reveals, "Sleep mask") != null);
		// Matching the issue text as well picks the cell of the issue bought above, not just any
		// cell that shows the goods name.
		View won = cell(reveals, "Sleep mask", String.format(home.getString(R.string.lottery_issue_id), issue));
		assertEquals("luckyone", ((TextView) won.findViewById(R.id.reveal_lucky_username)).getText().toString());
		assertEquals(View.VISIBLE, won.findViewById(R.id.reveal_time_finish_layout).getVisibility());
		View pending = cell(reveals, "Travel clock");
		// The issue that has not been drawn yet shows the countdown layout and hides the finish
		// one.
		assertEquals(View.VISIBLE, pending.findViewById(R.id.reveal_count_down_layout).getVisibility());
		assertEquals(View.GONE, pending.findViewById(R.id.reveal_time_finish_layout).getVisibility());
	}

	/** Leaving the shop before its winners arrive: their late arrival starts no broadcast on the closed screen. */
	@Test
	public void leavingBeforeTheWinnersArriveIsNoCrash() throws Exception {
		SocialUsers.signUp("hasty");
		LotteryTests.buy("3", 0);
		// Tasks queued on this executor wait until runAll, so the activity can be destroyed while
		// its loads are still pending.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		ActivityController<LotteryActivity> shop = Robolectric.buildActivity(LotteryActivity.class).setup();
		View broadcast = shop.get().findViewById(R.id.lottery_broadcast_layout);
		// The shop goes through pause, stop and destroy before any result has come back.
		shop.pause().stop().destroy();
		// Runs the held tasks, then idles the main looper so their results reach the destroyed
		// activity. The test passes only if that throws nothing and the broadcast layout, kept
		// from before, is still visible.
		background.runAll();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, broadcast.getVisibility());
	}

	@Test
	public void bannerOpensTheIssueOfItsGoodsOnSale() throws Exception {
		SocialUsers.signUp("bannerfan");
		LotteryActivity home = Robolectric.buildActivity(LotteryActivity.class).setup().get();
		final ViewPager banners = (ViewPager) home.findViewById(R.id.auto_view_pager);
		// The banner adapter is set by a background load, so the test waits for it.
		waitFor(() -> banners.getAdapter() != null);
		((View) banners.getAdapter().instantiateItem(banners, 0)).performClick();
		// The click on the first banner's view starts the detail screen, and its intent is read
		// here.
		Intent toDetail = Shadows.shadowOf(home).getNextStartedActivity();
		// The banner passes an empty issueId, so the detail screen itself must find the current
		// issue of its goods.
		assertEquals("", toDetail.getStringExtra("issueId"));

		final LotteryDetailActivity detail = Robolectric.buildActivity(LotteryDetailActivity.class, toDetail).setup().get();
		final TextView issue = (TextView) detail.findViewById(R.id.not_finish_issue);
		waitFor(() -> issue.getText().length() > 0);
		assertEquals("Bluetooth speaker", ((TextView) detail.findViewById(R.id.goods_name)).getText().toString());
		// The issue shown must be the one on sale for goods "1".
		assertEquals(LotteryTests.onSale("1").getGoodsIssueId(), issue.getText().toString());
	}
}
