/*
 * Shows a paged list of greeting records read from local storage through settings, and opens a
 * chat screen for the one tapped. onResume and the broadcast receiver both call loadSayHiList.
 * That method first asks requestPage to queue a remote fetch, sent at most once every five minutes
 * per page. It then queries settings and refills dataList, which the adapter shares. A long click
 * opens a delete or cancel dialog.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.clock.adapter.SayhiListAdapter;
import com.veldalin.clock.base.BaseGestureActivity;
import com.veldalin.clock.bean.SayhiBean;
import com.veldalin.clock.listener2.PullDownListener;
import com.veldalin.clock.listener2.PullUpListener;
import com.veldalin.clock.task.DataHolder;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SayHiActivity extends BaseGestureActivity implements android.view.View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullDownListener,PullUpListener{
	List<SayhiBean> dataList = new ArrayList<SayhiBean>();
	SayhiListAdapter adapter;
	PullToRefreshView refreshView;
	boolean refreshing = false;
	/**
	 * One-based page count. onResume reloads page*30 rows from offset 0, so on page 2 all 60 rows
	 * are fetched again in one query.
	 */
	int page = 1;
	private ListView listView;
	private TextView footerText;
	String sayhiTableName = "";
	String xmppTableName = "";
	/**
	 * Keyed by the page number as a string, holding the time of that page's last queued remote
	 * request in milliseconds.
	 */
	private Map<String,Long> lastLoadTimes = new HashMap<String,Long>();
	private SayHiReceiver sayHiReceiver = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sayhi);
		// Both names end in the user id, so each user's rows stay in separate tables.
		sayhiTableName = "sayhi_"+app.getUserId();
		xmppTableName = "sayhi_xmpp_"+app.getUserId();
		initViews();
		sayHiReceiver = new SayHiReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.WHEN_XMPP");
		// The receiver registered here is unregistered in onDestroy, keeping the two calls paired
		// over the activity's lifetime.
		activity.registerReceiver(sayHiReceiver, filter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Clearing first stops rows already shown from being added again when the pages are
		// reloaded on return to the screen.
		dataList.clear();
		loadSayHiList(0,page*30);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		activity.unregisterReceiver(sayHiReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			playFinishAnimation();
			break;
		}

	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshView.postDelayed(new SayHiCountdownTask(this), 100);
	}

	@Override
	public void onFooterLoad(PullToRefreshView view) {
		refreshView.postDelayed(new SayHiResetTask(this), 1000);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		int listSize = dataList==null? 0: dataList.size();
		// The footer added in initViews sits at index dataList.size(), so this guard skips taps on
		// it.
		if(listSize==0 ||  position >=listSize) return;
		SayhiBean bean = dataList.get(position);
		if(bean==null)return;
		String taid = bean.getTaid();
		String tableName = "sayhi_xmpp_"+app.getUserId();
		Intent intent = new Intent(activity, ChatClientActivity.class);
		String remark = bean.getRemark();
		// Falls back to the nickname when no remark is set, so the chat screen always gets a
		// display name.
		remark = ClockHelper.isBlank(remark) ? bean.getNickName() : remark;
		intent.putExtra("taid", taid);
		intent.putExtra("NickNm", remark);
		intent.putExtra("sPhoto", bean.getSphoto());
		intent.putExtra("tableName", tableName);
		startActivity(intent);
		playStartAnimation();
		// Marks the contact read only after the chat screen has been started.
		settings.markRead(taid, sayhiTableName);
	}

	private void initViews() {
		
		
		View footer = LayoutInflater.from(activity).inflate(R.layout.listview_footer, null);
		footerText = (TextView) footer.findViewById(R.id.footer_txt);
		// The footer stays hidden until a load returns fewer than 30 rows.
		footerText.setVisibility(View.GONE);
		
		ImageView  leftButtonImg = (ImageView) findViewById(R.id.leftButtonImg);
		leftButtonImg.setVisibility(View.VISIBLE);
		leftButtonImg.setBackgroundResource(R.drawable.selector_topbar_back);
		TextView textView = (TextView) findViewById(R.id.TextTitle);
		textView.setVisibility(View.VISIBLE);
		textView.setText(getResources().getString(R.string.sayhi_title));
		//注册刷新头
		refreshView = (PullToRefreshView) findViewById(R.id.sayhi_pull_refresh_view);
		
		refreshView.setPullUpListener(this);
		refreshView.setPullDownListener(this);
		//列表区域
		listView = (ListView) findViewById(R.id.sayHiListView);
		// The footer is added before setAdapter, as older ListView versions require.
		listView.addFooterView(footer);
		listView.setOnItemLongClickListener(this);
		
		LinearLayout emptyLayout = (LinearLayout) findViewById(R.id.empty);
		listView.setEmptyView(emptyLayout);
		
		adapter = new SayhiListAdapter(this, dataList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * 加载数据
	 */
	final void loadSayHiList(int offset,int rows) {
		// Runs on every load, but requestPage drops the call if the same page was requested in the
		// last five minutes.
		requestPage(page);
		List<SayhiBean> list = settings.querySayHiList(offset,rows);
		// An empty result updates a record in the user's message table, disables load-more and
		// closes the screen.
		if(list==null || list.isEmpty()){
			settings.updateRecord("11","message_"+app.getUserId());
			adapter.notifyDataSetChanged();
			refreshView.setLoadMoreEnabled(false);
			finish();
			playFinishAnimation();
		}else{
			// Page 1 replaces the list; later pages append to it.
			if(page == 1){
				dataList.clear();
			}
			dataList.addAll(list);
			adapter.notifyDataSetChanged();
		}
		//如果返回的结果小于30行
		int listSize = list==null? 0: list.size();
		// A full page of 30 means more may exist. With 25 rows this is false, so the footer shows
		// and load-more turns off. A null list also counts as having more.
		boolean hasMore = list == null || list.size() >= 30;
		// After a pull-down refresh the list scrolls 100 px toward the new rows, then the flag is
		// cleared.
		if(refreshing ){
			if(listSize > 0 ){
				//下拉刷新的情况下滑动到新的内容那里
				listView.smoothScrollBy(100, 0);
			}
			refreshing = false;
		}
		if(hasMore){
			footerText.setVisibility(View.GONE);
		}else{
			footerText.setVisibility(View.VISIBLE);
			
		}
		
		refreshView.setLoadMoreEnabled(hasMore);
	}

	
	
	/**
	 * Maps a page to its row offset, or to -1 when the page has no rows. With 65 rows, maxPage is
	 * 3: page 3 gives offset 60 and page 4 gives -1. An empty table gives -1 for any page but 1.
	 */
	int pageToOffset(int page){
		int offset = 0;
		if(page == 1){
			offset = 0;
		}else{
			int totals = settings.getCount(sayhiTableName);
			if(totals == 0) return -1;
			int maxPage = 0;
			if(totals % 30 == 0){
				maxPage = totals/30;
			}
			else{
				maxPage = 1 + totals/30;
			}
			int currentPage = page;
			
			if(currentPage < 1){
				currentPage  = 1;
			}
			if(currentPage > maxPage){ // 没有更多数据
				return -1;
			}
			offset = currentPage*30 - 30;
		}
		return offset;
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		int listSize = dataList==null? 0: dataList.size();
		// Returning false for the footer leaves the long click unconsumed.
		if(position >= listSize){
			return false;
		}
		SayhiBean bean = dataList.get(position);
		showItemMenu(bean);
		return true;
	}
	
	private void showItemMenu(final SayhiBean bean){
		final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
		// The dialog is shown before setContentView and the width change, so both apply to the
		// dialog's live window.
		alertDialog.show();
		alertDialog.setCanceledOnTouchOutside(true);
		LayoutInflater inflater = LayoutInflater.from(activity);
		View dialogView = inflater.inflate(R.layout.menu_mydialog, null);
		alertDialog.setContentView(dialogView);
		
		Display display = alertDialog.getWindow().getWindowManager().getDefaultDisplay(); 
		android.view.WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes(); // 获取对话框当前的参数值 
		// On a 1080 px wide display this sets the width to 960 px.
		p.width =(int) (display.getWidth() * 0.889f); // 宽度设置为屏幕宽度的0.889倍
		alertDialog.getWindow().setAttributes(p);
		
		LinearLayout layout1 = (LinearLayout) dialogView.findViewById(R.id.menu_mydialog_layout1);
		layout1.setVisibility(View.VISIBLE);
		Button button1 = (Button) dialogView.findViewById(R.id.menu_mydialog_btn1);
		button1.setText(R.string.meun_delete);
		
		LinearLayout layout2 = (LinearLayout) dialogView.findViewById(R.id.menu_mydialog_layout2);
		layout2.setVisibility(View.VISIBLE);
		Button button2 = (Button) dialogView.findViewById(R.id.menu_mydialog_btn2);
		button2.setText(R.string.cancel);
		
		final String taid = bean.getTaid();
		// The delete listener gets the dialog so it can close it, and the bean and taid to find
		// the row.
		button1.setOnClickListener(new SayHiDeleteClickListener(this, alertDialog, bean, taid));
		button2.setOnClickListener(new SayHiCancelListener(this, alertDialog));
	}
	
	/**
	 * 按页码请求需求
	 */
	private void requestPage(int page){
		long currentTimeStamp = System.currentTimeMillis();
		String key = page+"";
		// A page never requested counts as time 0, so its first request always goes through.
		long lastTime = lastLoadTimes.containsKey(key) ? lastLoadTimes.get(key) : 0;
		long delta = currentTimeStamp - lastTime;
		//5分钟以外取才重新拉取
		if(!(delta > 1000*60*5 )) {return;}
		DataHolder holder = new DataHolder(3);
		Map<String, Object> param = new HashMap<String,Object>();
		param.put("page", page);
		param.put("tableName", sayhiTableName);
		holder.setData(param);
		app.addCommand(holder);
		// The time is stored only once the command is queued, so skipped calls do not push the
		// window back.
		lastLoadTimes.put(key, currentTimeStamp);
	}
	
	private class SayHiReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Resetting to page 1 makes loadSayHiList clear dataList before it adds the first 30
			// rows.
			page = 1;
			loadSayHiList(0,30);
		}
		
	}
	
	
	
	
}
