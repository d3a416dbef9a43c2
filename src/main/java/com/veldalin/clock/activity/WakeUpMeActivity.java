/*
 * Lists the wake-ups kept in local storage, 12 rows a page. Pull down reloads from the start and
 * pull up loads the next page; both are posted 300 ms later as runnables given this activity. The
 * header shows the user's own info, pushed through the WakeUpCallback by UserApi, and the row
 * adapter gets the same callback. A long press opens a five-button menu whose listeners receive
 * the dialog and the row. Task results arrive at handler as messages, and a friend picked for
 * sharing comes back through onActivityResult together with sharingBean.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.clock.adapter.GiftAdapter;
import com.veldalin.clock.adapter.WakeUpListAdapter;
import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.AlarmShareFriend;
import com.veldalin.clock.bean.AppointInfo;
import com.veldalin.clock.bean.GetGiftBean;
import com.veldalin.clock.bean.GetGiftRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.WakeUpBean;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.manager.ActivityNavigator;
import com.veldalin.clock.listener2.PullDownListener;
import com.veldalin.clock.listener2.PullUpListener;
import com.veldalin.clock.listener2.ValueListener;
import com.veldalin.clock.task.GiftListTask;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.PreferenceHelper;
import com.veldalin.clock.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 谁唤醒了我: the wake-ups that others' voices gave me, kept locally in the wakeme table, 12 a
 * page; a long press offers impression, share, collect and delete; the gift button sends a gift.
 */
