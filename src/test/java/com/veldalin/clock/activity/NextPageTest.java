/*
 * Opens each paging screen online, then runs one pull either with no active network or with the
 * API host refusing connections, and asserts the page counter still reads 1. offline removes the
 * active network only for the duration of the pull. failing stores a config with the refused
 * address, and that config stays until StubHosts.point runs again. field reads private state
 * through reflection.
 */
package com.veldalin.clock.activity;

import static com.veldalin.clock.SocialUsers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.GridView;

import com.veldalin.clock.SocialUsers;
import com.veldalin.clock.StubHosts;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.CfgBean;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.fragment.ShareOrderListFragment;
import com.veldalin.clock.view.PullToRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** A next page that could not be asked for offline, or whose request failed, is asked for again on the next pull. */
@RunWith(RobolectricTestRunner.class)
public class NextPageTest {

	private Application app;
	private ConnectivityManager cm;
	private NetworkInfo online;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		StubHosts.point(app);
		// Every test runs as a freshly signed-up user.
		SocialUsers.signUp("pager");
		cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so that offline can put the same network back.
		online = cm.getActiveNetworkInfo();
	}

	/** Pulls for the next page with the network gone, then brings it back. */
	private void offline(Runnable pull) {
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		pull.run();
		// Advancing the main looper two seconds lets delayed main-thread work from the pull run
		// while still offline. The network is restored afterwards, so the next screen starts
		// online.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Shadows.shadowOf(cm).setActiveNetworkInfo(online);
	}

	/** Pulls for the next page while the API host refuses connections (the caller points it back once the request has failed). */
	private void failing(Runnable pull) {
		CfgBean dead = new CfgBean();
		dead.setAppUrl(StubHosts.HOST + ":9");
		// The refused address is stored as the app URL of a new config and stays until
		// StubHosts.point is called again.
		DbManager.getInstance(app).insertConfigComm(dead);
		pull.run();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, so a field declared in a
		// superclass is not found.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	@Test
	public void offlinePullsForANextPageKeepThePage() throws Exception {
		Intent topicIntent = new Intent(app, OnedayTopicActivity.class).putExtra("topicId", "1").putExtra("topicContent", "Good morning");
		final OnedayTopicActivity topic = Robolectric.buildActivity(OnedayTopicActivity.class, topicIntent).setup().get();
		// Each screen is built online by setup and only then pulled offline. The pull handlers
		// differ per screen: some take null, others take the screen's own refresh view.
		offline(() -> topic.onLoadMore(null));
		assertEquals(1, topic.pageNo);

		final CollectionActivity collections = Robolectric.buildActivity(CollectionActivity.class).setup().get();
		offline(() -> collections.onFooterLoad(null));
		assertEquals(1, collections.page);
		// Besides the page, the collection screen must not be left with an automatic scroll
		// pending.
		assertFalse(collections.autoScrollPending);

		final CustomCollectionAlarmActivity pick = Robolectric.buildActivity(CustomCollectionAlarmActivity.class).setup().get();
		offline(() -> pick.onFooterLoad(null));
		assertEquals(1, pick.page);

		final MeWakeUpActivity woken = Robolectric.buildActivity(MeWakeUpActivity.class).setup().get();
		offline(() -> woken.onFooterLoad((PullToRefreshView) woken.findViewById(R.id.me_pull_refresh_view)));
		assertEquals(1, woken.page);

		final GiftReceiveActivity gifts = Robolectric.buildActivity(GiftReceiveActivity.class).setup().get();
		offline(() -> gifts.onFooterLoad(gifts.loadMoreView));
		assertEquals(1, gifts.page);

		final MyCoinsWithdrawalHistoryActivity withdrawals = Robolectric.buildActivity(MyCoinsWithdrawalHistoryActivity.class).setup().get();
		offline(() -> withdrawals.onHeaderRefresh(withdrawals.refreshView));
		assertEquals(1, withdrawals.page);

		final LotteryShareOrderActivity goodsOrders = Robolectric.buildActivity(LotteryShareOrderActivity.class,
				new Intent(app, LotteryShareOrderActivity.class).putExtra("goodsId", "3")).setup().get();
		offline(() -> goodsOrders.onHeaderRefresh(goodsOrders.refreshView));
		assertEquals(1, goodsOrders.pageNo);

		final LotteryMyShareOrderActivity mine = Robolectric.buildActivity(LotteryMyShareOrderActivity.class).setup().get();
		mine.refreshView.setRefreshing(true); // as the pull shows it
		offline(() -> mine.onHeaderRefresh(mine.refreshView));
		assertEquals(1, mine.pageNo);
		// The last check looks for that label in the refresh view after the offline pull that
		// followed the refreshing state set above.
		assertTrue(SocialUsers.shows(mine.refreshView, "下拉刷新"));
	}

	@Test
	public void failedNextPagesOfGoodsAndOfSomeonesShareOrdersAreAskedForAgain() throws Exception {
		final LotteryGoodsClassRecommendActivity goods = Robolectric.buildActivity(LotteryGoodsClassRecommendActivity.class,
				new Intent(app, LotteryGoodsClassRecommendActivity.class).putExtra("type", "1")).setup().get();
		final GridView grid = (GridView) goods.findViewById(R.id.lottery_gridview);
		// This waitFor returns its result instead of asserting, so it is wrapped in assertTrue.
		assertTrue(waitFor(() -> grid.getAdapter().getCount() > 0));
		// The pull is a header refresh with a null view, run against the refusing host.
		failing(() -> goods.onHeaderRefresh(null));
		// The wait ends once the screen clears scrollPending after the failed request.
		assertTrue(waitFor(() -> !goods.scrollPending));
		assertEquals(1, goods.pageNo);

		// Points the app back at the working stub host before the person screen opens.
		StubHosts.point(app);
		Intent toPerson = new Intent(app, LotteryPersonActivity.class).putExtra("user_id", MyApplication.getInstance().getUserId());
		LotteryPersonActivity person = Robolectric.buildActivity(LotteryPersonActivity.class, toPerson).setup().get();
		person.findViewById(R.id.indiana_type3_layout).performClick();
		// The fragment is read from the activity's private pendingFragment field after the tab
		// click.
		final ShareOrderListFragment orders = (ShareOrderListFragment) field(person, "pendingFragment");
		// The tab's click and its page change each load page 1: both are done once no task runs.
		final ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		assertTrue(waitFor(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty()));
		// Delivers the finished tasks' results on the main thread before the failing pull starts.
		ShadowLooper.idleMainLooper();
		failing(() -> orders.onWakeupRefresh(null));
		// field returns an Object, so loadingMore is cast to Boolean and unboxed inside the
		// condition.
		assertTrue(waitFor(() -> !(Boolean) field(orders, "loadingMore")));
		// The boxed field value is compared with Integer 1, so the field must be an int that still
		// holds 1.
		assertEquals(1, field(orders, "pageNo"));
	}
}
