package com.veldalin.clock.activity;

import static com.veldalin.clock.SocialUsers.shows;
import static com.veldalin.clock.SocialUsers.signUp;
import static com.veldalin.clock.SocialUsers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import com.veldalin.clock.StubHosts;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.BlackListRes;
import com.veldalin.clock.bean.FriendsBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.database.DbManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class FriendsTest {

	private Context context;
	private String bobId;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		StubHosts.point(context);
		bobId = signUp("bob");
		signUp("amy");
	}

	@Test
	public void followListShowsWhomIFollow() throws Exception {
		ApiClient.getInstance().addRelation(bobId, new StateBean());
		final FriendsActivity activity = Robolectric.buildActivity(FriendsActivity.class).setup().get();
		assertTrue(waitFor(() -> shows(activity.findViewById(R.id.friends_content), "bob")));
	}

	/** Following from the profile, then blacklisting: the server and the local friend list both follow. */
	@Test
	public void followThenBlacklistFromProfile() throws Exception {
		Intent intent = new Intent(context, WakeUpPersonActivity.class).putExtra("taid", bobId).putExtra("fromtype", 2);
		final WakeUpPersonActivity activity = Robolectric.buildActivity(WakeUpPersonActivity.class, intent).setup().get();
		final View follow = activity.findViewById(R.id.person_follow_layout);
		assertTrue(waitFor(() -> "bob".equals(((TextView) activity.findViewById(R.id.TextTitle)).getText().toString())
				&& follow.getVisibility() == View.VISIBLE));
		// other_person.xml does not wire android:onClick yet: hand the clicks to the screen's onClick.
		activity.onClick(follow);
		assertTrue(waitFor(() -> follow.getVisibility() == View.GONE));
		assertEquals(1, ApiClient.getInstance().getUserDetail(bobId, new StateBean()).getIsAtten());
		final DbManager db = DbManager.getInstance(context);
		assertTrue(db.hasFriend(Long.parseLong(bobId), 2));

		activity.onClick(activity.findViewById(R.id.rightButton));
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.menu_mydialog_btn3).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.alert_mydialog_ok).performClick();
		assertTrue(waitFor(() -> "0".equals(db.getBlackFilter(bobId))));
		assertFalse(db.hasFriend(Long.parseLong(bobId), 2));
		boolean onServer = false;
		for (BlackListRes b : ApiClient.getInstance().getFilterList(new StateBean())) {
			onServer |= bobId.equals(b.getTaId());
		}
		assertTrue(onServer);
	}

	@Test
	public void searchFindsAUserById() throws Exception {
		AddFriendActivity activity = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.add_friend_imageview_username)).setText(bobId);
		activity.findViewById(R.id.add_friend_imagebutton_username).performClick();
		final ShadowActivity shadow = Shadows.shadowOf(activity);
		final Intent[] next = new Intent[1];
		assertTrue(waitFor(() -> (next[0] = shadow.getNextStartedActivity()) != null));
		List<FriendsBean> users = (List<FriendsBean>) next[0].getSerializableExtra("users");
		assertEquals("bob", users.get(0).getNickNm());
	}

	/** My profile shows what the server holds about me, not the name cached at sign-up. */
	@Test
	public void myProfileShowsMyDetailsFromTheServer() throws Exception {
		MyApplication.getInstance().setUsername("");
		final PersonInfoActivity activity = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
		assertTrue(waitFor(() -> "amy".equals(((TextView) activity.findViewById(R.id.TextTitle)).getText().toString())));
	}
}
