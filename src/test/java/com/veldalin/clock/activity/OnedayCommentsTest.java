/*
 * Posts as amy and comments as bob through ClockApi, then restores amy's session and simulates the
 * push of that comment. The notice is awaited in the local DbManager message list before the
 * message tab is opened. The comment-notice row is tapped, the notices screen is built from the
 * intent it starts, and the screen must show bob's comment and mark it read.
 */
package com.veldalin.clock.activity;

import static com.veldalin.clock.SocialUsers.lastRowShows;
import static com.veldalin.clock.SocialUsers.push;
import static com.veldalin.clock.SocialUsers.signUp;
import static com.veldalin.clock.SocialUsers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.veldalin.clock.StubHosts;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.CircleReq;
import com.veldalin.clock.bean.MessageBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.database.DbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The comment notices: a comment on my post, pushed to me, is listed among my unread notices. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class OnedayCommentsTest {

	@Test
	public void aCommentOnMyPostIsListedAmongMyCommentNotices() throws Exception {
		MyApplication app = MyApplication.getInstance();
		StubHosts.point(app);
		String amyId = signUp("amy");
		// Amy's session is saved because signing up bob replaces the app's user and session.
		String amySession = app.getSession();
		String subjectId = OnedayDetailTest.post("amy wakes early");
		String bobId = signUp("bob");
		CircleReq c = new CircleReq();
		c.setSubjectId(subjectId);
		c.setParentId("0");
		c.setContent("see you at six");
		// Bob comments on amy's post with parent id 0, under his own session.
		ClockApi.getInstance().fetchCircleComment(c, new StateBean());
		app.setUserId(amyId);
		// Puts amy's user id and session back, so the push and the local database act for her.
		app.setSessionId(amySession);
		// The push service brings amy the notice of bob's comment (circleType 1).
		push(app, "type", "11", "pt", "1", "circleType", "1", "send", bobId, "subjectId", subjectId,
				"id", OnedayDetailTest.detailOnServer(subjectId).getCommentList().get(0).getCommentId());
		final DbManager db = DbManager.getInstance(app);
		// SocialUsers.waitFor returns whether the condition was met, so a timeout fails here
		// rather than later.
		assertTrue(waitFor(() -> noticeRow(db.getMessageList(0, 30)) >= 0));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_message_layout).performClick();
		ShadowLooper.idleMainLooper();
		ListView messages = (ListView) main.findViewById(R.id.privatelitterlist);
		List<MessageBean> rows = new java.util.ArrayList<MessageBean>();
		// All adapter items but the last are collected as MessageBean rows, so the index found
		// matches the click position.
		for (int i = 0; i < messages.getAdapter().getCount() - 1; i++) rows.add((MessageBean) messages.getAdapter().getItem(i));
		messages.performItemClick(null, noticeRow(rows), 0);
		Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
		// The tap passes the count of unread notices, here the one comment.
		assertEquals(1, opened.getIntExtra("unread", 0));
		OnedayCommentsActivity notices = Robolectric.buildActivity(OnedayCommentsActivity.class, opened).setup().get();
		View list = notices.findViewById(R.id.comment_listview);
		assertTrue(lastRowShows(list, "bob"));
		assertTrue(lastRowShows(list, "see you at six"));
		// Seen once, the notice is read.
		assertEquals(0, db.countComments(false, true));
	}

	/** Where the one-day notices' row (type 5) is in the message list, or -1. */
	private static int noticeRow(List<MessageBean> rows) {
		// Returns the first match only; a list with no type 5 row gives -1.
		for (int i = 0; i < rows.size(); i++) if (rows.get(i).getType() == 5) return i;
		return -1;
	}
}
