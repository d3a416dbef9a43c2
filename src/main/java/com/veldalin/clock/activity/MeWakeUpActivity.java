/*
 * Lists the people woken by the user's recordings, loaded 12 at a time through WakeUpListHolder.
 * onCreate first fills the list from a per-user JSON cache in preferences, then calls loadData for
 * the current page. A successful page 1 replaces the list and rewrites that cache, while later
 * pages are appended. Pull-down and pull-up post the reset and more tasks after 300 ms, and each
 * page's size sets PullToRefreshView's has-more flag.
 */
package com.veldalin.clock.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldalin.clock.adapter.WakeUpAdapter;
import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.ListReq;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.UserSimple;
import com.veldalin.clock.bean.WakeBean;
import com.veldalin.clock.bean.WakeListBean;
import com.veldalin.clock.bean.WakeUpBean;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.listener2.PullDownListener;
import com.veldalin.clock.listener2.PullUpListener;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.PreferenceHelper;
import com.veldalin.clock.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的声音唤醒了谁: the people my recordings woke, 12 a page from the server; the first page is
 * kept so the list shows at once the next time.
 */
public class MeWakeUpActivity extends BaseActivity implements View.OnClickListener, PullDownListener,
		PullUpListener {

	ListView listView;
	/**
	 * One-based page number sent with the request; only page 1 is cached.
	 */
	int page = 1;
	/**
	 * When set before a load, a non-empty page scrolls the list 100 pixels; every load clears it,
	 * whether it succeeds or fails.
	 */
	boolean scrollPending = false;
	int scrollState = 0;
	List<WakeUpBean> wakeUpList = new ArrayList<WakeUpBean>();
	WakeUpAdapter wakeUpService;
	Handler progressHandler = new MeWakeUpProgressHandler(this);
	private PullToRefreshView refreshView;
	private View shade;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_wakeup);
		findViewById(R.id.leftButton).setOnClickListener(this);
		((TextView) findViewById(R.id.TextTitle)).setText(R.string.peoplefollow);
		shade = findViewById(R.id.mewakeupshade);
		refreshView = (PullToRefreshView) findViewById(R.id.me_pull_refresh_view);
		refreshView.setPullDownListener(this);
		refreshView.setPullUpListener(this);
		listView = (ListView) findViewById(R.id.list_info);
		listView.setEmptyView(findViewById(R.id.empty));
		wakeUpService = new WakeUpAdapter(this, new MeWakeUpProgressCallback(this), wakeUpList);
		listView.setAdapter(wakeUpService);
		listView.setOnItemClickListener(new MeWakeUpItemClickListener(this));
		listView.setOnScrollListener(new MeWakeUpScrollListener(this));
		// 先显示缓存的第一页
		String cache = PreferenceHelper.getString("me_wakeup_list_" + app.getUserId(), "");
		if (!ClockHelper.isBlank(cache)) {
			List<WakeUpBean> cached = new Gson().fromJson(cache, new MeWakeUpWakeBeanListType(this).getType());
			// A cache that parses to null leaves the list empty until the network page arrives.
			if (cached != null) {
				wakeUpList.addAll(cached);
				wakeUpService.notifyDataSetChanged();
			}
		}
		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 取消通知栏通知
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Both notification ids are cancelled every time this screen comes to the front.
		nm.cancel(62345);
		nm.cancel(62346);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		wakeUpService.release();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {// 触摸时隐藏遮罩
		// Any touch anywhere hides the shade; nothing in this class shows it again.
		shade.setVisibility(View.GONE);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.leftButton) {
			// Playback is stopped before finishing, so a recording does not keep playing after the
			// screen closes.
			wakeUpService.stopPlaying();
			finish();
			playFinishAnimation();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		view.postDelayed(new MeWakeUpResetTask(this), 300);
	}

	@Override
	public void onFooterLoad(PullToRefreshView view) {
		view.postDelayed(new MeWakeUpRefreshTask(this), 300);
	}

	final void loadData() {
		if (NetworkUtils.checkNetworkWithToast(this)) {
			new WakeUpListHolder().execute(page);
		} else {
			// Offline, no request is made and the footer keeps reporting that more pages exist.
			refreshView.setHasMore(true);
		}
	}

	final void onItemOpened() {
		playStartAnimation();
	}

	/**
	 * Fetches one page ("1": the wake-ups my voice gave) and joins each row to its user.
	 */
	class WakeUpListHolder extends AsyncTask<Integer, Void, List<WakeUpBean>> {
		private int no;

		@Override
		protected List<WakeUpBean> doInBackground(Integer... params) {
			// Kept in a field because onPostExecute needs the page number to choose between
			// replacing and appending.
			no = params[0];
			ListReq req = new ListReq();
			req.setType("1");
			req.setNo(no + "");
			req.setSize("12");
			WakeListBean res = ClockApi.getInstance().fetchWakeList(req, new StateBean());
			if (res == null || res.getWakeList() == null) {
				return null;
			}
			// Users arrive as a separate list. Indexing them by id gives each wake row its user in
			// one lookup; a row whose user is absent keeps only the wake fields.
			Map<String, UserSimple> users = new HashMap<String, UserSimple>();
			if (res.getUsers() != null) {
				for (UserSimple user : res.getUsers()) {
					users.put(user.getUserId(), user);
				}
			}
			List<WakeUpBean> list = new ArrayList<WakeUpBean>();
			for (WakeBean wake : res.getWakeList()) {
				WakeUpBean bean = new WakeUpBean();
				bean.setUserId(ClockHelper.parseLongSafe(wake.getUserId()));
				bean.setAlarmId(ClockHelper.parseLongSafe(wake.getAlarmId()));
				bean.setWupTime(wake.getWupTime());
				bean.setAlarmUrl(wake.getAlarmUrl());
				bean.setDuration(wake.getDuration());
				bean.setAlarmType(wake.getAlarmType());
				bean.setIsWup(wake.getIsWup());
				UserSimple user = users.get(wake.getUserId());
				if (user != null) {
					bean.setNickNm(user.getNickNm());
					bean.setSex(user.getSex());
					bean.setSphoto(user.getSphoto());
					bean.setPlace(user.getPlace());
					bean.setSign(user.getSign());
					bean.setRemark(user.getRemark());
				}
				list.add(bean);
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<WakeUpBean> result) {
			if (result == null) {
				refreshView.setHasMore(true);
				scrollPending = false;
				return;
			}
			// Only page 1 clears the list and is cached. For example, a pull-down that returns 5
			// rows for page 1 replaces the whole list with those 5.
			if (no == 1) {
				wakeUpList.clear();
				PreferenceHelper.putString("me_wakeup_list_" + app.getUserId(),
						new Gson().toJson(result, new MeWakeUpAdapterListType(this).getType()));
			}
			wakeUpList.addAll(result);
			wakeUpService.notifyDataSetChanged();
			if (scrollPending && result.size() > 0) {
				listView.smoothScrollBy(100, 0);
			}
			scrollPending = false;
			// A full page of 12 means more may follow, and anything shorter turns loading off; for
			// example, pages of 12, 12 and 7 rows stop after the third.
			refreshView.setHasMore(result.size() >= 12);
		}
	}
}
