package com.veldalin.clock.activity;

import static com.veldalin.clock.SocialUsers.signUp;
import static com.veldalin.clock.activity.RecordHistoryActivityTest.upload;
import static com.veldalin.clock.activity.RecordHistoryActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.veldalin.clock.StubHosts;
import com.veldalin.clock.bean.AlarmBoutiqueBean;
import com.veldalin.clock.bean.AlarmBoutiqueComment;
import com.veldalin.clock.bean.AlarmBoutiqueReq;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.AlarmApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmBoutiqueActivityTest {

	private String authorId;
	private String alarmId;

	/** Another user records a public voice, which the current boutique issue ("1") lists. */
	@Before
	public void authorUploads() throws Exception {
		StubHosts.point(RuntimeEnvironment.getApplication());
		signUp("author");
		authorId = com.veldalin.clock.base.MyApplication.getInstance().getUserId();
		alarmId = upload("boutique voice");
	}

	/** The author's alarm as the boutique list on the server now gives it to the logged-in user. */
	private AlarmBoutiqueBean onServer() {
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
		final int[] pos = {-1};
		waitFor(() -> {
			for (int i = 0; i < activity.adapter.getCount(); i++) {
				if (alarmId.equals(((AlarmBoutiqueBean) activity.adapter.getItem(i)).getAlarmId())) pos[0] = i;
			}
			return pos[0] >= 0;
		});
		final AlarmBoutiqueBean shown = (AlarmBoutiqueBean) activity.adapter.getItem(pos[0]);
		ListView list = (ListView) activity.findViewById(R.id.oneday_listview);

		View row = activity.adapter.getView(pos[0], null, list);
		Thread.sleep(1000); // taps within a second of the last one are dropped
		row.findViewById(R.id.alarm_boutique_praise_layout).performClick();
		waitFor(() -> "1".equals(shown.getIsPraise()));
		row = activity.adapter.getView(pos[0], null, list);
		row.findViewById(R.id.alarm_boutique_collect).performClick();
		waitFor(() -> "1".equals(shown.getIsCollector()));
		row = activity.adapter.getView(pos[0], null, list);
		row.findViewById(R.id.alarm_boutique_follow).performClick();
		final View followed = row.findViewById(R.id.alarm_boutique_followed);
		waitFor(() -> followed.getVisibility() == View.VISIBLE);

		AlarmBoutiqueBean stored = onServer();
		assertEquals("1", stored.getPraiseCnt());
		assertEquals("1", stored.getIsPraise());
		assertEquals("1", stored.getIsCollector());
		assertEquals("1", stored.getRela());
		assertEquals(authorId, stored.getUserId());
	}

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
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private static void send(AlarmBoutiqueDetailActivity detail, String text, int commentsAfter) throws Exception {
		Thread.sleep(1000); // taps within a second of the last one are dropped
		((EditText) detail.findViewById(R.id.oneday_comment_text)).setText(text);
		detail.findViewById(R.id.oneday_comment_btsend).performClick();
		waitFor(() -> shown(detail) == commentsAfter);
	}

	@Test
	public void detailCommentsAReplyAndDeletesMyComment() throws Exception {
		AlarmBoutiqueDetailActivity detail = openDetail(onServer());
		send(detail, "my own voice", 1);

		signUp("listener");
		final AlarmBoutiqueDetailActivity other = openDetail(onServer());
		waitFor(() -> shown(other) == 1);
		final ListView list = (ListView) other.findViewById(R.id.comment_listview);
		// An empty comment sends nothing.
		other.findViewById(R.id.oneday_comment_btsend).performClick();
		// Tapping the author's comment makes the next one a reply to it.
		list.getOnItemClickListener().onItemClick(list, null, 1, 0);
		assertEquals(commentsOnServer().get(0).getCommentId(), other.replyCommentId);
		send(other, "lovely", 2);
		List<AlarmBoutiqueComment> stored = commentsOnServer();
		assertEquals(2, stored.size());
		assertEquals("lovely", stored.get(0).getContent());
		assertEquals(stored.get(1).getCommentId(), stored.get(0).getParentId());

		// My own comment (now first) is deleted after the confirmation.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		ShadowAlertDialog.getLatestDialog().findViewById(R.id.menu_mydialog_btn2).performClick();
		ShadowAlertDialog.getLatestDialog().findViewById(R.id.alert_mydialog_ok).performClick();
		waitFor(() -> shown(other) == 1);
		stored = commentsOnServer();
		assertEquals(1, stored.size());
		assertEquals("my own voice", stored.get(0).getContent());
	}
}
