/*
 * Follows the lottery "me" screen after two purchases, one still ongoing and one already drawn and
 * won. It checks the ongoing badge, the ongoing, revealed and won lists, and then the won goods'
 * delivery path: choosing an address and confirming receipt. firstRow clicks an entry and checks
 * which activity it starts. It then builds that activity and returns its first data row once
 * loaded, so each list is read from a freshly built screen.
 */
package com.veldalin.clock.activity;

import static com.veldalin.clock.activity.ShopTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.clock.SocialUsers;
import com.veldalin.clock.StubHosts;
import com.veldalin.clock.bean.LotteryAddressBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ClockApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LotteryMeTest {

	@Before
	public void setUp() {
		StubHosts.point(RuntimeEnvironment.getApplication());
	}

	/** Opens the list screen the "me" screen starts for the clicked entry, and its first row once loaded. */
	private static View firstRow(LotteryMeActivity me, int entry, Class<? extends Activity> screen) throws Exception {
		me.findViewById(entry).performClick();
		Intent open = Shadows.shadowOf(me).getNextStartedActivity();
		// Guards that the entry opens the expected screen before that screen is built from the
		// Intent.
		assertEquals(screen.getName(), open.getComponent().getClassName());
		final ListView list = (ListView) Robolectric.buildActivity(screen, open).setup().get().findViewById(R.id.lottery_listview);
		// Footer rows are left out of the count, so a list holding only its footer keeps the wait
		// going.
		waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() > 0);
		return list.getAdapter().getView(0, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void meScreenCountsAndListsOngoingRevealedAndWon() throws Exception {
		SocialUsers.signUp("meg");
		LotteryTests.buy("2", 2);
		LotteryTests.buy("3", 0);
		final LotteryMeActivity me = Robolectric.buildActivity(LotteryMeActivity.class).setup().get();
		// The badge becomes visible once the counts load; one purchase is still ongoing, so it
		// reads 1.
		waitFor(() -> me.findViewById(R.id.lottery_me_ongoing_reddot).getVisibility() == View.VISIBLE);
		assertEquals("1", text(me.getWindow().getDecorView(), R.id.lottery_me_ongoing_reddot));

		View ongoing = firstRow(me, R.id.lottery_me_ongoing, LotteryMeOngoingActivity.class);
		assertEquals("Smart alarm light", text(ongoing, R.id.lottery_me_name));
		// The attend line is the resource format filled with the count bought, 2.
		assertEquals(String.format(me.getString(R.string.lottery_me_attend), "2"), text(ongoing, R.id.lottery_me_attend));

		View revealed = firstRow(me, R.id.lottery_me_reveal, LotteryMeRevealActivity.class);
		assertEquals("Sleep mask", text(revealed, R.id.lottery_me_name));
		assertEquals("meg", text(revealed, R.id.reveal_lucky_username));
		// The revealed row marks this user as the winner.
		assertEquals(View.VISIBLE, revealed.findViewById(R.id.lottery_congratulation).getVisibility());

		View won = firstRow(me, R.id.lottery_me_lucky, LotteryMeLuckyActivity.class);
		assertEquals("Sleep mask", text(won, R.id.lottery_me_name));
		// A won goods with no address yet shows the add-address button.
		assertEquals(View.VISIBLE, won.findViewById(R.id.lottery_me_luckya_add_address).getVisibility());
	}

	@Test
	public void wonGoodsTakesAnAddressThenReceiptIsConfirmed() throws Exception {
		SocialUsers.signUp("nia");
		LotteryTests.buy("3", 0);
		LotteryAddressBean home = new LotteryAddressBean();
		home.setUserNm("Nia");
		home.setMobile("13900000000");
		home.setProvince("P");
		home.setCity("C");
		home.setDistrict("D");
		home.setStreet("2 Lake Road");
		// Stores an address directly through ClockApi so the manager list has a row to pick.
		assertTrue(ClockApi.getInstance().updateAddress(home, new StateBean()));

		final LotteryMeLuckyActivity lucky = Robolectric.buildActivity(LotteryMeLuckyActivity.class).setup().get();
		final ListView won = (ListView) lucky.findViewById(R.id.lottery_listview);
		waitFor(() -> won.getAdapter().getCount() - won.getFooterViewsCount() > 0);
		won.getAdapter().getView(0, null, won).findViewById(R.id.lottery_me_luckya_add_address).performClick();
		Intent pick = Shadows.shadowOf(lucky).getNextStartedActivity();
		final LotteryMeAddressManagerActivity addresses = Robolectric.buildActivity(LotteryMeAddressManagerActivity.class, pick).setup().get();
		final ListView rows = (ListView) addresses.findViewById(R.id.lottery_listview);
		waitFor(() -> rows.getAdapter().getCount() - rows.getFooterViewsCount() > 0);
		// When the manager was opened from the won list, clicking a row finishes it and starts the
		// delivery status screen, which is read next.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		waitFor(() -> addresses.isFinishing());

		Intent toStatus = Shadows.shadowOf(addresses).getNextStartedActivity();
		final LotteryMeDeliveryStatusActivity status = Robolectric.buildActivity(LotteryMeDeliveryStatusActivity.class, toStatus).setup().get();
		// Step 3 appears once the address is attached, showing the stored name and address.
		waitFor(() -> status.findViewById(R.id.lottery_me_delivery_status_progress3).getVisibility() == View.VISIBLE);
		assertEquals("Nia", text(status.getWindow().getDecorView(), R.id.lottery_me_lucky_delivery_username3));
		// Province, city, district and street are joined with single spaces: P, C, D and 2 Lake
		// Road read "P C D 2 Lake Road".
		assertEquals("P C D 2 Lake Road", text(status.getWindow().getDecorView(), R.id.lottery_me_lucky_delivery_address3));

		status.findViewById(R.id.lottery_me_lucky_delivery_receive_btn).performClick();
		waitFor(() -> status.findViewById(R.id.lottery_me_delivery_status_progress5).getVisibility() == View.VISIBLE);
		// Confirming receipt moves the status to step 5 and hides step 3.
		assertEquals(View.GONE, status.findViewById(R.id.lottery_me_delivery_status_progress3).getVisibility());
	}
}
