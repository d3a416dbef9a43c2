/*
 * Robolectric tests of OnedayDetailActivity, the page for a single post. Each test signs users up
 * in turn, posts or comments through the app's task and ClockApi, opens the detail by subject id,
 * drives its views, and then checks both the screen and what ClockApi returns afterwards. post
 * publishes through CirclePubTask and reads the new subject id back from the signed-in user's own
 * list. open builds the activity and waits until the expected text is drawn. detailOnServer
 * rereads one post so a result can be compared with what the server holds. The pause in setUp has
 * to come before every test, because a send or tap too soon after the previous one is dropped.
 */
package com.veldalin.clock.activity;

import static com.veldalin.clock.SocialUsers.lastRowShows;
import static com.veldalin.clock.SocialUsers.shows;
import static com.veldalin.clock.SocialUsers.signUp;
import static com.veldalin.clock.SocialUsers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.veldalin.clock.StubHosts;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.bean.CircleComment;
import com.veldalin.clock.bean.CircleReq;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.task.CirclePubTask;

/** The post detail: praise, reply, delete my comment or post, report someone else's post. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class OnedayDetailTest {

	@Before
	public void setUp() throws InterruptedException {
		// a send or tap within a second of the previous test's is ignored as a rapid repeat (ClockHelper.isRapidRepeat)
		Thread.sleep(1000);
		StubHosts.point(RuntimeEnvironment.getApplication());
	}

	/** Posts the signed-in user's text through the app's CirclePubTask; returns its subject id. */
	static String post(String text) throws Exception {
		// A plain post has no source id and no source author, and uses content type "1"; the last
		// two task arguments stay "0" and empty.
		return post(text, "", "", "1");
	}

	/** Posts with a source (a shared recording: its id, its author, content type 4). */
	static String post(String text, String sourceId, String sourceUser, String contentType) throws Exception {
		// A one-element array, because the anonymous Handler can only write to effectively final
		// locals. It turns true only when the task reports what == 0.
		final boolean[] done = new boolean[1];
		new CirclePubTask(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// A message with any other what sets done to false, so the assertion below fails
				// instead of returning the id of a post that was never made.
				done[0] = msg.what == 0;
			}
		}).execute(text, sourceId, sourceUser, contentType, "0", "");
		assertTrue(waitFor(() -> done[0]));
		// Reads the signed-in user's own list with load type "1" from max id "0" and takes its
		// first entry as the new post. This relies on the newest post coming first, so a user who
		// posts twice gets the later subject id.
		CircleReq req = new CircleReq();
		req.setCoreUser(MyApplication.getInstance().getUserId());
		req.setLoadType("1");
		req.setMaxId("0");
		return ClockApi.getInstance().fetchCircleList(req, new StateBean()).getList().get(0).getSubjectId();
	}

	/**
	 * Rereads one post by subject id with a fresh StateBean, going around the activity. It assumes
	 * the answer holds the post at index 0.
	 */
	static Circle detailOnServer(String subjectId) {
		CircleReq req = new CircleReq();
		req.setId(subjectId);
		return ClockApi.getInstance().fetchCircleDetail(req, new StateBean()).getList().get(0);
	}

	/**
	 * Opens the detail the way the square would (detail_from_square), then blocks until the list
	 * has an adapter and the text shows either in the list or in its last row. Callers may
	 * therefore pass the post's text or the text of its latest comment.
	 */
	private static OnedayDetailActivity open(String subjectId, String text) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnedayDetailActivity.class)
				.putExtra("subjectId", subjectId).putExtra("detailFrom", "detail_from_square");
		// setup() takes the activity through create, start and resume before the wait below
		// begins.
		final OnedayDetailActivity detail = Robolectric.buildActivity(OnedayDetailActivity.class, intent).setup().get();
		final ListView list = (ListView) detail.findViewById(R.id.comment_listview);
		// the list has no adapter until the post is loaded
		assertTrue(waitFor(() -> list.getAdapter() != null && (shows(list, text) || lastRowShows(list, text))));
		return detail;
	}

	/**
	 * Clicks OK on the most recent alert dialog. Callers run it right after the click that opens a
	 * confirmation, so the latest dialog is that confirmation.
	 */
	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alert_mydialog_ok).performClick();
	}

	@Test
	public void sharedRecordingShowsItsAuthorAndIsCollected() throws Exception {
		// amy signs up first, so the recording upload belongs to her. bob, signed up next, posts
		// the share with her alarm id, her user id and content type 4.
		String amyId = signUp("amy");
		String alarmId = RecordHistoryActivityTest.upload("wake up");
		signUp("bob");
		String subjectId = post("listen to amy", alarmId, amyId, "4");
		final OnedayDetailActivity detail = open(subjectId, "listen to amy");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // collecting downloads the recording
		assertEquals(View.VISIBLE, detail.findViewById(R.id.oneday_record_share_layout).getVisibility());
		assertEquals("amy", ((TextView) detail.findViewById(R.id.oneday_share_nickname)).getText().toString());
		// the recording was uploaded as 1000 ms
		assertEquals("1s", ((TextView) detail.findViewById(R.id.oneday_share_wakeup_time)).getText().toString());
		// bob doesn't follow amy yet: the follow button shows, and a tap follows her
		assertTrue(detail.findViewById(R.id.oneday_share_wakeup_follow).isShown());
		detail.findViewById(R.id.oneday_share_wakeup_follow).performClick();
		// The follow text view becoming shown is how the test sees that the follow went through.
		assertTrue(waitFor(() -> detail.findViewById(R.id.oneday_share_wakeup_follow_txt).isShown()));
		assertTrue(detail.findViewById(R.id.oneday_share_wakeup_collect).isShown());
		detail.findViewById(R.id.oneday_share_wakeup_collect).performClick();
		assertTrue(waitFor(() -> detail.findViewById(R.id.oneday_share_wakeup_collect_txt).getVisibility() == View.VISIBLE));
		// loaded afresh from the server, it still shows collected
		DbManager.getInstance(RuntimeEnvironment.getApplication()).clearCircleSquareMessage();
		// open waits on the post text again, and the collected mark must already be visible at
		// that point, with no further wait.
		assertEquals(View.VISIBLE, open(subjectId, "listen to amy").findViewById(R.id.oneday_share_wakeup_collect_txt).getVisibility());
	}

	@Test
	public void praiseShowsOnTheDetailAndTheButtonComesBack() throws Exception {
		// bob posts and amy praises, so the praise comes from someone other than the author.
		signUp("bob");
		String subjectId = post("bob praised");
		signUp("amy");
		final OnedayDetailActivity detail = open(subjectId, "bob praised");
		detail.findViewById(R.id.oneday_praise_layout).performClick();
		final View heart = detail.findViewById(R.id.oneday_praise);
		// The heart's background turning into the pressed drawable is the screen's sign that the
		// praise took effect; getCreatedFromResId tells which resource the drawable was built
		// from.
		assertTrue(waitFor(() -> Shadows.shadowOf(heart.getBackground()).getCreatedFromResId() == R.drawable.oneday_praise_pressed));
		// The server keeps the count as a string, so one praise reads "1".
		assertEquals("1", detailOnServer(subjectId).getPraiseCnt());
		// Runs whatever the main looper has scheduled within the next second. After that, the
		// praise layout must be visible again.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.oneday_praise_layout).getVisibility());
	}

	@Test
	public void aSentCommentShowsOnTheOpenPostAndThePraiseCountInTheSquare() throws Exception {
		signUp("bob");
		String subjectId = post("bob's sunrise");
		signUp("amy");
		// The square stays open while the detail is used, so pausing and resuming it later shows
		// whether it picks up the comment and praise made on the detail.
		ActivityController<OnedayActivity> square = Robolectric.buildActivity(OnedayActivity.class).setup();
		square.get().findViewById(R.id.oneday_square).performClick();
		final ListView feed = (ListView) square.get().squareFragment.getView().findViewById(R.id.oneday_listview);
		// The condition asks for a position above 0, so a match at position 0 alone does not
		// satisfy it.
		assertTrue(waitFor(() -> OnedayFeedTest.rowOf(feed, "bob's sunrise") > 0));
		final OnedayDetailActivity detail = open(subjectId, "bob's sunrise");
		((EditText) detail.findViewById(R.id.oneday_comment_text)).setText("lovely light");
		detail.findViewById(R.id.oneday_comment_btsend).performClick();
		// The sent comment appears as the last row, prefixed with the commenter's name and a
		// colon.
		assertTrue(waitFor(() -> lastRowShows(detail.findViewById(R.id.comment_listview), "amy: lovely light")));
		Thread.sleep(1000); // a tap within a second of the send is a rapid repeat (ClockHelper.isRapidRepeat)
		detail.findViewById(R.id.oneday_praise_layout).performClick();
		assertTrue(waitFor(() -> shows(detail.findViewById(R.id.oneday_praise_txt), "1")));
		// Pausing and resuming the square is how the test returns to it. The row is then drawn
		// again from the adapter, and both its counts must read "1".
		square.pause().resume();
		View row = feed.getAdapter().getView(OnedayFeedTest.rowOf(feed, "bob's sunrise"), null, feed);
		assertEquals("1", ((TextView) row.findViewById(R.id.oneday_praise_txt)).getText().toString());
		assertEquals("1", ((TextView) row.findViewById(R.id.oneday_comments_txt)).getText().toString());
	}

	@Test
	public void replyToSomeonesComment() throws Exception {
		signUp("bob");
		String subjectId = post("bob asks");
		// carl's comment goes straight through ClockApi with parent id "0", which makes it a
		// top-level comment on bob's post.
		String carlId = signUp("carl");
		CircleReq c = new CircleReq();
		c.setSubjectId(subjectId);
		c.setParentId("0");
		c.setContent("carl answers");
		ClockApi.getInstance().fetchCircleComment(c, new StateBean());
		signUp("amy");
		// open waits for carl's comment text, not for the post text.
		final OnedayDetailActivity detail = open(subjectId, "carl answers");
		ListView list = (ListView) detail.findViewById(R.id.comment_listview);
		// Clicks list position 1 with id 1. The assertions below expect the next send to be a
		// reply to carl's comment.
		list.performItemClick(null, 1, 1);
		((EditText) detail.findViewById(R.id.oneday_comment_text)).setText("amy agrees");
		detail.findViewById(R.id.oneday_comment_btsend).performClick();
		// Polls the server until the post holds two comments: carl's and amy's reply.
		assertTrue(waitFor(() -> detailOnServer(subjectId).getCommentList().size() == 2));
		List<CircleComment> comments = detailOnServer(subjectId).getCommentList();
		// amy's reply, second in the list, names carl as its parent user and the first comment's
		// id as its parent id.
		assertEquals(carlId, comments.get(1).getParentUser());
		assertEquals(comments.get(0).getCommentId(), comments.get(1).getParentId());
	}

	@Test
	public void deleteMyComment() throws Exception {
		signUp("bob");
		String subjectId = post("bob again");
		signUp("amy");
		// amy writes the comment herself, so it is hers to delete.
		CircleReq c = new CircleReq();
		c.setSubjectId(subjectId);
		c.setParentId("0");
		c.setContent("amy regrets");
		ClockApi.getInstance().fetchCircleComment(c, new StateBean());
		final OnedayDetailActivity detail = open(subjectId, "amy regrets");
		ListView list = (ListView) detail.findViewById(R.id.comment_listview);
		// Calls the long-click listener directly with position 1, the comment's row, passing a
		// null view.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// For one's own comment, the menu hides its third entry.
		assertEquals(View.GONE, menu.findViewById(R.id.menu_mydialog_layout3).getVisibility());
		// Tapping the second menu button asks for confirmation, and confirm() accepts it.
		menu.findViewById(R.id.menu_mydialog_btn2).performClick();
		confirm();
		assertTrue(waitFor(() -> !lastRowShows(list, "amy regrets")));
		// With its only comment gone, the post's comment count on the server is back to "0".
		assertEquals("0", detailOnServer(subjectId).getCommentCnt());
	}

	@Test
	public void deleteMyPost() throws Exception {
		signUp("amy");
		final String subjectId = post("amy's mistake");
		final OnedayDetailActivity detail = open(subjectId, "amy's mistake");
		// On one's own post, the title bar's right button deletes after confirmation. The activity
		// finishing is the sign that it worked.
		detail.findViewById(R.id.rightButton).performClick();
		confirm();
		assertTrue(waitFor(() -> detail.isFinishing()));
		CircleReq req = new CircleReq();
		req.setId(subjectId);
		// Once the post is deleted, the detail request returns null rather than a list.
		assertNull(ClockApi.getInstance().fetchCircleDetail(req, new StateBean()));
	}

	@Test
	public void someoneElsesPostIsReportedNotDeleted() throws Exception {
		signUp("bob");
		final String subjectId = post("bob rants");
		signUp("amy");
		final OnedayDetailActivity detail = open(subjectId, "bob rants");
		// On someone else's post the right-hand text is visible, and the same button reports the
		// post instead of deleting it.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.TextRight).getVisibility());
		detail.findViewById(R.id.rightButton).performClick();
		confirm();
		// The expected toast is read from the app's string resource, so the comparison follows the
		// current locale.
		final String ok = detail.getString(R.string.oneday_subject_report_success);
		assertTrue(waitFor(() -> ok.equals(ShadowToast.getTextOfLatestToast())));
		// The post's content is unchanged on the server, so reporting did not delete it.
		assertEquals("bob rants", detailOnServer(subjectId).getContent());
	}
}
