/*
 * Shows one user's lucky goods in a pull-to-refresh list, fetched thirty at a time. loadFirstPage
 * sends page 1 through LotteryPersonLoadTask. A pull posts LotteryPersonLoadMore, which raises
 * pageNo, sets loadingMore and sends the next page through the same task. The task calls ClockApi
 * off the main thread and passes a non-null response to showGoodsResult, which replaces or extends
 * goodsList and updates the footer and the refresh view's has-more flag. LotteryPersonAdapter
 * binds goodsList rows and gives each row a LotteryItemClickListener that opens the detail screen.
 */
package com.veldalin.clock.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.bean.LotteryGoodsBean;
import com.veldalin.clock.bean.LotteryGoodsReq;
import com.veldalin.clock.bean.LotteryGoodsRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.listener2.StartStopListener;
import com.veldalin.clock.listener2.WakeupPullListener;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.TimeUtils;
import com.veldalin.clock.view.PullToRefreshViewWakeup;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LotteryPersonFragment2 extends Fragment implements WakeupPullListener{
	
	/**
	 * Package-visible so LotteryItemClickListener and LotteryPersonLoadMore can read it.
	 */
	Context context;
	private ListView listView;
	private PullToRefreshViewWakeup refreshView;
	private TextView footerText;
	private LotteryPersonAdapter adapter;
	/**
	 * Read directly by LotteryPersonAdapter; it is only cleared and refilled in place, never
	 * replaced.
	 */
	private List<LotteryGoodsBean> goodsList = new ArrayList<LotteryGoodsBean>();
	private ImageView squareImage;
	private AnimationDrawable  loadingAnimation;
	/**
	 * Built once per fragment and reused for every row image.
	 */
	private DisplayImageOptions imageOptions = ClockHelper.buildDisplayOptions(true, true, 1);
	
    /**
     * Page last requested, starting at 1; LotteryPersonLoadMore raises it before sending, and
     * showGoodsResult clears goodsList only when it is 1.
     */
    int pageNo = 1;
    /**
     * True while a next-page request from LotteryPersonLoadMore is pending; showGoodsResult resets
     * it after showing a response.
     */
    boolean loadingMore = false;
    
    /** 目标用户的CoreUserId **/ 
  	String coreUser = ""; 
	/**
	 * May be null, as the no-argument constructor leaves it; told onStart after a detail screen
	 * opens.
	 */
	StartStopListener callback;

	public LotteryPersonFragment2() {
		super();
		initContext();
	}

	public LotteryPersonFragment2(String coreUser, StartStopListener callback) {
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
		// getActivity() is null until the fragment is attached, so context is read again here,
		// once the fragment is attached.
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
		// Stays hidden until showGoodsResult finds there are no more pages.
		footerText.setVisibility(View.GONE) ;
		//设置content view
		View view = inflater.inflate(R.layout.lottery_person_fragment, null);
		refreshView = (PullToRefreshViewWakeup) view.findViewById(R.id.main_pull_refresh_view);
		refreshView.setOnWakeupPullListener(this);
		//listView初始化
		listView = (ListView) view.findViewById(R.id.lottery_person_listview);
		View empty = view.findViewById(R.id.empty);   
		TextView emptyText = (TextView) view.findViewById(R.id.emptyText);
		emptyText.setText(context.getResources().getString(R.string.lottery_person_lucky_empty)); 
		// The empty view with the lucky-empty text shows while goodsList has no rows; the footer
		// does not count.
		listView.setEmptyView(empty);
		// Added before setAdapter, which older ListView versions require for footers.
		listView.addFooterView(footerview);
		adapter = new LotteryPersonAdapter();
		listView.setAdapter(adapter);
	    //动画加载
	    squareImage = (ImageView) view.findViewById(R.id.oneday_square_image);
	    // Expects the image's drawable to be an AnimationDrawable; showLoading and hideLoading
	    // start and stop it.
	    loadingAnimation = (AnimationDrawable) squareImage.getDrawable();
		return view;
	}
	
	@Override
	public void onWakeupRefresh(PullToRefreshViewWakeup view) {
		// Posted to the view's message queue, so the next-page load runs on the UI thread 100 ms
		// later.
		refreshView.postDelayed(new LotteryPersonLoadMore(this), 100);
	} 
	
	public void loadFirstPage() {
		// Without a network nothing changes: pageNo keeps its value and no spinner is shown.
		if (!NetworkUtils.checkNetworkWithToast(context)) {
			return;
		}
		showLoading();
    	pageNo = 1;
    	LotteryGoodsReq request = new LotteryGoodsReq();
    	request.setCoreUser(coreUser);
    	request.setNo(pageNo+"");
    	// Page number and size go out as strings; 30 must match the threshold showGoodsResult uses
    	// to decide whether more pages exist.
    	request.setSize("30");
		new LotteryPersonLoadTask(request).execute();
	}
	

	private void showGoodsResult(LotteryGoodsRes goodsRes) {
		boolean hasMore = true;
		// A null response empties the list and leaves hasMore true.
		if (goodsRes == null) {
			goodsList.clear();
			adapter.notifyDataSetChanged();
		} else {
			List<LotteryGoodsBean> results = goodsRes.getGoodsList();
			int pageSize = results == null ? 0 : results.size();
			// A null or empty page leaves goodsList as it was.
			if (pageSize > 0) {
				// Page 1 replaces the list; later pages append, so a full page 2 grows 30 shown
				// rows to 60.
				if (pageNo == 1) {
					goodsList.clear();
				}
				goodsList.addAll(results);
				adapter.notifyDataSetChanged();
			}
			// A short page is taken as the last one: 12 rows or 0 rows set hasMore false and show
			// the footer, while exactly 30 keeps it true. A null list also keeps it true.
			if (results != null && results.size() < 30) {
				hasMore = false;
			}
			
			if (loadingMore) {
				if (pageSize > 0) {
					// Moves the list 100 pixels with zero duration so the appended rows come into
					// view.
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
	 * Serves goodsList to the list; rows reuse their views through a ViewHolder kept in the view's
	 * tag.
	 */
	class LotteryPersonAdapter extends BaseAdapter {
		// 供条目点击监听访问所属的fragment
		final LotteryPersonFragment2 fragment = LotteryPersonFragment2.this;

		@Override
		public int getCount() {
			return goodsList != null ? goodsList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null for negative positions or an empty list and clamps positions past the
			// end: with 3 rows, position 5 gives the row at index 2.
			if (position < 0 || goodsList == null || goodsList.size() == 0) {
				return null;
			}
			int size = goodsList.size();
			if (position >= size) {
				return goodsList.get(size - 1);
			}
			return goodsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, with negatives mapped to 0.
			return position < 0 ? 0 : position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated once and its child views are cached in a ViewHolder; recycled
			// rows read the holder back instead of searching again.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.lottery_person_lucky_adapter, null);
				
				holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.fragmnet_lucky_item);
				holder.photo = (ImageView) convertView.findViewById(R.id.lottery_me_image);
				holder.name = (TextView) convertView.findViewById(R.id.lottery_me_name);
				holder.issueId = (TextView) convertView.findViewById(R.id.lottery_me_issue_id);
				holder.attendCount = (TextView) convertView.findViewById(R.id.lottery_me_lucky_attend);
				holder.needCount = (TextView) convertView.findViewById(R.id.lottery_me_lucky_need);
				holder.luckyCode = (TextView) convertView.findViewById(R.id.lottery_me_lucky_code);
				holder.revealTime = (TextView) convertView.findViewById(R.id.lottery_me_lucky_reveal_time);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The ListView's footer wrapper serves the footer itself, so position here falls
			// within goodsList.
			LotteryGoodsBean goods = goodsList.get(position);
			ImageLoader.getInstance().displayImage(goods.getPhoto(), holder.photo, imageOptions);
			holder.name.setText(goods.getGoodsNm());
			holder.issueId.setText(String.format(context.getResources().getString(R.string.lottery_issue_id), goods.getGoodsIssueId()));
			holder.attendCount.setText(String.format(context.getResources().getString(R.string.lottery_me_lucky_attend), goods.getMeAttendCnt()));
			holder.needCount.setText(String.format(context.getResources().getString(R.string.lottery_me_lucky_need), goods.getNeedCnt()));
			holder.luckyCode.setText(goods.getLuckyCode());
			// The reveal time is formatted by TimeUtils before it goes into the reveal_time
			// template.
			holder.revealTime.setText(String.format(context.getResources().getString(R.string.reveal_time), TimeUtils.formatTime(goods.getRevealTime())));
			// A new listener on each bind captures this row's current bean, so a recycled view
			// opens the goods it now shows.
			holder.itemLayout.setOnClickListener(new LotteryItemClickListener(this,goods));
			return convertView;
		}
	 
		class ViewHolder {
			LinearLayout itemLayout;
			ImageView photo;
			TextView name;
			TextView issueId;
			TextView attendCount;
			TextView needCount;
			TextView luckyCode;
			TextView revealTime;
		}
	}
 
	/**
	 * Fetches one page with ClockApi.fetchUserLuckyList and shows it on the UI thread; a null
	 * response counts as failure.
	 */
	class LotteryPersonLoadTask extends AsyncTask<Void, Void, Boolean> {
		
		private StateBean state = new StateBean();
		private LotteryGoodsReq request = null;
		private LotteryGoodsRes response = null;
		public LotteryPersonLoadTask(LotteryGoodsReq request) {
			super();
			this.request = request;
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			// Runs off the UI thread; the response is kept in a field for onPostExecute.
			response = ClockApi.getInstance().fetchUserLuckyList(request, state);
			return response != null;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			super.onPostExecute(success);
			// 隐藏加载动画
			hideLoading();
			if (!success) {
				// On failure the list, footer and has-more flag keep their previous state.
				return;
			}
			// 显示数据
			showGoodsResult(response);
		}
	}
	
}
