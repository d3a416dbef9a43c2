/*
 * Lists past issues of the boutique alarms from the server, 20 alarms per request, one row per
 * issue. loadPage runs AlarmBoutiqueTask2 with page and PAGE_SIZE. The task's message 0 reaches
 * handler, which clears the list for page 1, appends alarms whose activity id is not yet listed,
 * and closes both pull states. A pull-down resets page to 1 and a pull-up increments it. A tap
 * opens that issue in AlarmBoutiqueActivity.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.clock.base.BaseGestureActivity;
import com.veldalin.clock.bean.AlarmBoutiqueBean;
import com.veldalin.clock.bean.AlarmBoutiqueRes;
import com.veldalin.clock.listener2.PullDownListener;
import com.veldalin.clock.listener2.PullUpListener;
import com.veldalin.clock.task.AlarmBoutiqueTask2;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类：精品闹钟往期列表，每期一行，点击打开该期
 */
public class AlarmBoutiquePastActivity extends BaseGestureActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullDownListener, PullUpListener {

	private static final int PAGE_SIZE = 20;
	/**
	 * 1-based page number; page 1 replaces the list and any later page appends to it.
	 */
	private int page = 1;
	private List<AlarmBoutiqueBean> pastList = new ArrayList<AlarmBoutiqueBean>();
	private PastAdapter adapter;
	private PullToRefreshView refreshView;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				AlarmBoutiqueRes res = (AlarmBoutiqueRes) msg.obj;
				// The list is cleared when the answer arrives, not when the pull starts, so the
				// old rows stay visible until then.
				if (page == 1) {
					pastList.clear();
				}
				List<AlarmBoutiqueBean> alarms = res.getAlarmList();
				// A null alarm list counts as empty, so the pull states close with nothing added.
				int count = alarms == null ? 0 : alarms.size();
				// 同一期的多个闹钟只显示一行
				for (int i = 0; i < count; i++) {
					AlarmBoutiqueBean bean = alarms.get(i);
					if (!containsActivity(bean.getActivityId())) {
						pastList.add(bean);
					}
				}
				adapter.notifyDataSetChanged();
				refreshView.onRefreshComplete();
				// More is offered when the server returned a full page, counted before duplicates
				// are dropped. For example, 20 alarms covering only 12 issues still offer more.
				refreshView.onLoadComplete(count >= PAGE_SIZE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_boutique_past);
		ImageView leftButtonImg = (ImageView) findViewById(R.id.leftButtonImg);
		leftButtonImg.setVisibility(View.VISIBLE);
		leftButtonImg.setBackgroundResource(R.drawable.selector_topbar_back);
		((TextView) findViewById(R.id.TextTitle)).setText(R.string.alarm_boutique_past);
		findViewById(R.id.leftButton).setOnClickListener(this);
		refreshView = (PullToRefreshView) findViewById(R.id.past_pull_refresh_view);
		refreshView.setPullDownListener(this);
		refreshView.setPullUpListener(this);
		ListView listView = (ListView) findViewById(R.id.past_listview);
		adapter = new PastAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		loadPage();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Linear search over pastList. Listed rows with a null activity id never match, and a null
	 * argument never matches, so alarms without an id are always added.
	 */
	private boolean containsActivity(String activityId) {
		for (AlarmBoutiqueBean bean : pastList) {
			if (bean.getActivityId() != null && bean.getActivityId().equals(activityId)) {
				return true;
			}
		}
		return false;
	}

	private void loadPage() {
		if (NetworkUtils.checkNetworkWithToast(activity)) {
			new AlarmBoutiqueTask2(handler).execute(String.valueOf(page), String.valueOf(PAGE_SIZE));
		} else {
			// With no network the task never runs, so only the refresh header is closed here.
			refreshView.onRefreshComplete();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		loadPage();
	}

	@Override
	public void onFooterLoad(PullToRefreshView view) {
		page++;
		loadPage();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.leftButton) {
			finish();
			playFinishAnimation();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions past the last row are ignored.
		if (position >= pastList.size()) {
			return;
		}
		// 往期页面不再显示“往期”入口
		Intent intent = new Intent(activity, AlarmBoutiqueActivity.class);
		intent.putExtra("activity_id", pastList.get(position).getActivityId());
		intent.putExtra("from_type", "1");
		startActivity(intent);
		playStartAnimation();
	}

	private class PastAdapter extends BaseAdapter {

		public int getCount() {
			return pastList.size();
		}

		public Object getItem(int position) {
			return pastList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.boutique_past_adapter, parent, false);
			}
			AlarmBoutiqueBean bean = pastList.get(position);
			((TextView) convertView.findViewById(R.id.past_info_title)).setText(bean.getOfficialNm());
			((TextView) convertView.findViewById(R.id.past_info_content)).setText(bean.getOfficialComment());
			return convertView;
		}
	}
}