public class WakeUpMeActivity extends BaseActivity implements View.OnClickListener,
		PullDownListener, PullUpListener, AdapterView.OnItemLongClickListener {

	ListView listView;
	WakeUpListAdapter adapter;
	List<WakeUpBean> wakeUpList = new ArrayList<WakeUpBean>();
	/**
	 * The current page number, starting at 1; pageToPosition turns it into the first row.
	 */
	int page = 1;
	boolean loadMore = false;
	int loadState = 0; // 列表滚动状态，0 为静止
	PullToRefreshView refreshView;
	Handler handler = new WakeUpMeProgressHandler(this);
	Handler giftHandler = new WakeUpMeGiftHandler(this);
	private ValueListener playCallback = new WakeUpMeCallbackListener(this);
	private WakeUpCallback infoCallback = new WakeUpMeInfoListener(this);
	/**
	 * userApi is built after infoCallback, which is declared and initialized above it, so the
	 * callback it holds is never null.
	 */
	UserApi userApi = new UserApi(infoCallback);
	/**
	 * The row being shared. onActivityResult sends it to the friend the picker returns.
	 */
	WakeUpBean sharingBean;

	// 送礼物弹窗
	Dialog giftPopup;
	GiftAdapter giftAdapter;
	List<GetGiftBean> giftList;
	GetGiftBean selectedGift;
	TextView coinText;
	String giftReceiverId;
	String giftSourceId;
	/**
	 * Sent as the gift's source type. Only giftReceiverId and giftSourceId change with each popup.
	 */
	String giftSourceType = "2";

	String infoNickname;
	String infoSignature;
	String infoCity;
	String infoBirthday;
	private TextView headText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wakeup_me);
		findViewById(R.id.leftButton).setOnClickListener(this);
		findViewById(R.id.wakeup_me_recover).setOnClickListener(this);
		((TextView) findViewById(R.id.TextTitle)).setText(R.string.wakeup_me_title);
		headText = (TextView) findViewById(R.id.wakeup_me_head);
		refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		refreshView.setPullDownListener(this);
		refreshView.setPullUpListener(this);
		listView = (ListView) findViewById(R.id.wakeup_me_list);
		// The empty view shows whenever the list has no rows.
		listView.setEmptyView(findViewById(R.id.empty));
		adapter = new WakeUpListAdapter(this, playCallback, wakeUpList, infoCallback);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(this);
		listView.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
			public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
				// Only the scroll state is recorded; onScroll does nothing.
				loadState = scrollState;
			}

			public void onScroll(android.widget.AbsListView view, int first, int count, int total) {
			}
		});
		View tips = findViewById(R.id.impress_tips_layout);
		// The tip shows by default until the stored flag becomes false, and its dismiss listener
		// is attached only when the tip is shown.
		if (PreferenceHelper.getNotClearBoolean("impress_tips", true)) {
			tips.setVisibility(View.VISIBLE);
			tips.setOnClickListener(new WakeUpMeTipsDismissListener(this));
		}
		// 本地没有礼物列表时请求礼物列表
		if (ClockHelper.parseGiftRes(PreferenceHelper.getNotClearString("gift_json", "")) == null) {
			new GiftListTask().execute(new String[0]);
		}
		// Position 0 clears the list and loads the first 12 rows.
		loadPage(0, 12);
		// Fills the header from the app's stored profile right away, on the calling thread.
		userApi.refresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter is released after the activity's own teardown.
		adapter.release();
	}

	/** 分享给好友: the friend chosen in OnedayAtFriendActivity (result 12) gets the shared voice over chat. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 12 on request 200 is the picker's friend choice. Any other result, including
		// a cancel, sends nothing.
		if (requestCode == 200 && resultCode == 12) {
			ClockHelper.sendAlarmShareMessage(this, (AlarmShareFriend) data.getSerializableExtra("select_result"), sharingBean);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.leftButton) {
			// Playback is stopped before leaving so that no voice keeps playing after the screen
			// closes.
			adapter.stopPlayback();
			finish();
			playFinishAnimation();
		} else if (v.getId() == R.id.wakeup_me_recover) {
			ActivityNavigator.getInstance().startActivity(this, WakeUpMeRecoverActivity.class, false);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The reload is posted 300 ms later on the pull view instead of running at once.
		view.postDelayed(new WakeUpMeRefreshTask(this), 300);
	}

	@Override
	public void onFooterLoad(PullToRefreshView view) {
		view.postDelayed(new WakeUpMeNextPageTask(this), 300);
	}

	/**
	 * First row of a page: pages count from 1 and hold 12 rows.
	 */
	static int pageToPosition(WakeUpMeActivity activity, int page) {
		// Page 1 gives 0, page 2 gives 12 and page 3 gives 24.
		return (page - 1) * 12;
	}

	/**
	 * Loads size rows from position; position 0 starts the list again.
	 */
	void loadPage(int position, int size) {
		// Rows come from local storage, not the server, and are read on the calling thread.
		List<WakeUpBean> rows = settings.getWakeUps("1", position, size);
		if (position == 0) {
			// Only a load from row 0 replaces the list; any other position appends.
			wakeUpList.clear();
		}
		wakeUpList.addAll(rows);
		adapter.notifyDataSetChanged();
		loadMore = false;
		// A full page means there may be more. Getting 12 rows back keeps pull-up on, while 7 rows
		// turns it off. A total that is an exact multiple of 12 allows one more pull that returns
		// no rows.
		refreshView.setHasMore(rows.size() >= size);
	}

	final void refreshHeader() {
		// Blank parts are skipped along with their separators. Nickname "Tom", city "Paris", no
		// birthday and signature "Hi" give "Tom  Paris", with "Hi" on the next line. If every part
		// is blank, the header is empty.
		StringBuilder info = new StringBuilder(ClockHelper.isBlank(infoNickname) ? "" : infoNickname);
		if (!ClockHelper.isBlank(infoCity)) {
			info.append("  ").append(infoCity);
		}
		if (!ClockHelper.isBlank(infoBirthday)) {
			info.append("  ").append(infoBirthday);
		}
		if (!ClockHelper.isBlank(infoSignature)) {
			info.append("\n").append(infoSignature);
		}
		headText.setText(info.toString());
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		WakeUpBean bean = (WakeUpBean) adapter.getItem(position);
		if (bean == null) {
			// A null row returns false, so the press is not consumed.
			return false;
		}
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before setContentView so that the menu layout replaces the one
		// AlertDialog installs on show.
		dialog.show();
		View menu = LayoutInflater.from(this).inflate(R.layout.menu_mydialog, null);
		dialog.setContentView(menu);
		int[] layouts = { R.id.menu_mydialog_layout1, R.id.menu_mydialog_layout2, R.id.menu_mydialog_layout3,
				R.id.menu_mydialog_layout4, R.id.menu_mydialog_layout5 };
		for (int layout : layouts) {
			menu.findViewById(layout).setVisibility(View.VISIBLE);
		}
		Button impress = (Button) menu.findViewById(R.id.menu_mydialog_btn1);
		impress.setText(R.string.impress);
		impress.setOnClickListener(new WakeUpMeImpressClickListener(this, dialog, bean));
		Button share = (Button) menu.findViewById(R.id.menu_mydialog_btn2);
		share.setText(R.string.share);
		share.setOnClickListener(new WakeUpShareClickListener(this, dialog, bean));
		Button collect = (Button) menu.findViewById(R.id.menu_mydialog_btn3);
		collect.setText(R.string.collection);
		// The collect listener also gets the row's current collect flag.
		collect.setOnClickListener(new WakeUpSendClickListener(this, dialog, bean.getIsCollect(), bean));
		Button delete = (Button) menu.findViewById(R.id.menu_mydialog_btn4);
		delete.setText(R.string.wakeup_me_delete);
		delete.setOnClickListener(new WakeUpDeleteClickListener(this, dialog, bean));
		Button cancel = (Button) menu.findViewById(R.id.menu_mydialog_btn5);
		cancel.setText(R.string.cancel);
		cancel.setOnClickListener(new WakeUpCancelListener(this, dialog));
		// Returning true consumes the press, so no item click follows it.
		return true;
	}

	/**
	 * 显示送礼物弹窗; the gift goes to the voice's owner, for the alarm that woke me.
	 */
	final void showGiftPopup(String userId, String name, String alarmId) {
		GetGiftRes giftRes = ClockHelper.parseGiftRes(PreferenceHelper.getNotClearString("gift_json", ""));
		// Without a cached gift list, the list is requested and no popup opens. The user has to
		// tap again after it has arrived.
		if (giftRes == null) {
			new GiftListTask().execute(new String[0]);
			return;
		}
		giftReceiverId = userId;
		giftSourceId = alarmId;
		// Cleared so that a gift picked in an earlier popup is not sent to this receiver.
		selectedGift = null;
		giftPopup = new Dialog(this, R.style.popSendGiftStyle);
		giftPopup.setContentView(R.layout.pop_send_gift);
		giftPopup.show();
		((TextView) giftPopup.findViewById(R.id.pop_send_gift_name)).setText(name);
		GridView giftGrid = (GridView) giftPopup.findViewById(R.id.pop_send_gift_grid);
		// Color 0 is fully transparent, which hides the grid's default selection highlight.
		giftGrid.setSelector(new ColorDrawable(0));
		giftList = giftRes.getList();
		giftAdapter = new GiftAdapter(this, giftList, new WakeUpMeGiftSelectListener(this));
		giftGrid.setAdapter(giftAdapter);
		coinText = (TextView) giftPopup.findViewById(R.id.coin);
		// Shows the current diamond balance followed by " >".
		coinText.setText(app.getDiamond() + " >");
		coinText.setOnClickListener(new WakeUpMeTopupClickListener(this));
		giftPopup.findViewById(R.id.recharge_title).setOnClickListener(new WakeUpMeTopupButtonListener(this));
		giftPopup.findViewById(R.id.send).setOnClickListener(new WakeUpGiftClickListener(this));
		((RelativeLayout) giftPopup.findViewById(R.id.pop_send_root)).setOnClickListener(new WakeUpDismissListener(this));
		giftPopup.findViewById(R.id.pop_send_gift_close).setOnClickListener(new WakeUpCloseListener(this));
	}

	/**
	 * Callbacks of the list rows (gift button) and of the header's user info.
	 */
	public interface WakeUpCallback {
		void onGiftClick(String userId, String name, String wupTime, String alarmId);

		void onInfoChanged(String nickName, String signature, String city, String birthday);
	}

	/**
	 * Hands the logged-in user's info to the header callback.
	 */
	class UserApi {
		private final WakeUpCallback callback;

		UserApi(WakeUpCallback callback) {
			this.callback = callback;
		}

		void refresh() {
			// The arguments follow onInfoChanged's order: nickname, signature, location as city,
			// then birthday.
			callback.onInfoChanged(app.getNickName(), app.getSignature(), app.getLocation(), app.getBirthday());
		}
	}

	/**
	 * 收藏唤醒我的声音: what 2 with the alarm id on success, 3 on failure.
	 */
	class SendWakeUpTask extends AsyncTask<WakeUpBean, Void, Boolean> {
		private String alarmId;

		@Override
		protected Boolean doInBackground(WakeUpBean... params) {
			WakeUpBean bean = params[0];
			// alarmId is kept in a field for onPostExecute, which posts it with message 2.
			alarmId = String.valueOf(bean.getAlarmId());
			AppointInfo appoint = new AppointInfo();
			appoint.setAlarmId(alarmId);
			appoint.setAlarmUrl(bean.getAlarmUrl());
			appoint.setTaId(String.valueOf(bean.getUserId()));
			appoint.setNickNm(bean.getNickNm());
			appoint.setSphoto(bean.getSphoto());
			appoint.setSex(bean.getSex());
			appoint.setPlace(bean.getPlace());
			appoint.setOpenId(bean.getOpenId());
			appoint.setDuration(bean.getDuration());
			appoint.setType(bean.getAlarmType());
			// The collect time is the current server time, as text.
			appoint.setTime(app.getCurrentServerTime() + "");
			List<AppointInfo> appoints = new ArrayList<AppointInfo>();
			appoints.add(appoint);
			// The list holds one item, so each call collects one wake-up.
			return ApiClient.getInstance().collect(appoints, new StateBean());
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				handler.obtainMessage(2, alarmId).sendToTarget();
			} else {
				handler.sendEmptyMessage(3);
			}
		}
	}
}
