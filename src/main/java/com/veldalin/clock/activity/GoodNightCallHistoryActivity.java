/*
 * Shows the user's good-night call history in a pull-to-refresh list. The list is filled first
 * from a local cache keyed by user id, then from the server in pages of twelve. pageNo and
 * loadingMore are shared by the refresh and load-more callbacks and LoadHistoryTask. A refresh
 * resets to page 1 and replaces the list; a load-more advances the page and appends, and stepping
 * pageNo back undoes a failed one. Tapping an entry dials its mobile; the long-press menu deletes
 * the entry on the server, then removes it locally and rewrites the cache.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.analysis.MobclickAgent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.R;
import com.veldalin.clock.adapter.CallHistoryAdapter;
import com.veldalin.clock.api.ApiService;
import com.veldalin.clock.base.BaseGestureActivity;
import com.veldalin.clock.bean.CallHistory;
import com.veldalin.clock.bean.DelDialReq;
import com.veldalin.clock.bean.ListReq;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.listener.LoadMoreListener;
import com.veldalin.clock.listener.RefreshListener;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.ContactUtils;
import com.veldalin.clock.view.PullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 晚安记录
 * 
 */
public class GoodNightCallHistoryActivity extends BaseGestureActivity implements
		View.OnClickListener, LoadMoreListener, RefreshListener {

	private ListView listView;
	private TextView footerText;
	private CallHistoryAdapter adapter;
	private org.afinal.simplecache.ACache cacheStore;
	PullToRefreshView refreshView;

	/**
	 * This is the adapter's backing list; each change here is followed by notifyDataSetChanged.
	 */
	List<CallHistory> histories = new ArrayList<CallHistory>();

	/**
	 * Page number of the next server request, starting at 1.
	 */
	int pageNo = 1;
	/**
	 * Marks a pending load-more, so a failure can undo the page increment.
	 */
	boolean loadingMore = false;

	View.OnCreateContextMenuListener contextMenuListener = new View.OnCreateContextMenuListener() {
		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) {
			// Item id 2 is the only entry, matched in onContextItemSelected.
			menu.setHeaderTitle("请选择");
			menu.add(Menu.NONE, 2, Menu.NONE, "删除");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodnight_call_history);
		cacheStore = org.afinal.simplecache.ACache.get(this);
		initViews();
		// Cached entries show first so the list has content while the network load runs. That load
		// runs with pageNo 1, so on success it clears and replaces them.
		loadCachedHistory();
		loadHistory();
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
	public void onRefresh(PullToRefreshView view) {
		// Resetting pageNo to 1 makes onHistoryFetched replace the list rather than append to it.
		refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageNo = 1;
				loadingMore = false;
				loadHistory();
			}
		}, 100);
	}

	@Override
	public void onLoadMore(PullToRefreshView view) {
		refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Example: after page 2 the next load-more asks for page 3, and if it fails pageNo
				// returns to 2.
				pageNo += 1;
				loadingMore = true;
				loadHistory();
			}
		}, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			animateExit();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		int position = menuInfo.position;
		// The position indexes histories directly; the footer sits after every item, so its
		// position is past the end of histories and is ignored here.
		if (position >= histories.size()) {
			return super.onContextItemSelected(item);
		}
		CallHistory call = histories.get(position);
		int itemId = item.getItemId();
		switch (itemId) {
		case 2:
			if (NetworkUtils.isNetworkAvailable(context)) {
				// Arguments are passed in the order deleteHistory casts them: an Integer position,
				// then the taId, type and time strings.
				new DeleteHistoryTask().execute(position, call.getTaId(),
						call.getType(), call.getTime());
			}
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	private void initViews() {
		View footerView = LayoutInflater.from(context).inflate(
				R.layout.listview_footer, null);
		footerText = (TextView) footerView.findViewById(R.id.footer_txt);
		footerText.setVisibility(View.GONE);

		ImageView backImage = (ImageView) findViewById(R.id.leftButtonImg);
		backImage.setVisibility(View.VISIBLE);
		backImage.setBackgroundResource(R.drawable.selector_topbar_back);

		TextView title = (TextView) findViewById(R.id.TextTitle);
		title.setVisibility(View.VISIBLE);
		title.setText(getResources().getString(R.string.goodnight_call_title));

		listView = (ListView) findViewById(R.id.list_info);
		// The footer adds one row after all items, so item clicks check the position against
		// histories.size().
		listView.addFooterView(footerView);

		RelativeLayout emptyList = (RelativeLayout) findViewById(R.id.empty);
		listView.setEmptyView(emptyList);
		refreshView = (PullToRefreshView) findViewById(R.id.me_pull_refresh_view);
		refreshView.setRefreshListener((RefreshListener) this);
		refreshView.setLoadMoreListener((LoadMoreListener) this);

		adapter = new CallHistoryAdapter(context, histories);
		listView.setAdapter(adapter);
		listView.setOnCreateContextMenuListener(contextMenuListener);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (arg2 >= histories.size()) {
					return;
				}
				CallHistory call = histories.get(arg2);
				// 点击唤醒按钮
				Intent iCall = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ call.getMobile()));
				startActivity(iCall);
			}
		});
	}

	/**
	 * 加载本地缓存
	 */
	@SuppressWarnings("unchecked")
	private void loadCachedHistory() {
		// This method is only called from onCreate, where pageNo is still 1.
		if (pageNo == 1) {
			histories.clear();
		}
		// The cache key is GoodNightDialList_ plus the user id, the same key DeleteHistoryTask and
		// LoadHistoryTask write.
		String cachedData = cacheStore.getAsString("GoodNightDialList_" + user.getUserId());
		if (ContactUtils.isEmpty(cachedData)) {
			adapter.notifyDataSetChanged();
		} else {
			Type collectionType = new TypeToken<List<CallHistory>>() {}.getType();
			List<CallHistory> tmp = (List<CallHistory>) new Gson().fromJson(cachedData, collectionType);
			histories.addAll(tmp);
			if (histories.size() > 0) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 加载历史唤醒记录
	 */
	final void loadHistory() {
		// Without a network, a pending load-more is undone: pageNo steps back and the refresh view
		// is told to complete. Other cases start no task.
		if (NetworkUtils.isNetworkAvailable(context)) {
			new LoadHistoryTask().execute();
		} else if (loadingMore) {
			pageNo -= 1;
			loadingMore = false;
			refreshView.onRefreshComplete();
		}
	}

	/**
	 * 删除历史记录
	 * 
	 */
	class DeleteHistoryTask extends AsyncTask<Object, Integer, Boolean> {

		private Integer position;
		private StateBean state = new StateBean();
		private DelDialReq request = new DelDialReq();
		
		@Override
		protected Boolean doInBackground(Object... inv) {
			return deleteHistory(inv);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onHistoryDeleted(result);
		}
		
		protected Boolean deleteHistory(Object... inv) {
			// The cast order must match the arguments built in onContextItemSelected.
			position = (Integer) inv[0];
			String taId = (String) inv[1];
			String type = (String) inv[2];
			String time = (String) inv[3];
			request.setTaId(taId);
			request.setType(type);
			request.setTime(time);
			return ApiService.getInstance().deleteDial(request, state);
		}

		protected void onHistoryDeleted(Boolean result) {
			super.onPostExecute(result);
			Integer pos = position;
			// The position was captured when the menu item was chosen. The size check skips the
			// removal if the list has since shrunk to that position or below.
			if (result && histories.size() > pos) {
				histories.remove((int) pos);
				adapter.notifyDataSetChanged();
				Type collectionType = new TypeToken<List<CallHistory>>() {}.getType();
				String json = new Gson().toJson(histories, collectionType);
				// The cache is rewritten with the remaining entries, so a later start does not
				// show the deleted one.
				cacheStore.put("GoodNightDialList_"+user.getUserId(), json);
			}
		}
	}

	/**
	 * 获取历史唤醒记录
	 * 
	 */
	class LoadHistoryTask extends AsyncTask<Void, Integer, Boolean> {

		/**
		 * This field shadows the activity's histories; onHistoryFetched reaches the outer list
		 * through GoodNightCallHistoryActivity.this.
		 */
		private List<CallHistory> histories = new ArrayList<CallHistory>();
		private StateBean state = new StateBean();
		private ListReq request = new ListReq();
		private boolean hasMore = true;

		@Override
		protected Boolean doInBackground(Void... params) {
			return fetchHistory(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onHistoryFetched(result);
		}
		
		protected Boolean fetchHistory(Void... inv) {
			histories.clear();
			request.setCoreUser(user.getUserId());
			request.setNo(new StringBuilder().append(pageNo).toString());
			// The page size is 12. A page with fewer entries sets hasMore to false, for example 7
			// entries; a null response leaves hasMore true.
			request.setSize("12");
			histories = ApiService.getInstance().getDialHistory(request, state);
			if (histories != null && histories.size() < 12) {
				hasMore = false;
			} else {
				hasMore = true;
			}
			// Only a non-empty page is cached, and the cache receives just this page.
			if (histories != null && histories.size() > 0) {
				Type collectionType = new TypeToken<List<CallHistory>>() {}.getType();
				String json = new Gson().toJson(histories, collectionType);
				cacheStore.put("GoodNightDialList_"+user.getUserId(), json);
				return true;
			}
			return false;
		}

		protected void onHistoryFetched(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				// Page 1 replaces the displayed list; later pages are appended.
				if (pageNo == 1) {
					GoodNightCallHistoryActivity.this.histories.clear();
				}
				GoodNightCallHistoryActivity.this.histories.addAll(histories);
				adapter.notifyDataSetChanged();
			}
			// A failed load-more steps pageNo back so the same page is requested next time.
			if (loadingMore && !result) {
				pageNo -= 1;
				loadingMore = false;
			}
			if (loadingMore && result) {
				int size = (histories == null ? 0 : histories.size());
				if (size > 0) {
					// Scrolls the list by 100 pixels at once so the newly appended rows come into
					// view.
					listView.smoothScrollBy((int) 100, 0);
				}
				loadingMore = false;
			}
			// The footer text becomes visible once the last page has been reached.
			if (hasMore) {
				footerText.setVisibility(View.GONE);
			} else {
				footerText.setVisibility(View.VISIBLE);
			}
			refreshView.onLoadFinished(hasMore);
		}
	}
}
