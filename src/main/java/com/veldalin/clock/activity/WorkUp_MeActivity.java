/*
 * Lists the wake records kept by WakeDataManager, 12 per page, in a pull-to-refresh list. Pulling
 * the header reloads page 1 and pulling the footer appends the next page, each after a one-second
 * delay, and onResume also reloads page 1. Tapping a row opens UserWakeActivity with that record's
 * details, and a long-press menu shares the record's music and picture or deletes it from storage
 * and the list. A hint overlay appears on the first resume that finds records and hides on any
 * touch.
 */
package com.veldalin.clock.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.clock.activity.util.WakeRecord;
import com.veldalin.clock.adapter.wake.WakeListAdapter;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.data.WakeDataManager;
import com.veldalin.clock.net.NetworkUtil;
import com.veldalin.clock.share.ShareDialog;
import com.veldalin.clock.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我叫醒的人列表
 */

public class WorkUp_MeActivity extends Base_MainActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	public  Context context;
	public MyApplication app;

	public ListView listView;
	/** ListView适配器 */
	public WakeListAdapter adapter;
	/** 数据列表 */
	public List wakeList = new ArrayList();
	
	/** 页码 */
	public int pageIndex = 1;

	private org.afinal.simplecache.ACache imageLoader;
	private LinearLayout backButton;
	
	PullToRefreshView refreshView;
	
	/**
	 * Hint overlay shown once, controlled by the "shade" flag in the "wakeup" preferences.
	 */
	private ImageView shadeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workupmelist);
		refreshView = (PullToRefreshView)findViewById(R.id.main_pull_refresh_view);
		refreshView.setOnFooterRefreshListener((PullToRefreshView.OnFooterRefreshListener)this);
		refreshView.setOnHeaderRefreshListener((PullToRefreshView.OnHeaderRefreshListener) this);
		shadeView = (ImageView) findViewById(R.id.wakeshade);
		context = this;
		TextView title = (TextView) findViewById(R.id.TextTitle);
		title.setText(this.getResources().getString(R.string.jiaoxingwolist));
		imageLoader = org.afinal.simplecache.ACache.get(this);
		initViews();
		MobclickAgent.onEvent(this, "EnterWakeMeList");
	}

	@SuppressWarnings("unchecked")
	public void initViews() {
		app = (MyApplication) getApplication();
		backButton = (LinearLayout) findViewById(R.id.leftButton);
		backButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.workup_melist);
		// Shown in place of the list whenever the adapter has no rows.
		FrameLayout emptyView = (FrameLayout) findViewById(R.id.empty);
		listView.setEmptyView(emptyView);
		// The adapter holds the same wakeList instance, so changes to the list appear after
		// notifyDataSetChanged.
		adapter = new WakeListAdapter(context, wakeList, listView);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				Intent i = new Intent(context, UserWakeActivity.class);
				// The ListView has no header row, so the position maps directly to the wakeList
				// index.
				WakeRecord me = (WakeRecord) wakeList.get(position);
				i.putExtra("band", true);//返回解绑时的标识
				i.putExtra("infoId", me.getInfoId()+"");
				i.putExtra("musicUrl",me.getMusicUrl());
				i.putExtra("picUrl",me.getPicUrl());
				i.putExtra("nickName",me.getNickName());
				startActivity(i);
				//上报几次点击行为
				MobclickAgent.onEvent(WorkUp_MeActivity.this, "clickWakeUserItem");
			}
		});
		// Long-pressing a row opens the menu built in onCreateContextMenu.
		listView.setOnCreateContextMenuListener(this);

	}

	/**
	 * 加载当前页的数据
	 */
	@SuppressWarnings("unchecked")
	final void loadWakeList() {
		// Page 1 replaces the list, and later pages append to it. Pages hold 12 records each. An
		// empty or null page 1 still redraws the cleared list; a later one leaves the list and
		// adapter unchanged, so pageIndex can go past the last page.
		if (pageIndex == 1) {
			wakeList.clear();
		}
		List list = WakeDataManager.getInstance().queryPage(pageIndex, 12);
		
		if (list != null && list.size() > 0) {
			Log.d("data", "我叫醒的人界面获取数据...." + list);
			wakeList.addAll(list);
			adapter.notifyDataSetChanged();
		} else if (pageIndex == 1) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("请选择");
		// Item ids 1 and 2 are handled in onContextItemSelected; id 3 matches no case and only
		// closes the menu.
		menu.add(0, 1, 1, "分享");
		menu.add(0, 2, 2, "删除");
		menu.add(0, 3, 3, "取消");
	}

	int selectedPosition;

	@SuppressWarnings("unchecked")
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// info.position indexes wakeList directly, as in the row click handler.
		selectedPosition = info.position;
		switch (item.getItemId()) {
		case 1:
			WakeRecord clock = (WakeRecord) wakeList.get(selectedPosition);

			// Sharing is offered only while connected; otherwise the menu choice does nothing.
			if (!NetworkUtil.isDisconnected(WorkUp_MeActivity.this)) {
				ShareDialog dlg = new ShareDialog(this,findViewById(R.id.popwindowparent));
				Map<String, Object> shareData = new HashMap<String, Object>();
				// Keys are added only for non-null URLs, so the share data may be empty.
				if (clock.getMusicUrl() != null) {
					shareData.put("musicuri", clock.getMusicUrl());//音乐
				}
				if (clock.getPicUrl() != null) {
					shareData.put("photo", clock.getPicUrl());//头像图片
				}
				dlg.show(shareData);

			}
			break;

		case 2:
			WakeRecord removeclock = (WakeRecord) wakeList
					.get(selectedPosition);
			// Deletes the stored record by its infoId string first, then removes the same object
			// from the list and redraws.
			WakeDataManager.getInstance().deleteRecord(removeclock.getInfoId()+"");
			wakeList.remove(removeclock);
			adapter.notifyDataSetChanged();
			break;
		}

		return super.onContextItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			// Lets the adapter free what it holds once the screen is gone.
			adapter.release();
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any touch anywhere hides the hint overlay before the event is dispatched.
		shadeView.setVisibility(View.GONE);
		return super.dispatchTouchEvent(ev);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The list is reloaded from the first page every time the screen resumes.
		pageIndex = 1;
		loadWakeList();
		SharedPreferences spf = this.getSharedPreferences("wakeup", 0);
		SharedPreferences.Editor edit = spf.edit();
		// A flag of 0 means the hint has never been shown; it is set to 1 the first time records
		// exist, so later resumes keep it hidden.
		int flag = spf.getInt("shade", 0);
		if (wakeList.size() > 0) {
			if (flag == 0) {
				shadeView.setVisibility(View.VISIBLE);
				edit.putInt("shade", 1);
				edit.commit();
			} else {
				shadeView.setVisibility(View.GONE);
			}

		} else {
			shadeView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.leftButton:
			finish();
			break;
		}
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Reloads after a 1000 ms delay on the view's handler, then ends the refresh animation.
		refreshView.postDelayed(new Runnable() {



			@Override
			public void run() {
				pageIndex = 1;
				loadWakeList();
				refreshView.onRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refreshView.postDelayed(new Runnable() {



			@Override
			public void run() {
				// Moves to the next page even when the previous one was empty, so repeated pulls
				// keep raising pageIndex.
				pageIndex += 1;
				loadWakeList();
				refreshView.onRefreshComplete();
			}
		}, 1000);
	}

}
