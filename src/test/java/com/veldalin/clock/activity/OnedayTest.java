/*
 * Robolectric tests of the basic social flow: writing a post in OnedayEditerActivity and seeing it
 * in OnedayActivity, seeing a followed user's post in the friends tab, and commenting on a post in
 * OnedayDetailActivity. Users come from SocialUsers.signUp, and the one signed up last does the
 * acting. bobPosts publishes through CirclePubTask and reads the new subject id from the poster's
 * own list. Results are checked on screen through the view pager and the comment list, and on the
 * server through ClockApi.
 */
package com.veldalin.clock.activity;

import static com.veldalin.clock.SocialUsers.shows;
import static com.veldalin.clock.SocialUsers.signUp;
import static com.veldalin.clock.SocialUsers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.veldalin.clock.StubHosts;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.CircleReq;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.task.CirclePubTask;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class OnedayTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		// a send within a second of the previous test's is ignored as a rapid repeat (ClockHelper.isRapidRepeat)
		Thread.sleep(1000);
		context = RuntimeEnvironment.getApplication();
		StubHosts.point(context);
	}

	@Test
	public void writtenPostAppearsInTheSquare() throws Exception {
		signUp("amy");
		final OnedayEditerActivity editor = Robolectric.buildActivity(OnedayEditerActivity.class).setup().get();
		((EditText) editor.findViewById(R.id.oneday_editText)).setText("sunrise run");
		editor.findViewById(R.id.rightButton).performClick();
		assertTrue(waitFor(() -> editor.isFinishing()));

		final OnedayActivity circle = Robolectric.buildActivity(OnedayActivity.class).setup().get();
		assertTrue(waitFor(() -> shows(circle.findViewById(R.id.mNoScrollViewPager), "sunrise run")));
	}

	/** Posts bob's text through the app's CirclePubTask and returns its subject id as his feed lists it. */
	private String bobPosts(String bobId, String text) throws Exception {
		// A one-element array the Handler can write to; it turns true only when the task reports
		// what == 0.
		final boolean[] done = new boolean[1];
		new CirclePubTask(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				done[0] = msg.what == 0;
			}
		}).execute(text, "", "", "1", "0", "");
		assertTrue(waitFor(() -> done[0]));
		CircleReq req = new CircleReq();
		req.setCoreUser(bobId);
		req.setLoadType("1");
		req.setMaxId("0");
		// Takes the first entry of the poster's own list as the post just made.
		return ClockApi.getInstance().fetchCircleList(req, new StateBean()).getList().get(0).getSubjectId();
	}

	@Test
	public void friendsFeedShowsWhomIFollow() throws Exception {
		String bobId = signUp("bob");
		bobPosts(bobId, "bob at dawn");
		signUp("amy");
		ApiClient.getInstance().addRelation(bobId, new StateBean());
		final OnedayActivity circle = Robolectric.buildActivity(OnedayActivity.class).setup().get();
		// Switches to the friends tab before looking for bob's post in the pager.
		circle.findViewById(R.id.oneday_friend).performClick();
		assertTrue(waitFor(() -> shows(circle.findViewById(R.id.mNoScrollViewPager), "bob at dawn")));
	}

	@Test
	public void commentOnAPost() throws Exception {
		String bobId = signUp("bob");
		final String subjectId = bobPosts(bobId, "bob at noon");
		signUp("amy");
		// Unlike OnedayDetailTest.open, this Intent carries no detailFrom extra.
		Intent intent = new Intent(context, OnedayDetailActivity.class).putExtra("subjectId", subjectId);
		final OnedayDetailActivity detail = Robolectric.buildActivity(OnedayDetailActivity.class, intent).setup().get();
		assertTrue(waitFor(() -> shows(detail.findViewById(R.id.comment_listview), "bob at noon")));
		((EditText) detail.findViewById(R.id.oneday_comment_text)).setText("nice one");
		// oneday_detail.xml does not wire android:onClick on the send button yet: hand it to onClick.
		detail.onClick(detail.findViewById(R.id.oneday_comment_btsend));
		final EditText input = (EditText) detail.findViewById(R.id.oneday_comment_text);
		// The input emptying is taken as the sign that the comment was sent. The server's comment
		// count is then expected to be "1".
		assertTrue(waitFor(() -> input.getText().length() == 0));
		CircleReq req = new CircleReq();
		req.setId(subjectId);
		assertEquals("1", ClockApi.getInstance().fetchCircleDetail(req, new StateBean()).getList().get(0).getCommentCnt());
	}
}
