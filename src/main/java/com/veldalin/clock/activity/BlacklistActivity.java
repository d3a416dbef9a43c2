package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalin.clock.base.BaseGestureActivity;
import com.veldalin.clock.bean.BlackListReq;
import com.veldalin.clock.bean.BlackListRes;
import com.veldalin.clock.bean.ListReq;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.listener2.PullDownListener;
import com.veldalin.clock.listener2.PullUpListener;
import com.veldalin.clock.utils.CustomImageLoader;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类：黑名单列表，点击一项可移出黑名单
 */
public class BlacklistActivity extends BaseGestureActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullDownListener, PullUpListener {

	/**
	 * 1-based page number sent as the request's page. LoadBlackListTask copies it when created, so
	 * changing it later does not alter a request already running.
	 */
	int page = 1;
	/**
	 * Cleared in LoadBlackListTask.onPostExecute whenever a page answer arrives, including a null
	 * one.
	 */
	boolean refreshing = false;
	BlacklistAdapter adapter;
	private List<BlackListReq> blackList = new ArrayList<BlackListReq>();
	private PullToRefreshView refreshView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_blacklist);
		ImageView leftButtonImg = (ImageView) findViewById(R.id.leftButtonImg);
		leftButtonImg.setVisibility(View.VISIBLE);
		leftButtonImg.setBackgroundResource(R.drawable.selector_topbar_back);
		((TextView) findViewById(R.id.TextTitle)).setText(R.string.blacklist_title);
		findViewById(R.id.leftButton).setOnClickListener(this);
		refreshView = (PullToRefreshView) findViewById(R.id.blacklist_pull_refresh_view);
		refreshView.setPullDownListener(this);
		refreshView.setPullUpListener(this);
		ListView listView = (ListView) findViewById(R.id.setting_blackList);
		adapter = new BlacklistAdapter();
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

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.leftButton) {
			finish();
			playFinishAnimation();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshView.postDelayed(new BlacklistResetRunnable(this), 100);
	}

	@Override
	public void onFooterLoad(PullToRefreshView view) {
		refreshView.postDelayed(new BlacklistRefreshRunnable(this), 100);
	}

	void loadPage() {
		if (NetworkUtils.checkNetworkWithToast(activity)) {
			new LoadBlackListTask(page).execute();
		} else {
			refreshView.onRefreshComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= blackList.size()) {
			return;
		}
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		// The custom layout is set after show, so it replaces the content AlertDialog installs
		// when shown.
		dialog.show();
		View dialogView = LayoutInflater.from(activity).inflate(R.layout.alert_mydialog, null);
		dialog.setContentView(dialogView);
		((TextView) dialogView.findViewById(R.id.alert_mydialog_content)).setText(R.string.blacklist_remove_tips);
		Button cancel = (Button) dialogView.findViewById(R.id.alert_mydialog_cancel);
		cancel.setVisibility(View.VISIBLE);
		cancel.setOnClickListener(new BlacklistDismissListener(this, dialog));
		// The position is captured now. removeAt checks it again against the list size, because
		// the list can change before ok is pressed.
		dialogView.findViewById(R.id.alert_mydialog_ok).setOnClickListener(new BlacklistRemoveListener(this, dialog, position));
	}

	/** 把 position 处的用户移出黑名单 */
	static void removeAt(BlacklistActivity activity, int position) {
		// No task runs for a position past the end or without network; the network check shows its
		// own toast.
		if (position < activity.blackList.size() && NetworkUtils.checkNetworkWithToast(activity)) {
			// removeAt is static, so the inner task has to be created through the activity
			// instance.
			activity.new RemoveBlackTask(activity.blackList.get(position)).execute();
		}
	}

	private class LoadBlackListTask extends AsyncTask<Void, Void, List<BlackListReq>> {
		private StateBean state = new StateBean();
		private final int loadPage;

		LoadBlackListTask(int loadPage) {
			this.loadPage = loadPage;
		}

		@Override
		protected List<BlackListReq> doInBackground(Void... params) {
			ListReq req = new ListReq();
			req.setNo(String.valueOf(loadPage));
			req.setSize("20");
			return ApiClient.getInstance().getBlackList(req, state);
		}

		@Override
		protected void onPostExecute(List<BlackListReq> result) {
			// Page 1 replaces the list, and the clearing waits for the answer.
			if (loadPage == 1) {
				blackList.clear();
			}
			// A null answer adds nothing and reports no more rows to the footer.
			if (result != null) {
				blackList.addAll(result);
			}
			adapter.notifyDataSetChanged();
			refreshing = false;
			refreshView.onRefreshComplete();
			// Loading more stays on only after a full page: 20 rows keep it on, 19 turn it off.
			refreshView.onLoadComplete(result != null && result.size() >= 20);
		}
	}

	private class RemoveBlackTask extends AsyncTask<Void, Void, Boolean> {
		private StateBean state = new StateBean();
		private final BlackListReq item;
		private final BlackListRes black = new BlackListRes();

		RemoveBlackTask(BlackListReq item) {
			this.item = item;
			// The request names the blocked user by taId with type "0". The same object later goes
			// to settings.deleteBlackFilter, so the local filter is matched by the same fields.
			black.setTaId(item.getTaId());
			black.setType("0"); // blackFilter1 type "0": blocked by me
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return ApiClient.getInstance().delBlack(black, state);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The local filter and the list change only after the server confirms the removal;
			// otherwise only a toast appears.
			if (result) {
				settings.deleteBlackFilter(black);
				// The row is removed by object, not by the captured position, so the right user
				// goes even if rows shifted meanwhile.
				blackList.remove(item);
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(activity, R.string.blacklist_remove_fail, Toast.LENGTH_SHORT).show();
			}
		}
	}

	class BlacklistAdapter extends BaseAdapter {

		/**
		 * Empties the shared list at once; the next page load fills it again.
		 */
		void reset() {
			blackList.clear();
			notifyDataSetChanged();
		}

		public int getCount() {
			return blackList.size();
		}

		public Object getItem(int position) {
			return blackList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.blacklist_adapter, parent, false);
			}
			BlackListReq item = blackList.get(position);
			((TextView) convertView.findViewById(R.id.blacklist_item_name)).setText(item.getNickNm());
			// The loader is given the user's taId along with the photo url.
			CustomImageLoader.getInstance().displayImage2(item.getTaId(), item.getSphoto(),
					(ImageView) convertView.findViewById(R.id.blacklist_item_photo));
			return convertView;
		}
	}
}
