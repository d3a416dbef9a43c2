/*
 * Robolectric tests of the feeds around OnedayActivity: its square and friends fragments, the
 * topic dialog and topic pages, one user's post page, and the unread flag that DataSyncManager
 * sets. Posts are made directly through ApiClient.publishCircle by whoever signed up last, and a
 * later sign-up views them. rowOf finds a post by asking the list's adapter to draw each position
 * and looking for the text, so it does not depend on which rows the ListView has laid out. The
 * detail tests reuse it.
 */
package com.veldalin.clock.activity;

import static com.veldalin.clock.SocialUsers.lastRowShows;
import static com.veldalin.clock.SocialUsers.shows;
import static com.veldalin.clock.SocialUsers.signUp;
import static com.veldalin.clock.SocialUsers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.veldalin.clock.StubHosts;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.bean.CirclePubReq;
import com.veldalin.clock.bean.CircleReq;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.utils.PreferenceHelper;
import com.veldalin.clock.task.DataSyncManager;

/** The square and friends feeds, topics, one user's posts and the unread mark of friends' posts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class OnedayFeedTest {

	@Before
	public void setUp() throws InterruptedException {
		// a send or tap within a second of the previous test's is ignored as a rapid repeat (ClockHelper.isRapidRepeat)
		Thread.sleep(1000);
		StubHosts.point(RuntimeEnvironment.getApplication());
	}

	/** Publishes the signed-in user's text (under a topic when topicId is not blank) through the app's ApiClient. */
	private static void publish(String text, String topicId) {
		CirclePubReq req = new CirclePubReq();
		req.setContent(text);
		req.setContentType("1");
		req.setTopicId(topicId);
		// A non-null answer from publishCircle is the only success check.
		assertTrue(ApiClient.getInstance().publishCircle(req, new StateBean()) != null);
	}

	/** The list position whose row, as the adapter draws it, shows text; -1 without one. */
	static int rowOf(ListView list, String text) {
		// Each row is drawn with a null convert view, so the adapter builds a fresh view for every
		// position.
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Returns the first match, so when two rows show the same text the upper one wins.
			if (shows(adapter.getView(i, null, list), text)) return i;
		}
		return -1;
	}

	@Test
	public void aPostPraisedInTheSquareStaysThereOnResume() throws Exception {
		signUp("bob");
		publish("older one", "");
		publish("newer one", "");
		signUp("amy");
		// The controller is kept so the same activity can be paused and resumed later.
		ActivityController<OnedayActivity> controller = Robolectric.buildActivity(OnedayActivity.class).setup();
		OnedayActivity circle = controller.get();
		circle.findViewById(R.id.oneday_square).performClick();
		final ListView list = (ListView) circle.squareFragment.getView().findViewById(R.id.oneday_listview);
		assertTrue(waitFor(() -> rowOf(list, "newer one") > 0 && rowOf(list, "older one") > 0));
		final int row = rowOf(list, "newer one");
		View praise = list.getAdapter().getView(row, null, list).findViewById(R.id.oneday_praise_layout);
		assertTrue(praise.findViewById(R.id.oneday_praise) != null); // the heart is inside what the tap goes to
		praise.performClick();
		// The row is drawn again from the adapter, so the count read is the updated one and not
		// the earlier view.
		assertTrue(waitFor(() -> shows(list.getAdapter().getView(row, null, list).findViewById(R.id.oneday_praise_txt), "1")));
		// After the looper runs its next second, pausing and resuming must not drop either post
		// from the square.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		controller.pause().resume();
		assertTrue(rowOf(list, "newer one") > 0);
		assertTrue(rowOf(list, "older one") > 0);
	}

	/** A post's menu offers unfollow for an author I follow and follow for one I don't. */
	@Test
	public void postMenuOffersFollowOnlyForAuthorsIDontFollow() throws Exception {
		String bobId = signUp("bob");
		publish("bob, followed", "");
		signUp("carl");
		publish("carl, not followed", "");
		signUp("amy");
		// amy follows bob only; carl stays unfollowed.
		ApiClient.getInstance().addRelation(bobId, new StateBean());
		OnedayActivity circle = Robolectric.buildActivity(OnedayActivity.class).setup().get();
		circle.findViewById(R.id.oneday_square).performClick();
		final ListView list = (ListView) circle.squareFragment.getView().findViewById(R.id.oneday_listview);
		assertTrue(waitFor(() -> rowOf(list, "bob, followed") > 0 && rowOf(list, "carl, not followed") > 0));
		// For a followed author the menu's first entry is unfollow; for carl it is follow.
		assertEquals(circle.getString(R.string.first_cancel_follow), firstMenuItem(list, "bob, followed"));
		assertEquals(circle.getString(R.string.wakemeperson_guanzhu), firstMenuItem(list, "carl, not followed"));
	}

	/**
	 * Taps the more button of the row drawn for text, then reads the first button of the menu
	 * dialog that the tap opens.
	 */
	private static String firstMenuItem(ListView list, String text) {
		list.getAdapter().getView(rowOf(list, text), null, list).findViewById(R.id.oneday_message_adapter_more).performClick();
		return ((Button) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.menu_mydialog_btn1)).getText().toString();
	}

	@Test
	public void topicPageListsOnlyThatTopicsPosts() throws Exception {
		signUp("bob");
		// Topic id "1" tags the post, while the second post has no topic.
		publish("dawn club", "1");
		publish("no topic here", "");
		signUp("amy");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnedayTopicActivity.class)
				.putExtra("topicId", "1").putExtra("topicContent", "Good morning");
		final OnedayTopicActivity topic = Robolectric.buildActivity(OnedayTopicActivity.class, intent).setup().get();
		final ListView list = (ListView) topic.findViewById(R.id.oneday_listview);
		assertTrue(waitFor(() -> rowOf(list, "dawn club") > 0));
		// -1 means no row of the topic page shows the untagged post.
		assertEquals(-1, rowOf(list, "no topic here"));
	}

	@Test
	public void theTopicDialogClosedWithBackOpensAgain() throws Exception {
		signUp("amy");
		final OnedayActivity circle = Robolectric.buildActivity(OnedayActivity.class).setup().get();
		// The right button opens the topic dialog. cancel() is what Back does to a dialog, and
		// once the looper has run, the button must still be shown so the dialog can be opened
		// again.
		circle.findViewById(R.id.rightButton).performClick();
		ShadowDialog.getLatestDialog().cancel();
		ShadowLooper.idleMainLooper();
		assertTrue(circle.findViewById(R.id.rightButton).isShown());
	}

	@Test
	public void aTopicPickedInTheDialogTagsTheNewPost() throws Exception {
		signUp("amy");
		final OnedayActivity circle = Robolectric.buildActivity(OnedayActivity.class).setup().get();
		// Waits until the topic list has loaded into MyApplication before opening the dialog, so
		// its buttons carry the topic titles.
		assertTrue(waitFor(() -> MyApplication.getInstance().getOneDayTopicList() != null
				&& MyApplication.getInstance().getOneDayTopicList().contains("Good morning")));
		assertTrue(circle.findViewById(R.id.rightButton).findViewById(R.id.rightButton_big).isShown()); // the add image is the button
		circle.findViewById(R.id.rightButton).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		Button first = (Button) dialog.findViewById(R.id.oneday_get_subject_item1);
		// Topics are shown wrapped in # on both sides.
		assertEquals("#Good morning#", first.getText().toString());
		first.performClick();
		// The tap starts the editor, and the test builds it from that Intent so the chosen topic
		// travels with it.
		Intent started = org.robolectric.Shadows.shadowOf(circle).getNextStartedActivity();
		final OnedayEditerActivity editor = Robolectric.buildActivity(OnedayEditerActivity.class, started).setup().get();
		((EditText) editor.findViewById(R.id.oneday_editText)).setText("up with the sun");
		editor.findViewById(R.id.rightButton).performClick();
		assertTrue(waitFor(() -> editor.isFinishing()));
		CircleReq req = new CircleReq();
		// Scans the list for topic "1"; any post whose content matches sets tagged.
		req.setTopicId("1");
		boolean tagged = false;
		for (Circle c : ClockApi.getInstance().fetchAllTopicList(req, new StateBean()).getList()) {
			tagged |= "up with the sun".equals(c.getContent());
		}
		assertTrue(tagged);
	}

	@Test
	public void theFourthTopicButtonOpensAllTopics() throws Exception {
		signUp("amy");
		final OnedayActivity circle = Robolectric.buildActivity(OnedayActivity.class).setup().get();
		// Waits for this title to load before opening the dialog, as the test above does for its
		// own topic.
		assertTrue(waitFor(() -> MyApplication.getInstance().getOneDayTopicList() != null
				&& MyApplication.getInstance().getOneDayTopicList().contains("Night owls")));
		circle.findViewById(R.id.rightButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.oneday_get_subject_item4).performClick();
		Intent started = org.robolectric.Shadows.shadowOf(circle).getNextStartedActivity();
		OnedayAllSubjectActivity all = Robolectric.buildActivity(OnedayAllSubjectActivity.class, started).setup().get();
		// The all-topics list is expected to hold six rows.
		assertEquals(6, ((ListView) all.findViewById(R.id.oneday_all_subject_list)).getAdapter().getCount());
	}

	@Test
	public void myPostsPageListsMyPosts() throws Exception {
		String amyId = signUp("amy");
		publish("amy's own day", "");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnedayUserActivity.class).putExtra("userid", amyId);
		final OnedayUserActivity user = Robolectric.buildActivity(OnedayUserActivity.class, intent).setup().get();
		final ListView list = (ListView) user.findViewById(R.id.oneday_listview);
		assertTrue(waitFor(() -> lastRowShows(list, "amy's own day")));
		// Opened again, the stored posts show at once, under no loading mark.
		OnedayUserActivity again = Robolectric.buildActivity(OnedayUserActivity.class, intent).setup().get();
		assertTrue(lastRowShows(again.findViewById(R.id.oneday_listview), "amy's own day"));
		assertFalse(again.findViewById(R.id.oneday_square_image).isShown());
	}

	@Test
	public void friendsFeedPagesOlderPostsAfterTheFirstTwenty() throws Exception {
		String bobId = signUp("bob");
		// 21 posts, one more than a first page of twenty, numbered 0 to 20 in the order they are
		// published.
		for (int i = 0; i < 21; i++) {
			publish("bob post " + i + ".", "");
		}
		signUp("amy");
		ApiClient.getInstance().addRelation(bobId, new StateBean());
		OnedayActivity circle = Robolectric.buildActivity(OnedayActivity.class).setup().get();
		final ListView list = (ListView) circle.friendFragment.getView().findViewById(R.id.oneday_listview);
		// Newest first, the first page holds posts 20 down to 1, so "bob post 1." is its last row.
		assertTrue(waitFor(() -> lastRowShows(list, "bob post 1.")));
		// Footer views are left out, so the count is posts only.
		assertEquals(20, list.getAdapter().getCount() - list.getFooterViewsCount());
		// Calling onHeaderRefresh directly with a null view brings in the older page. After 200 ms
		// of main looper time, "bob post 0." must be the last row of 21.
		circle.friendFragment.onHeaderRefresh(null);
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertTrue(waitFor(() -> lastRowShows(list, "bob post 0.")));
		assertEquals(21, list.getAdapter().getCount() - list.getFooterViewsCount());
	}

	@Test
	public void friendsNewPostsMarkTheCircleUntilTheFeedIsOpened() throws Exception {
		String bobId = signUp("bob");
		publish("bob is up", "");
		signUp("amy");
		ApiClient.getInstance().addRelation(bobId, new StateBean());
		// Run once before the friends feed has ever been opened, the sync must set
		// circle_news_visible to true.
		DataSyncManager.getInstance().syncCircleNews();
		// The default of false means only a stored true passes.
		assertTrue(PreferenceHelper.getBoolean2("circle_news_visible", false));
		OnedayActivity circle = Robolectric.buildActivity(OnedayActivity.class).setup().get();
		final ListView list = (ListView) circle.friendFragment.getView().findViewById(R.id.oneday_listview);
		assertTrue(waitFor(() -> lastRowShows(list, "bob is up")));
		// The default of true means only a stored false passes: opening the friends feed cleared
		// the mark.
		assertFalse(PreferenceHelper.getBoolean2("circle_news_visible", true));
		// The next check asks only after the newest post the feed holds (its maxId): nothing new.
		DataSyncManager.getInstance().syncCircleNews();
		assertFalse(PreferenceHelper.getBoolean2("circle_news_visible", true));
	}
}
