/*
 * Shows the user's wake-up records in a paged list that is filled first from an ACache entry keyed
 * by user id and then, if the network is up, by a POST to the wup.getList endpoint. Records the
 * user removes are hidden by taId. Their ids live in the deletedIds Vector and are also appended
 * to a comma-joined "iwakedel" string in the "global" preferences, so parseList skips them on
 * every later load. The items Vector is handed to WorkUpListAdapter, so each change to it is
 * followed by notifyDataSetChanged. page feeds the request's "no" field and decides whether
 * parseList replaces or appends.
 */
package com.veldalin.clock.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.clock.activity.util.UrlUtil;
import com.veldalin.clock.activity.util.WakeRecord;
import com.veldalin.clock.adapter.wakeup.WorkUpListAdapter;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.helper.HttpSender;
import com.veldalin.clock.helper.ShareDialog;
import com.veldalin.clock.network.NetworkUtil;
import com.veldalin.clock.view.PullToRefreshView;
import com.veldalin.clock.view.PullToRefreshView.OnFooterRefreshListener;
import com.veldalin.clock.view.PullToRefreshView.OnHeaderRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Me_WorkUpActivity extends Base_MainActivity implements
		View.OnClickListener, OnHeaderRefreshListener,
		OnFooterRefreshListener {

	public Context activityContext;
	private LinearLayout leftButton;

	public ListView listView;
	public WorkUpListAdapter adapter;
	ImageView shade;

	public MyApplication app = null;
	/**
	 * Holds WakeRecord objects and is the adapter's backing data; it is changed in place, so the
	 * adapter sees every add and remove once notified.
	 */
	public Vector items = new Vector();
	/**
	 * One-based page number, sent as a string in "no"; while it is 1, parseList clears items
	 * before adding, so a load replaces the list.
	 */
	public int page = 1;
	org.afinal.simplecache.ACache cache;
	/**
	 * taId strings to hide, a copy of the "iwakedel" preference held in memory; filled in
	 * initViews before the cached list is parsed.
	 */
	private Vector deletedIds = new Vector();

	PullToRefreshView refreshView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.meworkup);
		activityContext = this;

		shade = (ImageView) findViewById(R.id.mewakeupshade);

		refreshView = (PullToRefreshView) findViewById(R.id.me_pull_refresh_view);
		refreshView.setOnFooterRefreshListener((OnFooterRefreshListener) this);
		refreshView.setOnHeaderRefreshListener((OnHeaderRefreshListener) this);

		((TextView) findViewById(R.id.TextTitle)).setText(getResources()
				.getString(R.string.peoplefollow));

		cache = org.afinal.simplecache.ACache.get(this);

		initViews();

		MobclickAgent.onEvent(this, "EnterWakeList");// 友盟统计：进入起床列表
		// The broadcast goes out only when the "unread" flag in "Preferences" is true; the flag
		// itself is not changed here.
		this.clearUnreadSpot();
	}
	
	/**
	 * 清除未读消息标识
	 */
	private void clearUnreadSpot(){
		SharedPreferences sp = this.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
		boolean unread = sp.getBoolean("unread", false);
		if(unread){
			Intent i = new Intent("com.veldalin.clock.action.removeredspot");
			this.sendBroadcast(i);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.release();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {// 触摸时隐藏遮罩
		// The shade is hidden on any touch, and the event is still passed on, so the touch also
		// reaches the views below.
		shade.setVisibility(View.GONE);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onResume() {
		super.onResume();

		// 取消通知栏通知
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Both notifications are cancelled on every resume, not only on the first display.
		nm.cancel(62345);
		nm.cancel(62346);

		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void initViews() {
		app = (MyApplication) getApplication();
		leftButton = (LinearLayout) findViewById(R.id.leftButton);
		leftButton.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.list_info);
		listView.setOnCreateContextMenuListener(contextMenuListener);

		FrameLayout layout = (FrameLayout) findViewById(R.id.empty);
		listView.setEmptyView(layout);
		adapter = new WorkUpListAdapter(this, items, listView);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new WorkUpItemClickListener(this));

		// Must run before the cached list is parsed; otherwise isDeleted would scan an empty
		// Vector and removed records would come back from the cache.
		this.loadDeletedIds();

		// The cache key carries the user id, so each account gets its own cached list.
		JSONArray result = cache.getAsJSONArray("MEWAKEUPTALIST_" + app.getUserId());
		if (result != null) {
			Log.i("me wake ta cache load", result.toString());
			parseList(result);
		}

		// With no network, only the cached records (if any) are shown and no request is sent.
		if (!NetworkUtil.isNetworkUnavailable(this)) {
			requestList();
		}
	}

	// 加载被删除的进修id
	public void loadDeletedIds() {
		SharedPreferences sp = getSharedPreferences("global", Context.MODE_PRIVATE);
		// The stored form is ids joined by commas, e.g. "12,40" splits into "12" and "40"; an
		// empty string means nothing was removed.
		String deledIdsStr = sp.getString("iwakedel", "");
		if(!"".equals(deledIdsStr)){
			String[] arr = deledIdsStr.split(",");
			for(int i=0;i<arr.length;i++){
				deletedIds.add(arr[i]);
			}
		}
	}

	public void addDeletedId(String id) {
		deletedIds.add(id);
		SharedPreferences sp = getSharedPreferences("global", Context.MODE_PRIVATE);
		String deledIdsStr = sp.getString("iwakedel", "");
		// Appending id 40 to a stored "12" gives "12,40"; on an empty value the id is stored
		// alone, so no leading comma appears.
		if(!"".equals(deledIdsStr)){
			deledIdsStr += ","+id;
		}else{
			deledIdsStr = id;
		}
		SharedPreferences.Editor ed = sp.edit();
		ed.putString("iwakedel", deledIdsStr);
		ed.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			break;
		default:
			break;
		}

	}

	final void requestList() {
		HttpSender httpSender = HttpSender.getInstance();
		String url = UrlUtil.buildUrl(
				"/rest.do?meth=wup.getList",
				app.getUserId());
		JSONObject data = new JSONObject();
		try {
			data.put("userId", app.getUserId());
			data.put("session", app.getSession());
			data.put("coreUser", app.getUserId());
			data.put("encoding", "0");
			data.put("lang", "zh");
			// page is sent as a string, with twelve records asked for per page.
			data.put("no", page + "");
			data.put("size", "12");
			data.put("type", "1");
		} catch (JSONException e1) {
			e1.printStackTrace();
			// If the body cannot be built, no request is sent at all.
			return;
		}

		StringEntity entity;
		try {
			entity = new StringEntity(data.toString());
			httpSender.post(this, url, entity, "application/json",
					new WorkUpRequestCallback(this));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

	}

	View.OnCreateContextMenuListener contextMenuListener = new WorkUpContextMenuListener(this);

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// The menu position is used directly as an index into items.
		final WakeRecord record = (WakeRecord) items.get(menuInfo.position);
		switch (item.getItemId()) {
		case 1:
			final ShareDialog sd = new ShareDialog(this, null);
			Map map = new HashMap();
			map.put("musicuri", record.getMusicUri());
			map.put("from", "record");
			map.put("photo", app.getPhoto());
			sd.share(map);
			break;

		case 2:
			// 移除
			int taId = record.getTaId();
			// Removes every record sharing the taId, not only the one pressed; i-- makes the loop
			// look again at the slot the next record shifted into. Example: taIds [5,5,7],
			// removing 5: i=0 removes the first, i becomes 0 again, removes the second, then 7
			// stays.
			for(int i=0;i<items.size();i++){
				WakeRecord r = (WakeRecord) items.get(i);
				if(r.getTaId() == taId){
					items.remove(r);
					i--;
				}
			}
			// Persisted so that records with this taId are also skipped on later cache and network
			// loads.
			addDeletedId(taId + "");
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}

		return super.onContextItemSelected(item);
	}

	private void parseList(JSONArray arr) {

		try {
			if (page == 1) {// 首次加载，清空列表缓存
				items.clear();
				Log.i("CacheLoader", "me wake ta list clear!");
			}

			for (int i = 0; i < arr.length(); i++) {
				WakeRecord itembean = new WakeRecord();
				JSONObject o = (JSONObject) arr.opt(i);

				// A missing or non-integer field throws JSONException, which ends the whole loop;
				// records added before it stay in items.
				Integer taId = o.getInt("taId");
				if (this.isDeleted(taId + "")) {
					continue;
				}
				itembean.setTaId(taId);
				itembean.setNickName(o.getString("nickNm"));
				itembean.setPhoto(o.getString("photo"));
				itembean.setSex(o.getString("sex"));
				itembean.setTime(o.getString("time"));
				itembean.setWakeUpCount(o.getString("wupCnt"));
				itembean.setAlarmId(o.getInt("alarmId"));
				itembean.setAlarmUrl(o.getString("alarmUrl"));
				itembean.setPlace(o.getString("place"));
				itembean.setPraise(o.getInt("isPraise"));

				items.add(itembean);

			}

			// Page 1 cleared the list, so it is notified even when the page is empty or every
			// record was filtered out; a later page like that is not.
			if (page == 1 || items.size() > 0) {
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e1) {
			// After a parse failure the adapter is not notified, so records added before the error
			// may not show until the next notify.
			e1.printStackTrace();
		}
	}
	
	/**
	 * 判断是否是被删除的进修id
	 * @param id
	 */
	public boolean isDeleted(String id){
		// Linear scan comparing strings, so callers pass taId as a string, e.g. 40 + "" gives
		// "40".
		boolean exist = false;
		if(deletedIds.size() > 0){
			for(int i=0;i<deletedIds.size();i++){
				if(id.equals(deletedIds.get(i))){
					exist = true;
					break;
				}
			}
		}
		return exist;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The refresh task runs one second after the pull.
		refreshView.postDelayed(new HeaderRefreshTask(this), 1000);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refreshView.postDelayed(new FooterRefreshTask(this), 1000);
		
	}

}
