/*
 * Lists the users attached to one alarm, whose id comes from the alarmId extra of the launching
 * intent. initViews binds a UserListAdapter over userList and first shows a cached JSON array
 * stored under a key built from the user id and the alarm id. It then asks the server for page
 * pageNo of that alarm's users when the network is available. Pulling down or up posts a refresh
 * or load-more task after one second. bindUserList maps each JSON object to a UserItem and fills
 * most fields with defaults when they are absent.
 */
package com.veldalin.clock.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.clock.activity.util.UrlBuilder;
import com.veldalin.clock.activity.util.UserItem;
import com.veldalin.clock.adapter.list.UserListAdapter;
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

public class IAwakenedMoreActivity extends Base_MainActivity implements
		OnClickListener, OnHeaderRefreshListener, OnFooterRefreshListener {
	/**
	 * Stays 0 when the intent has no alarmId extra; it is used in the cache key, the request and
	 * every UserItem.
	 */
	public int alarmId; 
	
	PullToRefreshView refreshView;
	public Context context;
	public ListView listView;
	LinearLayout menuLayout;
	public UserListAdapter adapter;
	ACache cache;
	public MyApplication app = null;
	public List userList = new ArrayList();
	public UserItem userItem;
	public int pageNo = 1;
	private TextView titleView;
	private ImageView backButton;
	private ImageView lineImage;
	public View dialogView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iawakened_more);

		context = this;
		refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view_iawakened_more);
		refreshView.setOnFooterRefreshListener(this);
		refreshView.setOnHeaderRefreshListener(this);

		TextView title = (TextView) findViewById(R.id.TextTitle);
		title.setText(getResources().getString(R.string.iawakenedpeople));
		
		Intent intent = getIntent();
		// Read before initViews, which needs alarmId for both the cache key and the request.
		if (intent.hasExtra("alarmId")){
			alarmId = intent.getIntExtra("alarmId", 0);
			System.out.println("nAlarmId:" + alarmId);
		}

		cache = ACache.get(this);
		initViews();

		MobclickAgent.onEvent(this, "EnterWakeList");
	}

	@Override
	public void onResume() {
		super.onResume();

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

		titleView = (TextView) findViewById(R.id.edit);
		titleView.setVisibility(View.INVISIBLE);
		backButton = (ImageView) findViewById(R.id.btnBack2_2);
		backButton.setImageResource(R.drawable.topbar_back);

		menuLayout = (LinearLayout) findViewById(R.id.menull);

		lineImage = (ImageView) findViewById(R.id.lineimage2);
		lineImage.setVisibility(View.INVISIBLE);

		listView = (ListView) findViewById(R.id.list_info_iawakened_more);
		LinearLayout emptyLayout = (LinearLayout) findViewById(R.id.empty);
		listView.setEmptyView(emptyLayout);
		adapter = new UserListAdapter(this, userList);// 获取适配器
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new UserItemClickListener(this));
			

		// For example, user 7 and alarm 15 give the key IAWAKEMORE_UID_7_AID_15, so each alarm has
		// its own cached list.
		JSONArray cachedLoader = cache.getAsJSONArray("IAWAKEMORE_UID_"
				+ app.getUserId() + "_AID_" + alarmId);
		if (cachedLoader != null) {
			Log.i("CACHELOADER", cachedLoader.toString());

			bindUserList(cachedLoader);
		}

		if (NetworkUtil.isNetworkAvailable(context))
			loadUserList();// 取服务器数据
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menull:
			finish();
			break;
		}
	}

	final void loadUserList() {
		HttpRequestSender sender = HttpRequestSender.getInstance();
		String _url = UrlBuilder.build("/rest.do?meth=wup.getAlarmUser");
		JSONObject jsonParam = new JSONObject();
		StringEntity refEntity;
		try {
			jsonParam.put("userId", app.getUserId());
			jsonParam.put("session", app.getSession());
			// Limits the returned user list to this alarm.
			jsonParam.put("alarmId", alarmId);
			jsonParam.put("size", 12);
			jsonParam.put("no", pageNo);
			jsonParam.put("lang", "zh");
			jsonParam.put("encoding", "0");
			Log.i("Req.json", _url);
			refEntity = new StringEntity(jsonParam.toString(), "UTF-8");
			sender.send(context, _url, refEntity,
					"application/json;charset=utf-8", new UserListCallback(
							this));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// UserListRefreshTask runs after a 1000 ms delay on the refresh view's queue.
		refreshView.postDelayed(new UserListRefreshTask(this), 1000);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refreshView.postDelayed(new UserListLoadMoreTask(this), 1000);
	}

	private void bindUserList(JSONArray jsonArr) {
		try {
			// Page 1 replaces the list; later pages append to it.
			if (pageNo == 1) {
				userList.clear();
				Log.i("CacheLoader", "workupMeList be clear!");
			}
			for (int i = 0; i < jsonArr.length(); i++) {
				userItem = new UserItem();

				JSONObject act = (JSONObject) jsonArr.opt(i);
				// Taken from the activity, not from the JSON entry.
				userItem.setAlarmId(alarmId);
				// userId is the only field read without a has check; if it is missing, getInt
				// throws, the loop stops and the entries before it are kept.
				userItem.setUserId(act.getInt("userId"));
				userItem.setPhoto(act.has("photo") ? act.getString("photo") : "");
				userItem.setNickName(act.has("nickNm") ? act.getString("nickNm"): "");	
				// A missing time defaults to "0", while the missing text fields default to an
				// empty string.
				userItem.setTime(act.has("time") ? act.getString("time"): "0");
				userItem.setSex(act.has("sex") ? act.getInt("sex") : 0);
				userItem.setPlace(act.has("place") ? act.getString("place"): "");
				userItem.setIsPraise(act.has("isPraise") ? act.getInt("isPraise") : 0);
				userList.add(userItem);
			}
			if (userList.size() > 0) {
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
