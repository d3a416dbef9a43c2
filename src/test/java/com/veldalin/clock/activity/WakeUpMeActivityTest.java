/*
 * Drives the wake-up social flow end to end against stubbed hosts, with two accounts: a singer who
 * records a voice and a sleeper whose alarm plays it. Each test signs both users up through shared
 * helpers, switches the logged-in identity by setting the user and session ids on MyApplication,
 * and then drives real activities under Robolectric. It checks what each side sees: the
 * who-woke-me list, gifts and scores, the singer's count of whom they woke, sharing over XMPP,
 * recovering a voice that did not wake the sleeper, and impressions. Results often arrive on
 * background threads, so steps poll with waitFor instead of asserting at once.
 */
package com.veldalin.clock.activity;

import static com.veldalin.clock.SocialUsers.lastRowShows;
import static com.veldalin.clock.SocialUsers.shows;
import static com.veldalin.clock.SocialUsers.signUp;
import static com.veldalin.clock.activity.RecordHistoryActivityTest.upload;
import static com.veldalin.clock.activity.RecordHistoryActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.veldalin.clock.StubHosts;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.UserScoreBean;
import com.veldalin.clock.bean.UserScoreRes;
import com.veldalin.clock.bean.WakeAdd;
import com.veldalin.clock.bean.WakeAddReq;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.task.DataSyncManager;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.PreferenceHelper;
import com.veldalin.clock.xmpp.ChatMessage;
import com.veldalin.clock.xmpp.XmppManager;
import com.veldalin.clock.xmpp.XmppMessageHandler;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WakeUpMeActivityTest {

	/**
	 * The singer's id and session, kept so logInAsSinger can switch back after the sleeper has
	 * signed up and taken over the application state.
	 */
	private String singerId;
	private String singerSession;

	/**
	 * Id returned by uploading the singer's recording. It links the sleeper's wake report, shared
	 * chat bodies and impressions to that voice.
	 */
	private String alarmId;

	/**
	 * Runs before every test. The singer is signed up first and the ids are read right after
	 * upload, while the application still holds the singer's login.
	 */
	@Before
	public void singerRecords() throws Exception {
		StubHosts.point(RuntimeEnvironment.getApplication());
		signUp("singer");
		alarmId = upload("wake voice");
		singerId = MyApplication.getInstance().getUserId();
		singerSession = MyApplication.getInstance().getSession();
	}

	/**
	 * The sleeper's alarm rings with the singer's voice, which wakes them ("1") or not ("0"); the
	 * sleeper's app reports it (background command 1) and stays logged in as the sleeper.
	 */
	private void sleeperHears(String isWup) throws Exception {
		// Signing up makes the sleeper the current user, so the wake report below is sent under
		// the sleeper's session. Every step after this call acts as the sleeper until
		// logInAsSinger runs.
		signUp("sleeper");
		// The report credits the singer's user id and alarm id. isWup decides whether it counts as
		// a wake-up or as a voice that can later be recovered.
		WakeAdd wake = new WakeAdd();
		wake.setUserId(singerId);
		wake.setAlarmId(alarmId);
		wake.setIsWup(isWup);
		wake.setAlarmType("0");
		wake.setWupTime(String.valueOf(System.currentTimeMillis()));
		WakeAddReq req = new WakeAddReq();
		req.setWakeList(Collections.singletonList(wake));
		// Only checks that the server gave an answer back. What that answer holds is not examined.
		assertTrue(ClockApi.getInstance().addWake(req, new StateBean()) != null);
	}

	/** The sleeper's app pulls its wake-ups (background command 2) and opens who woke me. */
	private WakeUpMeActivity openWhoWokeMe() throws Exception {
		sleeperHears("1");
		// The wake-ups are pulled into local storage before the activity is built, so its first
		// load already has the report.
		DataSyncManager.getInstance().pullWakeUps();
		WakeUpMeActivity activity = Robolectric.buildActivity(WakeUpMeActivity.class, new Intent()).setup().get();
		// Blocks until a gift list is stored under "gift_json", so that sendGift later finds gifts
		// to pick.
		waitFor(() -> !PreferenceHelper.getNotClearString("gift_json", "").isEmpty());
		return activity;
	}

	/** Picks the gift of that price in the popup the row's gift button opens, and sends it. */
	private static void sendGift(WakeUpMeActivity activity, View row, String diamond, String score) {
		// Opens the gift popup for this row. giftPopup, giftList and giftAdapter are read straight
		// from the activity afterwards.
		row.findViewById(R.id.gift_btn).performClick();
		GridView grid = (GridView) activity.giftPopup.findViewById(R.id.pop_send_gift_grid);
		// Every gift whose diamond and score prices both match gets its icon clicked. If none
		// match, send is still pressed with nothing picked.
		for (int i = 0; i < activity.giftList.size(); i++) {
			if (diamond.equals(activity.giftList.get(i).getDiamond()) && score.equals(activity.giftList.get(i).getScore())) {
				activity.giftAdapter.getView(i, null, grid).findViewById(R.id.icon).performClick();
			}
		}
		activity.giftPopup.findViewById(R.id.send).performClick();
	}

	/**
	 * Switches identity without a new login. Only the user id and session on MyApplication change.
	 */
	private void logInAsSinger() {
		MyApplication.getInstance().setUserId(singerId);
		MyApplication.getInstance().setSessionId(singerSession);
	}

	@Test
	public void voiceThatWokeMeIsListedAndAGiftBeyondMyDiamondsIsRefused() throws Exception {
		WakeUpMeActivity activity = openWhoWokeMe();
		assertEquals(1, activity.adapter.getCount());
		View row = activity.adapter.getView(0, null, (ListView) activity.findViewById(R.id.wakeup_me_list));
		// The row must name the singer, showing the report came back attributed to the singer's
		// account.
		assertTrue(shows(row, "singer"));

		// A 20-diamond gift: the sleeper has just signed up and this test gives them no diamonds,
		// so the send is refused with the send_gift_error1 toast.
		sendGift(activity, row, "20", "0");
		assertEquals(activity.getString(R.string.send_gift_error1), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void scoreGiftReachesTheSingersReceivedGifts() throws Exception {
		sleeperHears("1");
		// The sleeper's points: 2 for waking, 5 for a recording, 5 for sharing the app (scene 4).
		upload("my own");
		UserScoreBean share = new UserScoreBean();
		share.setScene("4");
		UserScoreRes res = ApiClient.getInstance().addScore(share, new StateBean());
		// Stores the server's new score locally, which is what MyApplication.getScore reads back.
		ClockHelper.updateScoreInfo("score_share_app", res.getScore(), res.getCnt(), res.getUpdScore());
		assertEquals("12", MyApplication.getInstance().getScore());

		DataSyncManager.getInstance().pullWakeUps();
		final WakeUpMeActivity activity = Robolectric.buildActivity(WakeUpMeActivity.class, new Intent()).setup().get();
		waitFor(() -> !PreferenceHelper.getNotClearString("gift_json", "").isEmpty());
		// Sends the 0-diamond, 10-point gift. Paying it takes the score from 12 down to 2, which
		// the next wait checks.
		sendGift(activity, activity.adapter.getView(0, null, (ListView) activity.findViewById(R.id.wakeup_me_list)), "0", "10");
		waitFor(() -> "2".equals(MyApplication.getInstance().getScore()));

		logInAsSinger();
		final GiftReceiveActivity gifts = Robolectric.buildActivity(GiftReceiveActivity.class, new Intent()).setup().get();
		// The singer's received-gifts list loads asynchronously, so the test waits for its single
		// row.
		waitFor(() -> gifts.adapter.getCount() == 1);
		View row = gifts.adapter.getView(0, null, (ListView) gifts.findViewById(R.id.gift_receive_list));
		assertTrue(shows(row, "sleeper"));
		// The row names the sender and the gift. This gift shows as "Rose".
		assertTrue(shows(row, "Rose"));
	}

	@Test
	public void singerSeesWhomTheirVoiceWoke() throws Exception {
		sleeperHears("1");
		logInAsSinger();
		// The launcher's wake count sync (command 13) writes the message tab's row, which opens the list.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Polls the local message table until the sync has written the row with type "10" into the
		// singer's "message_" + id table.
		waitFor(() -> DbManager.getInstance(main).containsMessage("10", "message_" + singerId));
		main.findViewById(R.id.main_message_layout).performClick();
		// Lets the tab switch finish on the main looper before the list view is looked up.
		ShadowLooper.idleMainLooper();
		ListView messages = (ListView) main.findViewById(R.id.privatelitterlist);
		// The first row must read the mysound_wakeup text filled with a count of 1, matching the
		// single wake report.
		waitFor(() -> shows(messages.getAdapter().getView(0, null, messages), main.getString(R.string.mysound_wakeup, 1)));
		messages.performItemClick(null, 0, 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		// Builds the activity from the intent the row tap started, so the extras it passes are
		// exercised too.
		final MeWakeUpActivity activity = Robolectric.buildActivity(MeWakeUpActivity.class, next).setup().get();
		waitFor(() -> activity.wakeUpList.size() == 1);
		assertEquals("sleeper", activity.wakeUpList.get(0).getNickNm());
	}

	@Test
	public void voiceThatWokeMeIsSharedToAFriendOverChat() throws Exception {
		XmppManager singerChat = new XmppManager();
		// The singer's own XMPP session, opened before the sleeper signs up. It is the receiving
		// end of the share.
		assertTrue(singerChat.loginRetry(1));
		// The private connection and listener fields are read by reflection. Removing the listener
		// leaves the message for the collector instead of the app's handler.
		Field field = XmppManager.class.getDeclaredField("connection");
		field.setAccessible(true);
		XMPPConnection connection = (XMPPConnection) field.get(singerChat);
		// This connection only collects: the singer's app takes the message in below, once it is the singer's.
		Field listener = XmppManager.class.getDeclaredField("packetListener");
		listener.setAccessible(true);
		connection.removePacketListener((PacketListener) listener.get(singerChat));
		// Collects every Message packet that reaches the singer's connection from here on.
		PacketCollector inbox = connection.createPacketCollector(new PacketTypeFilter(Message.class));
		sleeperHears("1");
		// The sleeper's credentials are saved so the test can switch back after acting as the
		// singer.
		String sleeperId = MyApplication.getInstance().getUserId(), sleeperSession = MyApplication.getInstance().getSession();
		// The singer and the sleeper follow each other: friends.
		ApiClient.getInstance().addRelation(singerId, new StateBean());
		logInAsSinger();
		// Each side adds the other, the sleeper first and then the singer, so the relation is
		// mutual.
		ApiClient.getInstance().addRelation(sleeperId, new StateBean());
		MyApplication.getInstance().setUserId(sleeperId);
		MyApplication.getInstance().setSessionId(sleeperSession);
		DataSyncManager.getInstance().pullWakeUps();
		// The launcher's start syncs the friends (command 9) that the friend picker lists.
		Robolectric.buildActivity(MainActivity.class).setup();
		// Waits until the friend sync has stored exactly one friend for getFriends(2), the single
		// entry the picker shows below.
		waitFor(() -> DbManager.getInstance(RuntimeEnvironment.getApplication()).getFriends(2).size() == 1);

		WakeUpMeActivity activity = Robolectric.buildActivity(WakeUpMeActivity.class, new Intent()).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.wakeup_me_list);
		// Long-pressing the first row opens a menu. Its second button starts sharing.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestDialog().findViewById(R.id.menu_mydialog_btn2).performClick();
		// shareType 2: circle, friend, moments, wechat, weibo
		((GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
				.performItemClick(null, 1, 1);
		ShadowLooper.idleMainLooper();
		// The friend picker was started for a result, so its intent and request code come from the
		// shadow.
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		OnedayAtFriendActivity friends = Robolectric.buildActivity(OnedayAtFriendActivity.class, pick.intent).setup().get();
		ListView friendList = (ListView) friends.findViewById(R.id.oneday_at_friend_list);
		assertTrue(shows(friendList.getAdapter().getView(0, null, friendList), "singer"));
		// Picking the singer brings up a confirmation, and its OK sets the picker's result.
		friendList.performItemClick(null, 0, 0);
		ShadowAlertDialog.getLatestDialog().findViewById(R.id.alert_mydialog_ok).performClick();
		// Hands the picker's result back under request code 12. This is what makes the activity
		// send the chat message.
		shadowOf(activity).receiveResult(pick.intent, 12, shadowOf(friends).getResultIntent());

		// Waits up to 10 seconds for the shared message.
		Message shared = (Message) inbox.nextResult(10000);
		// The collector and connection are released before the assertions, so a failing check does
		// not leave the session open.
		inbox.cancel();
		singerChat.disconnectAsync();
		// The body must carry the alarm id, which ties the message to the voice that woke the
		// sleeper.
		assertTrue(shared.getBody().contains(alarmId));

		// The singer's app takes the message in: the chat row tells how many the voice's owner (the singer) woke.
		logInAsSinger();
		final ChatMessage received = new ChatMessage();
		// The captured packet is replayed into the app's handler while the singer is the current
		// user, as if it had arrived live.
		received.parseMessage(shared);
		new XmppMessageHandler(RuntimeEnvironment.getApplication()).onMessageReceived(received);
		// The message is stored under the sleeper's id in the singer's "sayhi_xmpp_" table. The
		// chat screen below opens that table.
		waitFor(() -> DbManager.getInstance(RuntimeEnvironment.getApplication()).getMessageCount(sleeperId, "sayhi_xmpp_" + singerId) > 0);
		ChatClientActivity chat = Robolectric.buildActivity(ChatClientActivity.class, new Intent().putExtra("NickNm", "sleeper")
				.putExtra("taid", sleeperId).putExtra("tableName", "sayhi_xmpp_" + singerId)).setup().get();
		String count = chat.getString(R.string.oneday_share_wakeup_num, "1");
		// The last chat row must show oneday_share_wakeup_num filled with "1", the count of people
		// the singer's voice woke.
		waitFor(() -> lastRowShows(chat.findViewById(R.id.formclient_listview), count));
	}

	@Test
	public void voiceThatDidNotWakeMeIsRecoveredForPoints() throws Exception {
		// With isWup "0" the report does not count as a wake-up, so the who-woke-me list below
		// stays empty.
		sleeperHears("0");
		DataSyncManager.getInstance().pullWakeUps();
		WakeUpMeActivity wakeUpMe = Robolectric.buildActivity(WakeUpMeActivity.class, new Intent()).setup().get();
		assertEquals(0, wakeUpMe.adapter.getCount());
		wakeUpMe.findViewById(R.id.wakeup_me_recover).performClick();
		Intent next = org.robolectric.Shadows.shadowOf(wakeUpMe).getNextStartedActivity();
		final WakeUpMeRecoverActivity recover = Robolectric.buildActivity(WakeUpMeRecoverActivity.class, next).setup().get();
		// The same report appears once on the recover screen instead.
		assertEquals(1, recover.adapter.getCount());
		ListView list = (ListView) recover.findViewById(R.id.wakeup_me_recover_list);
		list.getOnItemClickListener().onItemClick(list, null, 0, 0);
		org.robolectric.shadows.ShadowAlertDialog.getLatestDialog().findViewById(R.id.alert_mydialog_ok).performClick();
		// Recovery is confirmed through a dialog and completes asynchronously. The row's recovered
		// flag turning "1" marks it done.
		waitFor(() -> "1".equals(((com.veldalin.clock.bean.WakeUpBean) recover.adapter.getItem(0)).getRecovered()));
		// Worked result: recovering leaves the sleeper with a score of 2.
		assertEquals("2", MyApplication.getInstance().getScore());
	}

	@Test
	public void officialImpressionOnTheVoiceThatWokeMeReachesTheSinger() throws Exception {
		WakeUpMeActivity activity = openWhoWokeMe();
		ListView list = (ListView) activity.findViewById(R.id.wakeup_me_list);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		// The first menu button leads to the impression editor, which is checked by class name
		// before it is built.
		org.robolectric.shadows.ShadowAlertDialog.getLatestDialog().findViewById(R.id.menu_mydialog_btn1).performClick();
		Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(ImpressEditActivity.class.getName(), next.getComponent().getClassName());

		final ImpressEditActivity edit = Robolectric.buildActivity(ImpressEditActivity.class, next).setup().get();
		final android.widget.LinearLayout tags = (android.widget.LinearLayout) edit.findViewById(R.id.impress_offical_content);
		// The official tags load asynchronously into the container, so the test waits for a child
		// to appear.
		waitFor(() -> tags.getChildCount() > 0);
		// The first official tag: its line, its container, its button.
		View first = ((android.view.ViewGroup) ((android.view.ViewGroup) tags.getChildAt(0)).getChildAt(0)).getChildAt(0);
		first.performClick();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		// The tag's label is kept to compare with what the singer's profile returns.
		String tag = ((android.widget.TextView) first).getText().toString();
		Thread.sleep(1000); // taps within a second of the last one are dropped
		edit.findViewById(R.id.impress_edit_submit).performClick();
		// Submitting finishes the editor once the impression is sent, so isFinishing is the signal
		// to go on.
		waitFor(edit::isFinishing);

		logInAsSinger();
		java.util.List<com.veldalin.clock.bean.ImpressRes> mine = ClockApi.getInstance().fetchUserAllImpresses(
				new com.veldalin.clock.bean.ImpressPersonReq(), new StateBean());
		// Read as the singer: exactly one impression, carrying the chosen tag.
		assertEquals(1, mine.size());
		assertEquals(tag, mine.get(0).getTag());
	}

	@Test
	public void emptyImpressionIsRefused() throws Exception {
		// An empty WakeUpBean with no tag chosen gives the editor nothing to submit.
		Intent intent = new Intent().putExtra("impress_alarm_info", new com.veldalin.clock.bean.WakeUpBean());
		ImpressEditActivity edit = Robolectric.buildActivity(ImpressEditActivity.class, intent).setup().get();
		Thread.sleep(1000); // taps within a second of the last one are dropped
		edit.findViewById(R.id.impress_edit_submit).performClick();
		assertEquals(edit.getString(R.string.empty_content_toast), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void impressionOnMyProfileIsDeleted() throws Exception {
		sleeperHears("1");
		// The impression is added straight through the API as the sleeper, aimed at the singer's
		// alarm, so the test skips the editor.
		com.veldalin.clock.bean.ImpressReq tag = new com.veldalin.clock.bean.ImpressReq();
		tag.setTag("Sweet voice");
		tag.setTagId("1");
		tag.setTagType("1");
		com.veldalin.clock.bean.ImpressAddBean add = new com.veldalin.clock.bean.ImpressAddBean();
		add.setAlarmUser(singerId);
		add.setAlarmId(alarmId);
		add.setTagList(Collections.singletonList(tag));
		assertTrue(ClockApi.getInstance().addImpresses(add, new StateBean()));

		logInAsSinger();
		final EditImpressActivity edit = Robolectric.buildActivity(EditImpressActivity.class, new Intent()).setup().get();
		waitFor(() -> shows(edit.tagLayout, "Sweet voice"));
		// Clicks the first button found in the tag layout, which is taken to be the tag's delete
		// control.
		clickButton(edit.tagLayout);
		waitFor(() -> !shows(edit.tagLayout, "Sweet voice"));
		// The deletion must reach the server, not only the screen.
		assertEquals(0, ClockApi.getInstance().fetchUserAllImpresses(new com.veldalin.clock.bean.ImpressPersonReq(), new StateBean()).size());
	}

	/**
	 * Searches depth first and clicks the first Button whose performClick returns true. If no such
	 * button exists it returns false and nothing is clicked.
	 */
	private static boolean clickButton(View v) {
		if (v instanceof android.widget.Button) return v.performClick();
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				if (clickButton(((android.view.ViewGroup) v).getChildAt(i))) return true;
			}
		}
		return false;
	}
}
