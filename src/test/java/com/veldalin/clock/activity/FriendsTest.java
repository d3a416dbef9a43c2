/*
 * Robolectric tests cover the following and fans lists, profiles, user search, blacklisting and
 * finding friends from contacts or a platform, all against the stub server. setUp registers bob
 * and then amy through signUp, so amy is the signed-in user and bobId is a ready target; tests
 * that need another view register more users or log someone back in. Screens load asynchronously,
 * so tests poll with waitFor and look for text with shows before clicking or asserting. Contacts
 * is a content provider installed under the contacts authority so the contacts path finds one
 * person, matched by the number a test puts in its static field.
 */
package com.veldalin.clock.activity;

import static com.veldalin.clock.SocialUsers.shows;
import static com.veldalin.clock.SocialUsers.signUp;
import static com.veldalin.clock.SocialUsers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import com.veldalin.clock.StubHosts;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.AccountBindBean;
import com.veldalin.clock.bean.AlarmRes;
import com.veldalin.clock.bean.BlackListRes;
import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.bean.CircleListBean;
import com.veldalin.clock.bean.FriendsBean;
import com.veldalin.clock.bean.ListReq;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.task.BlackListTask;
import com.veldalin.clock.task.DataSyncManager;

import cn.sharesdk.sina.weibo.SinaWeibo;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class FriendsTest {

	/**
	 * Used for building intents and for opening the local database.
	 */
	private Context context;
	/**
	 * bob's user id, the one most tests follow, block or search for.
	 */
	private String bobId;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		StubHosts.point(context);
		bobId = signUp("bob");
		signUp("amy");
	}

	/** The following list shows whom I follow; a row opens their profile. */
	@Test
	public void followListShowsWhomIFollow() throws Exception {
		// amy follows bob on the server before the screen loads, so bob is in the list's first
		// row.
		ApiClient.getInstance().addRelation(bobId, new StateBean());
		final FriendsActivity activity = Robolectric.buildActivity(FriendsActivity.class).setup().get();
		assertTrue(waitFor(() -> shows(activity.findViewById(R.id.friends_content), "bob")));
		ListView list = (ListView) activity.findViewById(R.id.friends_content).findViewById(R.id.list);
		// Clicking row 0 must open bob's profile with his id under taid.
		list.performItemClick(null, 0, 0);
		Intent profile = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(WakeUpPersonActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(bobId, profile.getStringExtra("taid"));
	}

	/** The fans tab lists who follows me. */
	@Test
	public void fansTabListsMyFollowers() throws Exception {
		String mobile = StubHosts.newMobile();
		assertTrue(StubHosts.register(mobile, "pwd123", "gus"));
		String gusId = MyApplication.getInstance().getUserId();
		// finn, the last user signed up, follows gus; logging gus back in makes finn appear on his
		// fans tab.
		signUp("finn");
		ApiClient.getInstance().addRelation(gusId, new StateBean());
		assertTrue(DataSyncManager.getInstance().mobileLogin(mobile, "pwd123", "86", new StateBean()));
		final FriendsActivity activity = Robolectric.buildActivity(FriendsActivity.class).setup().get();
		// Fans is not the tab shown first, so it is clicked before waiting.
		activity.findViewById(R.id.friends_tab_fans).performClick();
		assertTrue(waitFor(() -> shows(activity.findViewById(R.id.friends_content), "finn")));
	}

	/** Following from the profile, then blacklisting: the server follows, and bob's local friend row, alarm and post go. */
	@Test
	public void followThenBlacklistFromProfile() throws Exception {
		Intent intent = new Intent(context, WakeUpPersonActivity.class).putExtra("taid", bobId).putExtra("fromtype", 2);
		final WakeUpPersonActivity activity = Robolectric.buildActivity(WakeUpPersonActivity.class, intent).setup().get();
		final View follow = activity.findViewById(R.id.person_follow_layout);
		// The follow button is clicked only once the profile has loaded with the button showing.
		assertTrue(waitFor(() -> "bob".equals(((TextView) activity.findViewById(R.id.TextTitle)).getText().toString())
				&& follow.getVisibility() == View.VISIBLE));
		follow.performClick();
		// The button hides once following succeeds; then the server reports isAtten 1 and the
		// local friends table has bob.
		assertTrue(waitFor(() -> follow.getVisibility() == View.GONE));
		assertEquals(1, ApiClient.getInstance().getUserDetail(bobId, new StateBean()).getIsAtten());
		final DbManager db = DbManager.getInstance(context);
		assertTrue(db.hasFriend(Long.parseLong(bobId), 2));
		// bob's alarm and post kept on this phone go with him
		AlarmRes alarm = new AlarmRes();
		// Ids 77 and 78 are looked up again after the blacklist to show bob's rows are gone.
		alarm.setAlarmId("77");
		alarm.setUserId(bobId);
		db.insertAlarm(alarm);
		Circle post = new Circle();
		post.setSubjectId("78");
		post.setUserId(bobId);
		CircleListBean posts = new CircleListBean();
		posts.setList(Collections.singletonList(post));
		db.saveCircleList(posts, "circleFriendMessage", 0);

		// Menu, then its third button, then the confirm dialog's OK: each dialog must be shown
		// before the next click can find its view.
		activity.findViewById(R.id.rightButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.menu_mydialog_btn3).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.alert_mydialog_ok).performClick();
		// The local blacklist entry for bob reads "0" once blocking has been applied; only then
		// are the friend row, alarm and post checked.
		assertTrue(waitFor(() -> "0".equals(db.getBlackFilter(bobId))));
		assertFalse(db.hasFriend(Long.parseLong(bobId), 2));
		assertNull(db.getAlarmByAlarmId("77"));
		assertTrue(db.getCircleMessages("circleFriendMessage", bobId).isEmpty());
		// bob must also be in the server's filter list; OR-ing over every entry makes the order of
		// the list irrelevant.
		boolean onServer = false;
		for (BlackListRes b : ApiClient.getInstance().getFilterList(new StateBean())) {
			onServer |= bobId.equals(b.getTaId());
		}
		assertTrue(onServer);
	}

	/** Find friends opens from the friends screen's top bar; a search by id lists the user. */
	@Test
	public void searchFindsAUserById() throws Exception {
		FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
		// The top bar's right text must read the find-friends label before it is clicked.
		TextView find = (TextView) friends.findViewById(R.id.TextRight);
		assertEquals(friends.getString(R.string.find_friends), find.getText().toString());
		find.performClick();
		Intent add = Shadows.shadowOf(friends).getNextStartedActivity();
		AddFriendActivity activity = Robolectric.buildActivity(AddFriendActivity.class, add).setup().get();
		((EditText) activity.findViewById(R.id.add_friend_imageview_username)).setText(bobId);
		activity.findViewById(R.id.add_friend_imagebutton_username).performClick();
		final ShadowActivity shadow = Shadows.shadowOf(activity);
		final Intent[] next = new Intent[1];
		// The assignment inside the lambda keeps the started intent, whose users extra holds the
		// search result.
		assertTrue(waitFor(() -> (next[0] = shadow.getNextStartedActivity()) != null));
		List<FriendsBean> users = (List<FriendsBean>) next[0].getSerializableExtra("users");
		assertEquals("bob", users.get(0).getNickNm());
	}

	/** My profile shows what the server holds about me, not the name cached at sign-up. */
	@Test
	public void myProfileShowsMyDetailsFromTheServer() throws Exception {
		// With the cached name blanked, a title of amy shows that the server's details were
		// loaded.
		MyApplication.getInstance().setUsername("");
		ActivityController<PersonInfoActivity> screen = Robolectric.buildActivity(PersonInfoActivity.class).setup();
		final PersonInfoActivity activity = screen.get();
		assertTrue(waitFor(() -> "amy".equals(((TextView) activity.findViewById(R.id.TextTitle)).getText().toString())));
		screen.pause().stop().destroy(); // it waits for picked photos (ActivityManager2) until destroyed
	}

	/** The blacklist screen lists whom I blocked; confirming a row unblocks them on the server and on this phone. */
	@Test
	public void blacklistScreenRemovesAUser() throws Exception {
		final DbManager db = DbManager.getInstance(context);
		// bob is blocked through the task directly, and the same "0" local marker is awaited
		// before the screen opens.
		new BlackListTask(new Handler(Looper.getMainLooper())).execute(bobId, "2");
		assertTrue(waitFor(() -> "0".equals(db.getBlackFilter(bobId))));
		BlacklistActivity activity = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.setting_blackList);
		// One row, bob's; clicking it and confirming must empty the list and the server's
		// blacklist and clear the local marker to null.
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
		assertTrue(shows(list.getAdapter().getView(0, null, list), "bob"));
		list.performItemClick(null, 0, 0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.alert_mydialog_ok).performClick();
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 0));
		assertTrue(ApiClient.getInstance().getBlackList(new ListReq(), new StateBean()).isEmpty());
		assertNull(db.getBlackFilter(bobId));
	}

	/** Friends from the phone's contacts: users bound by phone, named as the contact that has their number. */
	@Test
	public void contactsShowUsersByTheirContactName() throws Exception {
		String mobile = StubHosts.newMobile();
		assertTrue(StubHosts.register(mobile, "pwd123", "carl"));
		signUp("dan");
		// carl's number is the only one the provider answers for; dan, signed up last, is the user
		// looking through contacts.
		Contacts.number = mobile;
		// Registering under ContactsContract.AUTHORITY routes the app's contact queries to
		// Contacts.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
		add.findViewById(R.id.add_friend_contacts_layout).performClick();
		Intent next = Shadows.shadowOf(add).getNextStartedActivity();
		AddFriendListViewActivity activity = Robolectric.buildActivity(AddFriendListViewActivity.class, next).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.add_friend_from_server_list);
		// Every row is checked because other users may be listed; the row must show the contact's
		// name, not carl's nickname.
		assertTrue(waitFor(() -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (shows(list.getAdapter().getView(i, null, list), "Carl at work")) return true;
			}
			return false;
		}));
	}

	/** Friends from a platform: its row asks the platform (the stand-in has none); the profiles whose account a user has bound open that user. */
	@Test
	public void platformFriendsMatchBoundAccounts() throws Exception {
		AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
		// No platform friends are available here, yet the started intent still names Sina Weibo
		// and the list built from it is empty.
		add.findViewById(R.id.add_friend_sina_layout).performClick();
		Intent none = Shadows.shadowOf(add).getNextStartedActivity();
		assertEquals(SinaWeibo.NAME, none.getStringExtra("platform"));
		AddFriendListViewActivity empty = Robolectric.buildActivity(AddFriendListViewActivity.class, none).setup().get();
		assertEquals(0, ((ListView) empty.findViewById(R.id.add_friend_from_server_list)).getAdapter().getCount());
		// amy binds a Weibo account number, then eve signs up and becomes the user looking for
		// platform friends.
		String amyId = MyApplication.getInstance().getUserId();
		AccountBindBean bind = new AccountBindBean();
		bind.setBindType("2");
		String amyNo = "weibo-" + StubHosts.newMobile(); // an account no earlier run has bound
		bind.setBindNo(amyNo);
		assertTrue(ApiClient.getInstance().bindAccount(bind, new StateBean()));
		signUp("eve");
		ArrayList<FriendsBean> platformUsers = new ArrayList<FriendsBean>();
		// Two platform users are handed in, amy's bound number and one nobody has bound; the list
		// must keep only amy's, labelled with its platform nickname, and its row must open amy's
		// profile.
		for (String no : new String[] { amyNo, "weibo-nobody" }) {
			FriendsBean f = new FriendsBean();
			f.setBindNo(no);
			f.setNickNm(no + " on weibo");
			platformUsers.add(f);
		}
		Intent intent = new Intent(context, AddFriendListViewActivity.class).putExtra("platform", SinaWeibo.NAME)
				.putStringArrayListExtra("ids", new ArrayList<String>(Arrays.asList(amyNo, "weibo-nobody")))
				.putExtra("users", platformUsers);
		AddFriendListViewActivity activity = Robolectric.buildActivity(AddFriendListViewActivity.class, intent).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.add_friend_from_server_list);
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
		assertTrue(shows(list.getAdapter().getView(0, null, list), amyNo + " on weibo"));
		list.performItemClick(null, 0, 0);
		assertEquals(amyId, Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("taid"));
	}

	/** The phone's contacts: one person, with the number the test gives. */
	public static class Contacts extends ContentProvider {
		/**
		 * Set by the test before the provider is queried; static because Robolectric creates the
		 * provider instance itself.
		 */
		static String number;

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(columns);
			// addRow fills the caller's columns in order, so the query must ask for exactly three
			// columns: the name shown, then 1 and 0.
			if (args != null && args[0].equals(number)) c.addRow(new Object[] { "Carl at work", 1, 0 });
			return c;
		}

		@Override
		public boolean onCreate() {
			// Nothing to set up; returning true reports the provider as loaded.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			// The write and type methods change nothing and return null or 0.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
