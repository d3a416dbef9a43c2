/*
 * Covers share orders for a won lottery goods. The winner opens the share editor from their own
 * orders list, writes text and attaches a photo. The share then appears for the winner, and for
 * another user on the goods' share list and on the detail screen. Photo picking is skipped by
 * writing a JPEG into the cache directory and adding its path to MyApplication.selectedImages. The
 * second test adds no path and expects the editor to refuse.
 */
package com.veldalin.clock.activity;

import static com.veldalin.clock.activity.ShopTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.clock.SocialUsers;
import com.veldalin.clock.StubHosts;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.LotteryGoodsBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LotteryShareOrderTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		StubHosts.point(app);
	}

	/** The winner's "my share orders" screen and, once loaded, its first row as the list shows it. */
	private static View myFirstOrder(LotteryMyShareOrderActivity mine) throws Exception {
		final ListView list = (ListView) mine.findViewById(R.id.listview);
		// Waits for a data row and also for a laid-out child, because the row is taken from the
		// list's children so that isShown reflects real visibility.
		waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() > 0 && list.getChildCount() > 0);
		View row = list.getChildAt(0);
		assertFalse(row.findViewById(R.id.fail_button).isShown()); // "retry" only for a refused order
		return row;
	}

	@Test
	public void winnerSharesWithAPhotoThenEveryoneReadsIt() throws Exception {
		SocialUsers.signUp("sam");
		LotteryGoodsBean won = LotteryTests.buy("3", 0);
		LotteryMyShareOrderActivity mine = Robolectric.buildActivity(LotteryMyShareOrderActivity.class).setup().get();
		View order = myFirstOrder(mine);
		// The winner's order, not yet shared, offers the share button.
		assertTrue(order.findViewById(R.id.button).isShown());
		order.findViewById(R.id.button).performClick();
		Intent toEditor = Shadows.shadowOf(mine).getNextStartedActivity();
		// The editor must be opened for the won issue.
		assertEquals(won.getGoodsIssueId(), toEditor.getStringExtra("goodsIssueId"));

		final LotteryShareOrderEditerActivity editor = Robolectric.buildActivity(LotteryShareOrderEditerActivity.class, toEditor).setup().get();
		((EditText) editor.findViewById(R.id.oneday_editText)).setText("it really works");
		File photo = new File(app.getCacheDir(), "prize.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A blank 64 by 64 bitmap saved as a JPEG at quality 90 gives a real image file to
			// upload.
			Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		MyApplication.getInstance().selectedImages.add(photo.getPath()); // as the photo picker leaves it
		editor.findViewById(R.id.rightButton).performClick();
		// The editor finishes only once submitting has completed.
		waitFor(() -> editor.isFinishing());

		View shared = myFirstOrder(Robolectric.buildActivity(LotteryMyShareOrderActivity.class).setup().get());
		// After sharing, the row shows the shared marker and the text written.
		assertEquals(View.VISIBLE, shared.findViewById(R.id.lottery_me_ok_share).getVisibility());
		assertEquals("it really works", ((TextView) shared.findViewById(R.id.lottery_me_content)).getText().toString());

		// A second user reads the goods' share list, checking that the share is visible beyond its
		// author.
		SocialUsers.signUp("reader");
		// Opened by goods id 3, the goods the winner bought.
		Intent goodsOrders = new Intent(app, LotteryShareOrderActivity.class).putExtra("goodsId", "3");
		LotteryShareOrderActivity list = Robolectric.buildActivity(LotteryShareOrderActivity.class, goodsOrders).setup().get();
		final ListView orders = (ListView) list.findViewById(R.id.listview);
		waitFor(() -> orders.getAdapter().getCount() - orders.getFooterViewsCount() > 0);
		View first = orders.getAdapter().getView(0, null, orders);
		assertTrue(SocialUsers.shows(first, "it really works"));
		assertEquals("sam", ((TextView) first.findViewById(R.id.name)).getText().toString());
		orders.performItemClick(first, 0, 0);

		Intent toDetail = Shadows.shadowOf(list).getNextStartedActivity();
		final LotteryShareOrderDetailActivity detail = Robolectric.buildActivity(LotteryShareOrderDetailActivity.class, toDetail).setup().get();
		// The detail list fills asynchronously; both the text and the author's name must appear in
		// it.
		waitFor(() -> SocialUsers.shows(detail.findViewById(R.id.listview), "it really works"));
		assertTrue(SocialUsers.shows(detail.findViewById(R.id.listview), "sam"));
	}

	@Test
	public void shareWithoutAPhotoIsRefused() throws Exception {
		SocialUsers.signUp("tom");
		LotteryGoodsBean won = LotteryTests.buy("3", 0);
		// The editor is opened directly with the goods and issue ids instead of from the orders
		// list.
		Intent open = new Intent(app, LotteryShareOrderEditerActivity.class).putExtra("goodsId", "3").putExtra("goodsIssueId", won.getGoodsIssueId());
		LotteryShareOrderEditerActivity editor = Robolectric.buildActivity(LotteryShareOrderEditerActivity.class, open).setup().get();
		((EditText) editor.findViewById(R.id.oneday_editText)).setText("no photo");
		editor.findViewById(R.id.rightButton).performClick();
		// With no image added, submitting stops at the image prompt and the editor stays open.
		assertEquals(app.getString(R.string.share_order_edit_image), ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
	}
}
