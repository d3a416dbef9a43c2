/*
 * Exercises the lottery shipping-address screens for a freshly registered user, starting from an
 * add form whose name and mobile setUp has already typed. One test picks a district through
 * LotteryMeCityActivity, saves, finds the row in LotteryMeAddressManagerActivity, then edits only
 * the street. The other saves with district and street blank. The picker's result is handed back
 * by hand with ShadowActivity.receiveResult, because Robolectric does not run a started activity
 * or return its result on its own. Lists are read through ShopTests.waitFor since they fill after
 * the screen is built.
 */
package com.veldalin.clock.activity;

import static com.veldalin.clock.activity.ShopTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.clock.StubHosts;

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
public class LotteryAddressTest {

	private Application app;
	/**
	 * Built fresh for each test with name and mobile filled; the district and street are left
	 * blank.
	 */
	private LotteryMeAddressAddActivity form;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		StubHosts.point(app);
		assertTrue(StubHosts.register(StubHosts.newMobile(), "pwd123", "hank"));
		form = Robolectric.buildActivity(LotteryMeAddressAddActivity.class).setup().get();
		((EditText) form.findViewById(R.id.address_name)).setText("Hank");
		((EditText) form.findViewById(R.id.address_mobile)).setText("13800000000");
	}

	@Test
	public void addWithCityPickerShowsInTheAddressList() throws Exception {
		form.findViewById(R.id.address_name_district_layout).performClick();
		ShadowActivity shadow = Shadows.shadowOf(form);
		// The district row starts the city picker for a result; its Intent is kept so the result
		// can be matched back to it.
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		LotteryMeCityActivity cityScreen = Robolectric.buildActivity(LotteryMeCityActivity.class, pick).setup().get();
		// Confirming without touching anything sets the picker's result from the selection it
		// opens with.
		cityScreen.findViewById(R.id.rightButton).performClick();
		ShadowActivity citySh = Shadows.shadowOf(cityScreen);
		// Feeds the picker's result code and data back into the form, as the framework would on
		// return.
		shadow.receiveResult(pick, citySh.getResultCode(), citySh.getResultIntent());
		String district = ((TextView) form.findViewById(R.id.address_district)).getText().toString();
		// The form must have written a non-blank district from that result.
		assertFalse(district.trim().isEmpty());
		((EditText) form.findViewById(R.id.address_street)).setText("1 Main Road");
		((CheckBox) form.findViewById(R.id.address_default)).setChecked(true);
		form.findViewById(R.id.lottery_address_save_btn).performClick();
		// Saving completes asynchronously, and the form finishes once it has.
		waitFor(() -> form.isFinishing());

		final LotteryMeAddressManagerActivity list = Robolectric.buildActivity(LotteryMeAddressManagerActivity.class).setup().get();
		final ListView lv = (ListView) list.findViewById(R.id.lottery_listview);
		// Adapter positions count header views first, so the first data row sits at the header
		// count. Exactly one data row means the count minus headers minus footers is 1.
		final int first = lv.getHeaderViewsCount();
		waitFor(() -> lv.getAdapter().getCount() - first - lv.getFooterViewsCount() == 1);
		View row = lv.getAdapter().getView(first, null, lv);
		assertEquals("Hank", ((TextView) row.findViewById(R.id.lottery_me_address_username)).getText().toString());

		// Editing only the street keeps the province, city and district chosen before.
		list.findViewById(R.id.rightButton).performClick();
		// After the right button, a row click starts the add form with that address; the next
		// started Intent carries it.
		lv.performItemClick(row, first, 0);
		final LotteryMeAddressAddActivity edit = Robolectric.buildActivity(LotteryMeAddressAddActivity.class,
				Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
		((EditText) edit.findViewById(R.id.address_street)).setText("2 Main Road");
		edit.findViewById(R.id.lottery_address_save_btn).performClick();
		waitFor(() -> edit.isFinishing());
		final LotteryMeAddressManagerActivity again = Robolectric.buildActivity(LotteryMeAddressManagerActivity.class).setup().get();
		final ListView lv2 = (ListView) again.findViewById(R.id.lottery_listview);
		waitFor(() -> lv2.getAdapter().getCount() - first - lv2.getFooterViewsCount() == 1);
		View edited = lv2.getAdapter().getView(first, null, lv2);
		// The row shows the district with its spaces removed, followed directly by the street. A
		// district "A B C" with street "2 Main Road" reads "ABC2 Main Road".
		assertEquals(district.replace(" ", "") + "2 Main Road",
				((TextView) edited.findViewById(R.id.lottery_me_address)).getText().toString());
	}

	@Test
	public void blankDistrictOrStreetIsRefused() {
		// With both fields blank, saving stops at the district check first: the toast is the
		// district prompt and the form stays open.
		form.findViewById(R.id.lottery_address_save_btn).performClick();
		assertEquals(app.getString(R.string.lottery_me_address_district), ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}
}
