/*
 * Hosts the three main tabs in one content frame and routes side-menu clicks to other screens,
 * sending a guest to login for every id but the tabs and rightButton. onCreate wires the views,
 * registers six receivers that onDestroy unregisters, opens the alarm tab or, for a chat
 * notification, the message tab, starts MsgService, asks for an update, and queues sync commands
 * on the application when logged in. Each resume reloads the alarm list if that tab was ever
 * built, and queues command 13. SyncDataTask runs the config, black-list and couple syncs off the
 * main thread, then resets progressTimer and signals delayHandler.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.fragment.AlarmFragment;
import com.veldalin.clock.fragment.FindFragment;
import com.veldalin.clock.fragment.MessageListFragment;
import com.veldalin.clock.manager.ActivityNavigator;
import com.veldalin.clock.task.DataHolder;
import com.veldalin.clock.task.DataSyncManager;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.PreferenceHelper;
import com.veldalin.clock.view.SlidingMenu;
import com.veldalin.clock.xmpp.MsgService;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * The launcher: the alarm, find and message tabs under the side menu (record, collection,
 * friends, coins, score, settings), and the receivers the rest of the app broadcasts to.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	MyApplication app;
	Context context;
	DbManager dataStore;
	/**
	 * Starts at -1, which matches no tab, so the first showTab call never takes its early return.
	 */
	int currentTab = -1;
	int appVersion;
	String language;
	/**
	 * Read once in onCreate; with no stored value the flag defaults to true, so the alarm tips
	 * show on first run.
	 */
	boolean alarmTipsShown;

	SlidingMenu slidingMenu;
	AlarmFragment alarmFragment;
	FindFragment findFragment;
	MessageListFragment messageFragment;

	View recordLayout;
	View collectionLayout;
	View friendLayout;
	View coinsLayout;
	TextView scoreText;
	View presentTipsLayout;
	View coupleTipsLayout;
	View transferLayout;
	ProgressBar transferProgressBar;
	TextView transferNumText;
	/**
	 * Shared by the activity and SyncDataTask; onDestroy cancels whichever instance is current at
	 * that moment.
	 */
	Timer progressTimer = new Timer();
	/**
	 * Gets message 0 from onCreate when app.syncing is already set, and message 2 when
	 * SyncDataTask finishes.
	 */
	MainProgressHandler delayHandler = new MainProgressHandler(this);

	/**
	 * Indexed like showTab's tab numbers: 0 alarm, 1 find, 2 message.
	 */
	private View[] tabs;
	private ImageView alarmRedDot;
	private Dialog setAlarmModeDialog;
	/**
	 * All six receivers are created with the activity, registered in onCreate and unregistered in
	 * onDestroy; the two lists must stay in step, since unregistering a receiver that is not
	 * registered throws IllegalArgumentException.
	 */
	private final MainAuthReceiver authReceiver = new MainAuthReceiver(this);
	private final MainCoupleReceiver coupleReceiver = new MainCoupleReceiver(this);
	private final MainStateReceiver stateReceiver = new MainStateReceiver(this);
	private final MainTextReceiver textReceiver = new MainTextReceiver(this);
	private final MainRefreshReceiver refreshReceiver = new MainRefreshReceiver(this);
	private final RingtoneShareResultReceiver ringtoneReceiver = new RingtoneShareResultReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		app = MyApplication.getInstance();
		context = this;
		dataStore = DbManager.getInstance(this);
		appVersion = app.getVersionCode();
		language = app.getLoginTip();
		ActivityNavigator.getInstance().rememberActivity(this);

		slidingMenu = (SlidingMenu) findViewById(R.id.slidingmenumain);
		recordLayout = findViewById(R.id.menu_mydialog_layout1);
		collectionLayout = findViewById(R.id.menu_mydialog_layout2);
		friendLayout = findViewById(R.id.menu_mydialog_layout3);
		coinsLayout = findViewById(R.id.my_coins_layout);
		scoreText = (TextView) findViewById(R.id.score_menu_txt);
		scoreText.setText(app.getScoreText());
		presentTipsLayout = findViewById(R.id.present_tips_layout);
		presentTipsLayout.setOnTouchListener(new HideViewTouchListener(this));
		coupleTipsLayout = findViewById(R.id.couple_tips_layout);
		coupleTipsLayout.setOnTouchListener(new CoupleTipsTouchListener(this));
		// The couple tips stay visible until the "couple_tips" flag is stored as true; with
		// nothing stored the default false shows them.
		if (!PreferenceHelper.getNotClearBoolean("couple_tips", false)) {
			coupleTipsLayout.setVisibility(View.VISIBLE);
		}
		View alarmTips = findViewById(R.id.alarm_tips_layout);
		alarmTips.setOnTouchListener(new AlarmTipsTouchListener(this));
		alarmTipsShown = PreferenceHelper.getNotClearBoolean("alarm_tips", true);
		alarmTips.setVisibility(alarmTipsShown ? View.VISIBLE : View.GONE);
		transferLayout = findViewById(R.id.transfer_layout);
		transferProgressBar = (ProgressBar) findViewById(R.id.transfer_progress);
		transferNumText = (TextView) findViewById(R.id.transfer_num);
		alarmRedDot = (ImageView) findViewById(R.id.main_menu_middle_find_reddot);
		tabs = new View[] { findViewById(R.id.main_alarm_layout), findViewById(R.id.main_find_layout),
				findViewById(R.id.main_message_layout) };
		// Ten views share this activity as their click listener, and onClick tells them apart by
		// id.
		int[] clickIds = { R.id.main_alarm_layout, R.id.main_find_layout, R.id.main_message_layout,
				R.id.menu_head_layout, R.id.menu_mydialog_layout1, R.id.menu_mydialog_layout2,
				R.id.menu_mydialog_layout3, R.id.my_coins_layout, R.id.score_menu_layout, R.id.menu_setting };
		for (int id : clickIds) {
			findViewById(id).setOnClickListener(this);
		}

		registerReceiver(authReceiver, new IntentFilter("android.intent.action.user.auth"));
		// Only this broadcast is limited to senders holding the COUPLE permission; the other five
		// filters accept any sender.
		registerReceiver(coupleReceiver, new IntentFilter("com.veldalin.clock.action.couple.add"),
				"com.veldalin.clock.activity.permission.COUPLE", null);
		registerReceiver(stateReceiver, new IntentFilter("android.intent.action.refresh.find"));
		registerReceiver(textReceiver, new IntentFilter("android.intent.action.refresh.score"));
		registerReceiver(refreshReceiver, new IntentFilter("action.refreshPrivateLetter"));
		registerReceiver(ringtoneReceiver, new IntentFilter("android.intent.action.xmpp.shareringtone"));

		// a chat notification (push_notify_type 1) opens the message tab
		showTab(getIntent().getIntExtra("push_notify_type", 0) == 1 ? 2 : 0);
		updateAlarmRedDot();
		// Runs on every create; starting a service that is already running only delivers another
		// start command to it.
		startService(new Intent(this, MsgService.class));
		UmengUpdateAgent.setUpdateListener(new UmengUpdateReturnListener(this));
		UmengUpdateAgent.update(this);
		// A sync that began before this activity existed is reported to delayHandler at once as
		// message 0.
		if (app.syncing) {
			delayHandler.sendEmptyMessage(0);
		}
		postSyncCommands();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// alarmFragment is still null when the activity opened on the message tab and the alarm
		// tab was never shown; the refresh is skipped then.
		if (alarmFragment != null) {
			alarmFragment.refreshAlarmList();
		}
		// 13: whom my voice woke, the message tab's row and its badge
		if (ActivityNavigator.getInstance().isLoggedIn()) {
			app.addCommand(new DataHolder(13));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The receivers are released before super.onDestroy, in the same set that onCreate
		// registered.
		unregisterReceiver(authReceiver);
		unregisterReceiver(coupleReceiver);
		unregisterReceiver(stateReceiver);
		unregisterReceiver(textReceiver);
		unregisterReceiver(refreshReceiver);
		unregisterReceiver(ringtoneReceiver);
		// Cancelling the Timer drops any tasks still scheduled, so none of them runs after the
		// activity is gone.
		progressTimer.cancel();
		super.onDestroy();
	}

	/**
	 * Tab 0 is alarms, 1 is find, and any other value gives the message list. Each fragment is
	 * built on first use and reused afterwards. Example: from tab 0, showTab(1) builds
	 * findFragment if it is null, selects tabs[1] and clears tabs[0] and tabs[2], then replaces
	 * the content frame; a second showTab(1) returns at once.
	 */
	void showTab(int tab) {
		if (tab == currentTab) {
			return;
		}
		Fragment fragment;
		if (tab == 0) {
			if (alarmFragment == null) {
				alarmFragment = new AlarmFragment(slidingMenu, new MainSimpleCallback(this), new MainEmptyHandler(this));
			}
			fragment = alarmFragment;
		} else if (tab == 1) {
			if (findFragment == null) {
				findFragment = new FindFragment(slidingMenu, new MainSimpleCallback(this));
			}
			fragment = findFragment;
		} else {
			if (messageFragment == null) {
				messageFragment = new MessageListFragment(slidingMenu, new MainSimpleCallback(this));
			}
			fragment = messageFragment;
		}
		// Set before the transaction, so a repeated click on the same tab is ignored even before
		// the commit has run.
		currentTab = tab;
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == tab);
		}
		// commit only schedules the replace on the main thread, so code that reads the shown
		// fragment must let the looper run first.
		getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		// The three tabs and rightButton are checked before login, so they work for a guest. Every
		// other id sends a guest to LoginActivity, even an id that no later branch handles.
		int id = v.getId();
		if (id == R.id.main_alarm_layout) {
			showTab(0);
		} else if (id == R.id.main_find_layout) {
			showTab(1);
		} else if (id == R.id.main_message_layout) {
			showTab(2);
		} else if (id == R.id.rightButton) {
			showSetAlarmModeDialog();
		} else if (!ActivityNavigator.getInstance().isLoggedIn()) {
			ActivityNavigator.getInstance().open(this, LoginActivity.class, false);
		} else if (id == R.id.menu_head_layout) {
			// The current user id travels as the message object, with what set to 0.
			new MainPersonHandler(this).obtainMessage(0, app.getUserId()).sendToTarget();
		} else if (id == R.id.menu_mydialog_layout1) {
			ActivityNavigator.getInstance().open(this, RecordMainActivity.class, false);
		} else if (id == R.id.menu_mydialog_layout2) {
			ActivityNavigator.getInstance().open(this, CollectionActivity.class, false);
		} else if (id == R.id.menu_mydialog_layout3) {
			ActivityNavigator.getInstance().open(this, FriendsActivity.class, false);
		} else if (id == R.id.my_coins_layout) {
			ActivityNavigator.getInstance().open(this, MyCoinsWithdrawalActivity.class, false);
		} else if (id == R.id.score_menu_layout) {
			ActivityNavigator.getInstance().open(this, MyScoreActivity.class, false);
		} else if (id == R.id.menu_setting) {
			ActivityNavigator.getInstance().open(this, SettingActivity.class, false);
		}
	}

	/**
	 * A new dialog is built on every call and only the latest is kept in setAlarmModeDialog, so
	 * dismissSetAlarmModeDialog can close only that one.
	 */
	void showSetAlarmModeDialog() {
		setAlarmModeDialog = new Dialog(this, R.style.MyDialog);
		setAlarmModeDialog.setContentView(R.layout.set_alarm_mode);
		setAlarmModeDialog.findViewById(R.id.set_alarm_mode_random_layout).setOnClickListener(new MainSetAlarmClickListener(this));
		setAlarmModeDialog.findViewById(R.id.set_alarm_mode_couple_layout).setOnClickListener(new MainCoupleAlarmClickListener(this));
		setAlarmModeDialog.findViewById(R.id.set_alarm_mode_close).setOnClickListener(new MainRefreshClickListener(this));
		setAlarmModeDialog.findViewById(R.id.set_alarm_mode_layout).setOnClickListener(new MainReloadClickListener(this));
		setAlarmModeDialog.show();
	}

	void dismissSetAlarmModeDialog() {
		// The field is null before the first showSetAlarmModeDialog call, and the isShowing check
		// makes a second dismiss do nothing.
		if (setAlarmModeDialog != null && setAlarmModeDialog.isShowing()) {
			setAlarmModeDialog.dismiss();
		}
	}

	/** state 1: logged in elsewhere, 2: account forbidden, 3: session invalid; OK logs in again. */
	void showErrorDialog(int state, String loginId) {
		// state indexes this array as state - 1, so it must be 1, 2 or 3; any other value throws
		// ArrayIndexOutOfBoundsException.
		int[] messages = { R.string.login_again_info, R.string.login_invalid_forbidden_account, R.string.login_register_invalid };
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		// The AlertDialog installs its own content when first shown, so the custom layout is set
		// afterwards to replace it; the text and button lookups below need that layout in place.
		dialog.show();
		dialog.setContentView(R.layout.alert_mydialog);
		((TextView) dialog.findViewById(R.id.alert_mydialog_text)).setText(messages[state - 1]);
		dialog.findViewById(R.id.alert_mydialog_ok).setOnClickListener(new MainDialogConfirmListener(this, dialog));
	}

	void registerSelf() {
		ActivityNavigator.getInstance().logout(this);
	}

	void playZoomTransition() {
		// Takes effect only right after a startActivity or finish call, which the caller must make
		// just before.
		overridePendingTransition(R.anim.start_zoom_in, R.anim.start_zoom_out);
	}

	void playZoomInTransition() {
		// An exit animation of 0 means the old screen leaves without an animation.
		overridePendingTransition(R.anim.popup_show, 0);
	}

	void refreshOnMessage() {
		// Page 1 is reloaded only while the message tab is on screen; a hidden or unbuilt message
		// list is left alone, but the find-tab dot is updated in every case.
		if (messageFragment != null && currentTab == 2) {
			messageFragment.loadPage(1);
		}
		updateAlarmRedDot();
	}

	/** The find tab's red dot follows the circle news that FindFragment shows. */
	void updateAlarmRedDot() {
		// With no stored value the dot stays hidden.
		alarmRedDot.setVisibility(PreferenceHelper.getBoolean2("circle_news_visible", false) ? View.VISIBLE : View.GONE);
	}

	/** At start: my friends for the at-friend list (9) and the gift row and register notices (16). */
	void postSyncCommands() {
		// A guest gets no commands at all.
		if (!ActivityNavigator.getInstance().isLoggedIn()) {
			return;
		}
		DataHolder friends = new DataHolder(9);
		Map<String, Object> data = new HashMap<String, Object>();
		// The friend command carries its parameters in a map; only scene, set to 1, is sent.
		data.put("scene", 1);
		friends.setData(data);
		app.addCommand(friends);
		app.addCommand(new DataHolder(16));
	}

	/**
	 * doInBackground runs off the main thread and onPostExecute runs back on it, so the Timer swap
	 * and the handler message both happen on the main thread.
	 */
	class SyncDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			DataSyncManager sync = DataSyncManager.getInstance();
			sync.syncConfig();
			// 2: the wake-ups that woke me and the message tab's row of who woke me
			app.addCommand(new DataHolder(2));
			sync.syncBlackList();
			sync.syncCoupleState();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// A cancelled java.util.Timer accepts no new tasks, so a fresh one replaces it after
			// any scheduled progress tasks are dropped.
			progressTimer.cancel();
			progressTimer = new Timer();
			delayHandler.sendEmptyMessage(2);
		}
	}
}
