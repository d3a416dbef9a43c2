/*
 * Lists the user's collected sounds so one can be checked as an alarm ringtone. CollectionTask
 * loads them page by page, 30 per request, and hands results to collectionHandler. The adapter
 * draws from the shared items list and keeps the choice in selectedAppoint, selectedPosition and
 * selectedHolder. A row tap goes to AppointCheckListener, and handleEditAppoint writes the result
 * intent. Pulling down resets to page 1 and reloads; pulling up posts
 * CustomCollectionAlarmRunnable after one second.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.AppointInfo;
import com.veldalin.clock.listener2.PullDownListener;
import com.veldalin.clock.listener2.PullUpListener;
import com.veldalin.clock.task.CollectionTask;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.CustomImageLoader;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.view.CircularImage;
import com.veldalin.clock.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one collected sound as the alarm ringtone. The checked row goes back to SetAlarmActivity
 * as "custom_collection_alarm"; the row whose alarm id came in as "check_alarm_id" starts checked.
 */
public class CustomCollectionAlarmActivity extends BaseActivity implements View.OnClickListener,
		PullDownListener, PullUpListener {

	/**
	 * Page number sent to CollectionTask as a string. It starts at 1 and onHeaderRefresh resets it
	 * to 1.
	 */
	int page = 1;
	boolean autoScrollPending = false;
	List<AppointInfo> items = new ArrayList<AppointInfo>();
	CollectionAdapter adapter;
	ListView listView;
	View footerView;
	PullToRefreshView loadMoreHelper;
	Handler collectionHandler = new CustomCollectionListHandler(this);
	Handler appointHandler = new CustomCollectionAlarmHandler(this);
	AppointInfo selectedAppoint = null;
	/**
	 * -1 means no row is chosen yet. getView relies on this value so the incoming alarm id
	 * preselects a row only once.
	 */
	int selectedPosition = -1;
	/**
	 * Holder of the view currently showing the selected row. It is reassigned whenever that row is
	 * drawn, because recycled views move between positions.
	 */
	CollectionViewHolder selectedHolder;
	private String checkAlarmId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_collection_alarm);
		checkAlarmId = getIntent().getStringExtra("check_alarm_id");

		findViewById(R.id.leftButton).setOnClickListener(this);
		ImageView backButton = (ImageView) findViewById(R.id.leftButtonImg);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.selector_topbar_back);
		TextView headerTitle = (TextView) findViewById(R.id.TextTitle);
		headerTitle.setVisibility(View.VISIBLE);
		headerTitle.setText(R.string.custom_collection_alarm_title);

		loadMoreHelper = (PullToRefreshView) findViewById(R.id.custom_collection_refresh_view);
		loadMoreHelper.setPullDownListener(this);
		loadMoreHelper.setPullUpListener(this);
		// Inflated with no parent and hidden at first, so the list shows no footer until something
		// makes it visible.
		footerView = LayoutInflater.from(this).inflate(R.layout.listview_footer, null);
		footerView.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.custom_collection_listview);
		// The footer is added before setAdapter; older Android versions reject addFooterView once
		// an adapter is set.
		listView.addFooterView(footerView);
		// Shown while items is empty, including when no network was available at start.
		listView.setEmptyView(findViewById(R.id.empty));
		adapter = new CollectionAdapter();
		listView.setAdapter(adapter);

		// The first page loads only when a network is present; otherwise the list stays empty
		// until the user pulls down.
		if (NetworkUtils.checkNetworkWithToast(this)) {
			new CollectionTask(collectionHandler).execute(String.valueOf(page), "30");
		}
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

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.leftButton) {
			finish();
			playFinishAnimation();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		if (NetworkUtils.isNetworkAvailable(this)) {
			// Uses the check without a toast, so a pull with no network silently keeps the current
			// rows.
			new CollectionTask(collectionHandler).execute(String.valueOf(page), "30");
		}
		// Called right after starting the task, not when data arrives, so the pull indicator
		// closes before the reload finishes.
		loadMoreHelper.refreshComplete();
	}

	@Override
	public void onFooterLoad(PullToRefreshView view) {
		// The next page is loaded by the runnable after a 1000 ms delay.
		loadMoreHelper.postDelayed(new CustomCollectionAlarmRunnable(this), 1000);
	}

	/** The clicked row, checked or not, becomes the result: unchecked returns no ringtone. */
	void handleEditAppoint(AppointInfo info) {
		Intent data = new Intent();
		data.putExtra("custom_collection_alarm", info.getChecked() == 1 ? info : null);
		// The result is set but the activity is not finished, so the user can keep changing the
		// choice. The last call before closing wins.
		setResult(RESULT_OK, data);
	}

	void setSelectedHolder(CollectionViewHolder holder) {
		selectedHolder = holder;
	}

	class CollectionAdapter extends BaseAdapter {
		final CustomCollectionAlarmActivity activity = CustomCollectionAlarmActivity.this;

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids, so ids are not stable across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CollectionViewHolder holder;
			// A recycled row reuses its cached holder from the tag, which skips the findViewById
			// calls.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.custom_collection_alarm_item, null);
				holder = new CollectionViewHolder();
				holder.checkView = (ImageView) convertView.findViewById(R.id.custom_collection_check);
				holder.avatar = (CircularImage) convertView.findViewById(R.id.workimage);
				holder.nickName = (TextView) convertView.findViewById(R.id.nickNm);
				holder.alarmName = (TextView) convertView.findViewById(R.id.alarmName);
				holder.duration = (TextView) convertView.findViewById(R.id.duration);
				convertView.setTag(holder);
			} else {
				holder = (CollectionViewHolder) convertView.getTag();
			}
			AppointInfo info = items.get(position);
			// The ringtone the alarm already uses starts checked, once.
			if (selectedPosition == -1 && checkAlarmId != null && checkAlarmId.equals(info.getAlarmId())) {
				// For example, if the item at position 1 has the alarm id that came in, it is
				// marked checked and selectedPosition becomes 1. Later draws skip this block
				// because selectedPosition is no longer -1.
				info.setChecked(1);
				selectedAppoint = info;
				selectedPosition = position;
			}
			// Keeps selectedHolder pointing at whatever view now shows the selected position.
			if (position == selectedPosition) {
				setSelectedHolder(holder);
			}
			String remark = info.getRemark();
			holder.nickName.setText(ClockHelper.isBlank(remark) ? info.getNickNm() : remark);
			holder.alarmName.setText(info.getName());
			// Duration is rounded to whole seconds and shown with an "s" suffix.
			holder.duration.setText(ClockHelper.roundToSecondsStr(info.getDuration()) + "s");
			CustomImageLoader.getInstance().displayImage2(info.getTaId(), info.getSphoto(), holder.avatar);
			// Resource 0 clears the check mark on an unchecked row, which matters for recycled
			// views.
			holder.checkView.setBackgroundResource(info.getChecked() == 1 ? R.drawable.chat_msg_reprot_checked : 0);
			// A new listener is bound on every draw, so it always carries this row's current info,
			// holder and position.
			convertView.setOnClickListener(new AppointCheckListener(this, info, holder, position));
			return convertView;
		}
	}

	static class CollectionViewHolder {
		ImageView checkView;
		CircularImage avatar;
		TextView nickName;
		TextView alarmName;
		TextView duration;
	}
}
