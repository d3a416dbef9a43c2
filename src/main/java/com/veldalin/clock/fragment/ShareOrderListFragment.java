/*
 * Shows one user's share orders in a pull-to-refresh list, fetched thirty at a time from
 * ClockApi.fetchUserRecordList. loadFirstPage sends page 1 through ShareOrderLoadTask. A pull
 * posts ShareOrderLoadMore, which raises pageNo and sets loadingMore before sending the next page
 * through the same task. A successful response goes to showGoodsResult, which replaces or appends
 * shareOrders from the record list and updates the footer and the has-more flag, while a failed
 * next page rolls pageNo back. Row taps open LotteryShareOrderDetailActivity.
 */
package com.veldalin.clock.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.clock.activity.LotteryShareOrderDetailActivity;
import com.veldalin.clock.activity.R;
import com.veldalin.clock.adapter.ShareOrderAdapter;
import com.veldalin.clock.bean.LotteryGoodsReq;
import com.veldalin.clock.bean.LotteryGoodsRes;
import com.veldalin.clock.bean.ShareOrderListBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.listener2.StartStopListener;
import com.veldalin.clock.listener2.WakeupPullListener;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.view.PullToRefreshViewWakeup;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ShareOrderListFragment extends Fragment implements AdapterView.OnItemClickListener,WakeupPullListener{
	
	/**
	 * Package-visible so ShareOrderLoadMore can pass it to the network check.
	 */
	Context context;
	private ListView listView;
	private PullToRefreshViewWakeup refreshView;
	private TextView footerText;
	private ShareOrderAdapter adapter;
	/**
	 * Handed to ShareOrderAdapter at creation and changed only in place afterwards, each time
	 * followed by notifyDataSetChanged.
	 */
	private List<ShareOrderListBean> shareOrders = new ArrayList<ShareOrderListBean>();
	private ImageView squareImage;
	private AnimationDrawable  loadingAnimation;
	
    /**
     * Page last requested, starting at 1; ShareOrderLoadMore raises it and ShareOrderLoadTask
     * lowers it again if that page fails.
     */
    int pageNo = 1;
    boolean loadingMore = false;
    
    /** 目标用户的CoreUserId **/ 
  	String coreUser = ""; 
	/**
	 * May be null; it is passed to the adapter and told onStart after a detail screen opens.
	 */
	private StartStopListener callback;

	public ShareOrderListFragment() {
		super();
		initContext();
	}

	public ShareOrderListFragment(String coreUser, StartStopListener callback) {
		super();
		initContext();
		this.coreUser = coreUser;
		this.callback = callback;
	}

	public void initContext() {
		context = this.getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read again here because getActivity() only returns the activity once the fragment is
		// attached.
		initContext();
		
		//自定义事件统计
		MobclickAgent.onEvent(context, "EnterFragmentLotteryPersonAttend");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 设置footer文案
		View footerview = LayoutInflater.from(context).inflate(R.layout.listview_footer, null);
		footerText = (TextView) footerview.findViewById(R.id.footer_txt);
		footerText.setVisibility(View.GONE) ;
		//设置content view
		View view = inflater.inflate(R.layout.lottery_person_fragment, null);
		refreshView = (PullToRefreshViewWakeup) view.findViewById(R.id.main_pull_refresh_view);
		refreshView.setBackgroundColor(context.getResources().getColor(R.color.oneday_comment_more_pressed));
		refreshView.setOnWakeupPullListener(this);
		//listView初始化
		listView = (ListView) view.findViewById(R.id.lottery_person_listview);
		View empty = view.findViewById(R.id.empty);   
		TextView emptyText = (TextView) view.findViewById(R.id.emptyText);
		emptyText.setText(context.getResources().getString(R.string.lottery_person_share_order_empty)); 
		listView.setEmptyView(empty);
		// Added before setAdapter, which older ListView versions require for footers.
		listView.addFooterView(footerview);
		listView.setBackgroundColor(context.getResources().getColor(R.color.oneday_comment_more_pressed));
		adapter = new ShareOrderAdapter(context, shareOrders);
		adapter.setClickable(false);
		adapter.setListener(callback);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	    //动画加载
	    squareImage = (ImageView) view.findViewById(R.id.oneday_square_image);
	    loadingAnimation = (AnimationDrawable) squareImage.getDrawable();
		return view;
	}

	@Override
	public void onWakeupRefresh(PullToRefreshViewWakeup view) {
		refreshView.postDelayed(new ShareOrderLoadMore(this), 100);
	} 

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int pageSize = shareOrders == null ? 0 : shareOrders.size();
		// The footer sits at position shareOrders.size(), so with 5 orders a tap at position 5
		// lands on the footer and is ignored.
		if (pageSize == 0 || position >= pageSize) {
			return ;
		}
		ShareOrderListBean bean = shareOrders.get(position);
		Intent intent = null ;
		intent = new Intent(context, LotteryShareOrderDetailActivity.class);
		intent.putExtra("goodsId", bean.getGoodsId());
		// Here the issue id goes under the key goodsIssueId, and the user id is sent as well.
		intent.putExtra("goodsIssueId", bean.getGoodsIssueId());
		intent.putExtra("userId", bean.getUserId());
		startActivity(intent);
		if (callback != null) {
			callback.onStart();
		}
	}

	public void loadFirstPage() {
		// Without a network, pageNo and the spinner are left unchanged.
		if (!NetworkUtils.checkNetworkWithToast(context)) {
			return;
		}
		showLoading();
    	pageNo = 1;
    	LotteryGoodsReq request = new LotteryGoodsReq();
    	request.setCoreUser(coreUser);
    	request.setNo(pageNo+"");
    	// 30 must match the page-size threshold in showGoodsResult.
    	request.setSize("30");
		new ShareOrderLoadTask(request).execute();
	}
	

	private void showGoodsResult(LotteryGoodsRes result) {
		boolean hasMore = true;
		// A null result empties the list and keeps hasMore true.
		if (result == null) {
			shareOrders.clear();
			adapter.notifyDataSetChanged();
		} else {
			// Share orders come from the response's record list, not its goods list.
			List<ShareOrderListBean> records = result.getRecordList();
			int pageSize = records == null ? 0 : records.size();
			// A null or empty page leaves shareOrders as it was; page 1 replaces the list and
			// later pages append.
			if (pageSize > 0) {
				if (pageNo == 1) {
					shareOrders.clear();
				}
				shareOrders.addAll(records);
				adapter.notifyDataSetChanged();
			}
			// For example, 30 records keep hasMore true, while 14 set it false and show the
			// footer; a null list leaves it true.
			if (records != null && records.size() < 30) {
				hasMore = false;
			}
			
			if (loadingMore) {
				if (pageSize > 0) {
					// Scrolls 100 pixels with zero duration to show the appended rows.
					listView.smoothScrollBy(100, 0);//scroll a little
				}
				loadingMore = false;
			}
		}
		if (hasMore) {
			footerText.setVisibility(View.GONE) ;
		} else {
			footerText.setVisibility(View.VISIBLE) ;
		}
		refreshView.setHasMore(hasMore);
	}
	
	private void showLoading() {
		if (squareImage != null) {
			squareImage.setVisibility(View.VISIBLE) ;
		}
		if (loadingAnimation != null) {
			loadingAnimation.start();
		}
	}
	
	private void hideLoading() {
		if (squareImage != null) {
			squareImage.setVisibility(View.GONE) ;
		}
		if (loadingAnimation != null) {
			loadingAnimation.stop();
		}
	}

	/**
	 * Runs fetchUserRecordList off the UI thread and treats a null response as failure.
	 */
	class ShareOrderLoadTask extends AsyncTask<Void, Void, Boolean> {
		
		private StateBean state = new StateBean();
		private LotteryGoodsReq request = null;
		private LotteryGoodsRes response = null;
		public ShareOrderLoadTask(LotteryGoodsReq request) {
			super();
			this.request = request;
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			// Kept in the task so onPostExecute can read it on the UI thread.
			response = ClockApi.getInstance().fetchUserRecordList(request, state);
			return response != null;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			super.onPostExecute(success);
			// 隐藏加载动画
			hideLoading();
			if (!success) {
				// A failed next page is given back, so the next pull asks for it again.
				if (loadingMore) {
					// For example, a failed page 3 sets pageNo back to 2, so the next
					// ShareOrderLoadMore asks for page 3 again.
					pageNo -= 1;
					loadingMore = false;
				}
				// A failed first page leaves the previous rows and footer as they were.
				return;
			}
			// 显示数据
			showGoodsResult(response);
		}
	}
}
