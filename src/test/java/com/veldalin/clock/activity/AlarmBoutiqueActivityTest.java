/*
 * Tests the boutique voice screens against the local servers: the current issue's list with
 * praise, collect and follow, the detail screen's comments, replies, deletion and refusals, the
 * past issues list, and the comment notice that reaches the voice's author by push. Before each
 * test an author signs up and uploads a voice, whose id and author id the tests then look for.
 * Most tests then sign up a second user, since the app acts as whoever signed up last; the notice
 * test switches the app back to the author by hand. Server state is read back through AlarmApi and
 * compared with what the screens show.
 */
package com.veldalin.clock.activity;

import static com.veldalin.clock.SocialUsers.push;
import static com.veldalin.clock.SocialUsers.signUp;
import static com.veldalin.clock.activity.RecordHistoryActivityTest.upload;
import static com.veldalin.clock.activity.RecordHistoryActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.clock.SocialUsers;
import com.veldalin.clock.StubHosts;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.AlarmBoutiqueBean;
import com.veldalin.clock.bean.AlarmBoutiqueComment;
import com.veldalin.clock.bean.AlarmBoutiqueReq;
import com.veldalin.clock.bean.BlackListRes;
import com.veldalin.clock.bean.MessageBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.AlarmApi;
import com.veldalin.clock.database.DbManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmBoutiqueActivityTest {

	/**
	 * The uploading user's id, set before each test.
	 */
	private String authorId;
	private String alarmId;

	/** Another user records a public voice, which the current boutique issue ("1") lists. */
	@Before
	public void authorUploads() throws Exception {
		StubHosts.point(RuntimeEnvironment.getApplication());
		signUp("author");
		// Read before any other sign-up replaces the logged-in user.
		authorId = com.veldalin.clock.base.MyApplication.getInstance().getUserId();
		alarmId = upload("boutique voice");
	}

	/** The author's alarm as the boutique list on the server now gives it to the logged-in user. */
	private AlarmBoutiqueBean onServer() {
		// Returns null when issue "1" does not list the voice; flags such as isPraise are those of
		// the user logged in now.
		AlarmBoutiqueReq req = new AlarmBoutiqueReq();
		req.setActivityId("1");
		for (AlarmBoutiqueBean b : AlarmApi.getInstance().getAlarmBoutiqueList(req, new StateBean()).getAlarmList()) {
			if (alarmId.equals(b.getAlarmId())) return b;
		}
		return null;
	}

	@Test
	public void boutiqueFromTheBannerIsPraisedCollectedAndItsAuthorFollowed() throws Exception {
		signUp("listener");
		Intent banner = new Intent().putExtra("activity_id", "1").putExtra("from_type", "0");
		final AlarmBoutiqueActivity activity = Robolectric.buildActivity(AlarmBoutiqueActivity.class, banner).setup().get();
		// A one-element array lets the lambda record the position it finds; the loop keeps the
		// last match.
		final int[] pos = {-1};
		waitFor(() -> {
			for (int i = 0; i < activity.adapter.getCount(); i++) {
				if (alarmId.equals(((AlarmBoutiqueBean) activity.adapter.getItem(i)).getAlarmId())) pos[0] = i;
			}
			return pos[0] >= 0;
		});
		// The adapter's own bean, which the taps update, so polling it sees their effect.
		final AlarmBoutiqueBean shown = (AlarmBoutiqueBean) activity.adapter.getItem(pos[0]);
		ListView list = (ListView) activity.findViewById(R.id.oneday_listview);

		View row = activity.adapter.getView(pos[0], null, list);
		// the heart and the comment icon sit inside the layouts the taps go to
		assertTrue(row.findViewById(R.id.alarm_boutique_praise_layout).findViewById(R.id.alarm_boutique_praise) != null);
		assertTrue(row.findViewById(R.id.alarm_boutique_comments_layout).findViewById(R.id.alarm_boutique_comments) != null);
		Thread.sleep(1000); // taps within a second of the last one are dropped
		row.findViewById(R.id.alarm_boutique_praise_layout).performClick();
		waitFor(() -> "1".equals(shown.getIsPraise()));
		// A fresh row is built from the adapter for each tap, taking the bean's state after the
		// last one.
		row = activity.adapter.getView(pos[0], null, list);
		row.findViewById(R.id.alarm_boutique_collect).performClick();
		waitFor(() -> "1".equals(shown.getIsCollector()));
		row = activity.adapter.getView(pos[0], null, list);
		row.findViewById(R.id.alarm_boutique_follow).performClick();
		final View followed = row.findViewById(R.id.alarm_boutique_followed);
		waitFor(() -> followed.getVisibility() == View.VISIBLE);

		// The listener is the only one to praise, so the count is 1; rela "1" is expected once the
		// listener follows the author.
		AlarmBoutiqueBean stored = onServer();
		assertEquals("1", stored.getPraiseCnt());
		assertEquals("1", stored.getIsPraise());
		assertEquals("1", stored.getIsCollector());
		assertEquals("1", stored.getRela());
		assertEquals(authorId, stored.getUserId());
	}

	/**
	 * The voice's comments on the server, newest first, as the indexes in the tests below assume.
	 */
	private List<AlarmBoutiqueComment> commentsOnServer() {
		AlarmBoutiqueReq req = new AlarmBoutiqueReq();
		req.setActivityId("1");
		req.setAlarmId(alarmId);
		req.setAlarmUserId(authorId);
		return AlarmApi.getInstance().getCommentList(req, new StateBean()).getCommentList();
	}

	private static AlarmBoutiqueDetailActivity openDetail(AlarmBoutiqueBean bean) throws Exception {
		Intent intent = new Intent().putExtra("alarm_boutique_bean", bean).putExtra("alarm_boutique_type", "0");
		return Robolectric.buildActivity(AlarmBoutiqueDetailActivity.class, intent).setup().get();
	}

	/** Comments the detail's list shows. */
	private static int shown(AlarmBoutiqueDetailActivity detail) {
		ListView list = (ListView) detail.findViewById(R.id.comment_listview);
		// The list has a header view, so its adapter wraps the comments adapter; unwrapping counts
		// comments only. This also makes position 1 the first comment in the click calls below.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private static void send(AlarmBoutiqueDetailActivity detail, String text, int commentsAfter) throws Exception {
		Thread.sleep(1000); // taps within a second of the last one are dropped
		((EditText) detail.findViewById(R.id.oneday_comment_text)).setText(text);
		detail.findViewById(R.id.oneday_comment_btsend).performClick();
		// Waits for the count that the send should reach.
		waitFor(() -> shown(detail) == commentsAfter);
	}

	@Test
	public void detailCommentsAReplyAndDeletesMyComment() throws Exception {
		AlarmBoutiqueDetailActivity detail = openDetail(onServer());
		// The author, still logged in from setup, comments first.
		send(detail, "my own voice", 1);

		signUp("listener");
		final AlarmBoutiqueDetailActivity other = openDetail(onServer());
		waitFor(() -> shown(other) == 1);
		final ListView list = (ListView) other.findViewById(R.id.comment_listview);
		// Tapping the author's comment makes the next one a reply to it.
		list.getOnItemClickListener().onItemClick(list, null, 1, 0);
		// Position 1 is the first comment after the header, here the author's only one.
		assertEquals(commentsOnServer().get(0).getCommentId(), other.replyCommentId);
		send(other, "lovely", 2);
		List<AlarmBoutiqueComment> stored = commentsOnServer();
		assertEquals(2, stored.size());
		assertEquals("lovely", stored.get(0).getContent());
		// The reply is newest, so it comes first, and its parent is the author's comment.
		assertEquals(stored.get(1).getCommentId(), stored.get(0).getParentId());

		// My own comment (now first) is deleted after the confirmation.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		// The second menu button leads to the confirmation, whose OK deletes the comment.
		ShadowAlertDialog.getLatestDialog().findViewById(R.id.menu_mydialog_btn2).performClick();
		ShadowAlertDialog.getLatestDialog().findViewById(R.id.alert_mydialog_ok).performClick();
		waitFor(() -> shown(other) == 1);
		stored = commentsOnServer();
		assertEquals(1, stored.size());
		assertEquals("my own voice", stored.get(0).getContent());

		// The author's name opens the author's profile.
		other.findViewById(R.id.alarm_boutique_nickname).performClick();
		// Runs what the click posted to the main looper before the started activity is read.
		ShadowLooper.idleMainLooper();
		Intent profile = Shadows.shadowOf(other).getNextStartedActivity();
		assertEquals(WakeUpPersonActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(authorId, profile.getStringExtra("taid"));
	}

	@Test
	public void refusedCommentsSendNothing() throws Exception {
		send(openDetail(onServer()), "mine", 1);
		signUp("listener");
		final AlarmBoutiqueDetailActivity other = openDetail(onServer());
		waitFor(() -> shown(other) == 1);
		// The dialog shown last before the refused sends; it must still be the latest at the end,
		// so none of them opened another.
		Dialog sending = ShadowDialog.getLatestDialog();
		EditText text = (EditText) other.findViewById(R.id.oneday_comment_text);
		View sendButton = other.findViewById(R.id.oneday_comment_btsend);
		// A blank comment goes nowhere.
		text.setText("   ");
		sendButton.performClick();
		// Nor does one over 256 (weighted) characters.
		text.setText(new String(new char[257]).replace('\0', 'a'));
		sendButton.performClick();
		assertEquals(other.getString(R.string.edit_text_too_long), ShadowToast.getTextOfLatestToast());
		// Nor a reply to a user whose black list I am on.
		BlackListRes black = new BlackListRes();
		black.setTaId(authorId);
		black.setType("1");
		// The black-list entry is written only to the local database.
		DbManager.getInstance(other).insertBlackFilter(black);
		ListView list = (ListView) other.findViewById(R.id.comment_listview);
		// Makes the next comment a reply to the author's comment.
		list.getOnItemClickListener().onItemClick(list, null, 1, 0);
		Thread.sleep(1000); // taps within a second of the last one are dropped
		text.setText("hello");
		sendButton.performClick();
		assertEquals(other.getString(R.string.black_filter_was_pulled), ShadowToast.getTextOfLatestToast());
		assertTrue(sending == ShadowDialog.getLatestDialog());
		assertEquals(1, commentsOnServer().size());
	}

	@Test
	public void pastIssuesListTheFirstIssueWhichOpens() throws Exception {
		Intent banner = new Intent().putExtra("activity_id", "1").putExtra("from_type", "0");
		AlarmBoutiqueActivity current = Robolectric.buildActivity(AlarmBoutiqueActivity.class, banner).setup().get();
		// The right-hand title button opens the past issues.
		current.findViewById(R.id.TextRight).performClick();
		Intent next = Shadows.shadowOf(current).getNextStartedActivity();
		AlarmBoutiquePastActivity past = Robolectric.buildActivity(AlarmBoutiquePastActivity.class, next).setup().get();
		final ListView list = (ListView) past.findViewById(R.id.past_listview);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertTrue(SocialUsers.shows(list.getAdapter().getView(0, null, list), "First voices"));

		list.performItemClick(null, 0, 0);
		final AlarmBoutiqueActivity first = Robolectric.buildActivity(AlarmBoutiqueActivity.class,
				Shadows.shadowOf(past).getNextStartedActivity()).setup().get();
		// The past issue's screen hides the past-issues button.
		assertEquals(View.GONE, first.findViewById(R.id.TextRight).getVisibility());
		final TextView content = (TextView) first.findViewById(R.id.alarm_boutique_activity_content);
		waitFor(() -> content.getText().toString().startsWith("The first issue"));
		// The author's voice of today belongs to the current issue only.
		assertEquals(0, first.adapter.getCount());
	}

	@Test
	public void aCommentOnMyVoiceIsListedAmongMyCommentNotices() throws Exception {
		MyApplication app = MyApplication.getInstance();
		// Kept so the author can be logged back in after the fan's sign-up replaces the session.
		String authorSession = app.getSession();
		String fanId = signUp("fan");
		send(openDetail(onServer()), "wake me again", 1);
		// Switches the app back to the author without signing in again, so the push below is
		// handled as the author's.
		app.setUserId(authorId);
		app.setSessionId(authorSession);
		// The push service brings the author the notice of the comment.
		push(app, "type", "11", "pt", "1", "circleType", "102", "send", fanId, "subjectId", alarmId,
				"id", commentsOnServer().get(0).getCommentId());
		final DbManager db = DbManager.getInstance(app);
		// Polls the stored message list until a type 7 row appears.
		waitFor(() -> noticeRow(db.getMessageList(0, 30)) >= 0);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_message_layout).performClick();
		// Runs the tab switch that the click posted before the list is read.
		ShadowLooper.idleMainLooper();
		ListView messages = (ListView) main.findViewById(R.id.privatelitterlist);
		List<MessageBean> rows = new java.util.ArrayList<MessageBean>();
		// Stops one short of the adapter's count, so its last position is never cast to
		// MessageBean.
		for (int i = 0; i < messages.getAdapter().getCount() - 1; i++) rows.add((MessageBean) messages.getAdapter().getItem(i));
		// The row is clicked at the notice's index among these rows.
		messages.performItemClick(null, noticeRow(rows), 0);
		AlarmBoutiqueCommentActivity notices = Robolectric.buildActivity(AlarmBoutiqueCommentActivity.class,
				Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
		View list = notices.findViewById(R.id.boutique_comments_list);
		// The last row shows the fan's nick and the comment text.
		assertTrue(SocialUsers.lastRowShows(list, "fan"));
		assertTrue(SocialUsers.lastRowShows(list, "wake me again"));
	}

	/** Where the boutique comment notices' row (type 7) is in the message list, or -1. */
	private static int noticeRow(List<MessageBean> rows) {
		// Returns the first row of type 7.
		for (int i = 0; i < rows.size(); i++) if (rows.get(i).getType() == 7) return i;
		return -1;
	}
}
