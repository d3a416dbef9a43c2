/*
 * Lists alarm entries for the current user, with pull-to-refresh at the top and load-more at the
 * bottom. On create, if a stored unread flag is set, a broadcast removes a red-spot marker.
 * initViews then wires the list to an AlarmListAdapter over dataList. It fills the list first from
 * the ACache copy kept under a per-user key, then requests page pageNo from the server when the
 * network is available. Header and footer pulls post refresh and load-more tasks after a
 * one-second delay. bindAlarmList turns a JSON array into AlarmItem objects, replacing dataList on
 * page 1 and appending on later pages.
 */
package com.veldalin.clock.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.clock.activity.util.AlarmItem;
import com.veldalin.clock.activity.util.UrlBuilder;
import com.veldalin.clock.adapter.list.AlarmListAdapter;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.http.HttpRequestSender;
import com.veldalin.clock.net.NetworkUtil;
import com.veldalin.clock.view.PullToRefreshView;
import com.veldalin.clock.view.PullToRefreshView.OnFooterRefreshListener;
import com.veldalin.clock.view.PullToRefreshView.OnHeaderRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.afinal.simplecache.ACache;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IAwakenedActivity extends Base_MainActivity implements
		OnClickListener, OnHeaderRefreshListener, OnFooterRefreshListener {
	PullToRefreshView refreshView;
	public Context context;
	public ListView listView;
	LinearLayout menuLayout;
	public AlarmListAdapter adapter;
	ACache cache;
	public MyApplication app = null;
	/**
	 * The adapter holds this same list object, so updates go into it in place and are followed by
	 * notifyDataSetChanged.
	 */
	public List dataList = new ArrayList();
	public AlarmItem alarmItem;
	/**
	 * One-based page number, sent as no; page 1 makes bindAlarmList clear the list first.
	 */
	public int pageNo = 1;
	private TextView titleView;
	private ImageView backButton;
	private ImageView lineImage;
	public View dialogView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iawakened);

		context = this;
		refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view_iawakened);
		refreshView.setOnFooterRefreshListener(this);
		refreshView.setOnHeaderRefreshListener(this);

		TextView title = (TextView) findViewById(R.id.TextTitle);
		title.setText(getResources().getString(R.string.peoplefollow));

		cache = ACache.get(this);

		initViews();

		MobclickAgent.onEvent(this, "EnterWakeList");

		checkUnreadSpot();
	}

	private void checkUnreadSpot() {
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"Preferences", Context.MODE_PRIVATE);
		// Defaults to false when the key was never written, so no broadcast is sent.
		boolean unread = sharedPreferences.getBoolean("unread", false);

		if (unread) {
			Intent commentRemoveTintIntent = new Intent(
					"com.veldalin.clock.action.removeredspot");
			sendBroadcast(commentRemoveTintIntent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		NotificationManager nMgr = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears two notifications by their fixed ids each time the screen comes to the front.
		nMgr.cancel(62345);
		nMgr.cancel(62346);

		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

	@SuppressWarnings("deprecation")
	public void initViews() {
		app = (MyApplication) getApplication();
		// Built once, with its button and grid listeners attached, before any list data is bound.
		dialogView = createDialogView();

		titleView = (TextView) findViewById(R.id.edit);
		titleView.setVisibility(View.INVISIBLE);
		backButton = (ImageView) findViewById(R.id.btnBack2_2);
		backButton.setImageResource(R.drawable.topbar_menu);

		menuLayout = (LinearLayout) findViewById(R.id.menull);

		lineImage = (ImageView) findViewById(R.id.lineimage2);
		lineImage.setVisibility(View.INVISIBLE);

		listView = (ListView) findViewById(R.id.list_info_iawakened);
		LinearLayout emptyLayout = (LinearLayout) findViewById(R.id.empty);
		listView.setEmptyView(emptyLayout);
		adapter = new AlarmListAdapter(this, dataList);// 获取适配器
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AlarmItemClickListener(this));

		// Cached data is bound before the network request so the list shows at once; the key
		// includes the user id, so each user has a separate cache entry.
		JSONArray cachedLoader = cache.getAsJSONArray("IAWAKEOTHERS_"
				+ app.getUserId());
		if (cachedLoader != null) {
			Log.i("CACHELOADER", cachedLoader.toString());

			bindAlarmList(cachedLoader);
		}

		// When offline, only the cached copy is shown, if one exists.
		if (NetworkUtil.isNetworkAvailable(context))
			loadAlarmList();// 取服务器数据
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menull:
			finish();
			break;
		}
	}

	private View createDialogView() {
		View viewDialog = LayoutInflater.from(this).inflate(R.layout.iawakened_dialog, null);
		((Button)viewDialog.findViewById(R.id.btnMore)).setOnClickListener(new MoreButtonClickListener(this));
		((TextView)viewDialog.findViewById(R.id.dlg_title)).setText(String.format("共叫醒 人"));		
		((GridView)viewDialog.findViewById(R.id.gridview_peoples)).setOnItemClickListener(new DialogGridClickListener(this));
		return viewDialog;
	}

	final void loadAlarmList() {
		HttpRequestSender sender = HttpRequestSender.getInstance();
		String _url = UrlBuilder.build("/rest.do?meth=wup.getAlarmList");
		JSONObject jsonParam = new JSONObject();
		StringEntity refEntity;
		try {
			jsonParam.put("userId", app.getUserId());
			jsonParam.put("session", app.getSession());
			// Asks for 12 items per page; the page number comes from pageNo.
			jsonParam.put("size", 12);
			jsonParam.put("no", pageNo);
			jsonParam.put("lang", "zh");
			jsonParam.put("encoding", "0");
			Log.i("Req.json", _url);
			refEntity = new StringEntity(jsonParam.toString(), "UTF-8");
			// The response goes to an AlarmListCallback built with this activity.
			sender.send(context, _url, refEntity,
					"application/json;charset=utf-8", new AlarmListCallback(
							this));
		} catch (UnsupportedEncodingException e) {
			// Either exception is thrown before send is reached, so no request is made.
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// AlarmListRefreshTask gets this activity and runs 1000 ms later on the refresh view's
		// queue.
		refreshView.postDelayed(new AlarmListRefreshTask(this), 1000);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refreshView.postDelayed(new AlarmListLoadMoreTask(this), 1000);
	}

	private void bindAlarmList(JSONArray jsonArr) {
		try {
			// Page 1 replaces the list; with pageNo 2, the new items are appended after the ones
			// already held.
			if (pageNo == 1) {
				dataList.clear();
				Log.i("CacheLoader", "dataList be clear!");
			}
			for (int i = 0; i < jsonArr.length(); i++) {
				alarmItem = new AlarmItem();

				JSONObject act = (JSONObject) jsonArr.opt(i);
				// getInt and getString throw when a field is missing, which ends the loop; items
				// added before that point stay in dataList.
				alarmItem.setAlarmId(act.getInt("alarmId"));
				alarmItem.setAlarmUrl(act.getString("alarmUrl"));
				alarmItem.setTotalCnt(act.getInt("totalCnt"));
				alarmItem.setPraiseCnt(act.getInt("praiseCnt"));
				alarmItem.setTime(act.getString("time"));
				alarmItem.setDuration(act.getInt("duration"));
				dataList.add(alarmItem);
			}
			if (dataList.size() > 0) {
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
