/*
 * Shows revealed lottery goods in a pull-to-refresh grid, fetched thirty at a time from
 * ClockApi.fetchRevealGoods. Each onResume calls loadFirstPage, which resets to page 1, shows the
 * loading animation and runs LotteryRevealLoadTask. The task passes every response, null included,
 * to showGoodsResult, which replaces or appends revealList and updates the footer and the has-more
 * flag. Pulls post RefreshGoodsTask or LoadMoreGoodsTask after a delay, and RevealHandler, handed
 * to the adapter, can also trigger loadFirstPage. Tapping a cell opens LotteryDetailActivity and
 * notifies the StartStopListener.
 */
package com.veldalin.clock.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.clock.activity.LotteryDetailActivity;
import com.veldalin.clock.activity.R;
import com.veldalin.clock.adapter.LotteryRevealAdapter;
import com.veldalin.clock.bean.LotteryGoodsBean;
import com.veldalin.clock.bean.LotteryGoodsReq;
import com.veldalin.clock.bean.LotteryGoodsRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.listener2.PullDownListener;
import com.veldalin.clock.listener2.PullUpListener;
import com.veldalin.clock.listener2.StartStopListener;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.view.PullToRefreshView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class LotteryRevealFragment extends Fragment
	implements AdapterView.OnItemClickListener, PullDownListener, PullUpListener {
	
	Context context;
	PullToRefreshView refreshView;
	private GridView gridView;
	private LotteryRevealAdapter adapter;
	private ImageView squareImage;
	private AnimationDrawable  loadingAnimation;
	private TextView footerText;
    /**
     * Latest scroll state, written by RevealScrollListener.
     */
    int scrollState;
    boolean loadingMore = false;
    int pageNo = 1;
    /**
     * Set by loadFirstPage so that only the completion of that load hides the loading animation.
     */
    private boolean firstLoad = false;
    
	private List<LotteryGoodsBean> revealList = new ArrayList<LotteryGoodsBean>();
	/**
	 * Given to LotteryRevealAdapter; a message whose what is 0 makes RevealHandler call
	 * loadFirstPage.
	 */
	private Handler handler = new RevealHandler(this);
	private StartStopListener callback;

	public LotteryRevealFragment() {
		super();
		initContext();
	}

	public LotteryRevealFragment(StartStopListener callback) {
		super();
		initContext();
		this.callback = callback;
	}

	public void initContext() {
		context = this.getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContext();
		
		//自定义事件统计
		MobclickAgent.onEvent(context, "EnterLotteryReveal");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false, since the fragment manager adds the returned view to
		// the container itself.
		View v = inflater.inflate(R.layout.lottery_list_reveal, container, false);
		// footer
		View footer = LayoutInflater.from(context).inflate(R.layout.listview_footer, null);
		footerText = (TextView) footer.findViewById(R.id.footer_txt);
		footerText.setVisibility(View.GONE) ;
		// refresh view
		refreshView = (PullToRefreshView) v.findViewById(R.id.lottery_pull_refresh_view);
		refreshView.setOnPullUpListener(this);
		refreshView.setOnPullDownListener(this);
		
		adapter = new LotteryRevealAdapter(context, revealList, handler);
		gridView = (GridView) v.findViewById(R.id.lottery_gridview);
		gridView.setEmptyView(v.findViewById(R.id.lottery_empty));
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		// Wraps RevealScrollListener in Universal Image Loader's PauseOnScrollListener with both
		// pause flags false, so images keep loading while scrolling or flinging and scroll events
		// still reach RevealScrollListener.
		gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false, new RevealScrollListener(this)));
	    //动画加载
	    squareImage = (ImageView) v.findViewById(R.id.oneday_square_image);
	    loadingAnimation = (AnimationDrawable) squareImage.getDrawable();
		return v;
	}
	
    @Override
    public void onResume() {
       super.onResume();
       // Reloads from page 1 on every resume, including a return from the detail screen, which
       // drops any appended pages.
       loadFirstPage();
	   MobclickAgent.onResume(context);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Stops the animation so it does not keep running while the fragment is paused.
        hideLoading();
        MobclickAgent.onPause(context);
    }

	@Override
	public void onFooterLoad(PullToRefreshView view) {
		// The footer pull waits 1000 ms and the header pull waits 100 ms before its posted task
		// runs on the UI thread.
		refreshView.postDelayed(new RefreshGoodsTask(this), 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshView.postDelayed(new LoadMoreGoodsTask(this), 100);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int pageSize = revealList == null ? 0 : revealList.size();
		// Ignores taps while revealList is empty and at positions past its end.
		if (pageSize == 0 || position >= pageSize) {
			return ;
		}
		LotteryGoodsBean item = revealList.get(position);
		if (item != null) {
			Intent intent = new Intent(context, LotteryDetailActivity.class);
			intent.putExtra("goodsId", item.getGoodsId());
			intent.putExtra("issueId", item.getGoodsIssueId());
			startActivity(intent);
			if (callback != null) {
				callback.onStart();
			}
		}
	}

	public void loadFirstPage() {
		// Without a network nothing changes, and the spinner stays as it was.
		if (!NetworkUtils.checkNetworkWithToast(context)) {
			return;
		}
		// 加载数据信息
		pageNo = 1;
		firstLoad = true;
		showLoading();
    	LotteryGoodsReq request = new LotteryGoodsReq();
    	// No core user is set, so the request is not tied to one user; page and size go out as
    	// strings, and 30 matches the threshold in showGoodsResult.
    	request.setNo(pageNo+"");
    	request.setSize("30");
		new LotteryRevealLoadTask(request).execute();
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

	private void showGoodsResult(LotteryGoodsRes goodsRes) {
		boolean hasMore = true;
		// Also reached when the fetch fails, because onPostExecute passes the response whatever
		// its value: a null response empties the grid.
		if (goodsRes == null) {
			revealList.clear();
			adapter.notifyDataSetChanged();
		} else {
			List<LotteryGoodsBean> results = goodsRes.getGoodsList();
			int pageSize = results == null ? 0 : results.size();
			if (pageSize > 0) {
				if (pageNo == 1) {
					revealList.clear();
				}
				revealList.addAll(results);
				// A fresh first page resets the adapter's start time; appended pages keep it.
				if (!loadingMore) {
					adapter.resetStartTime();
				}
				adapter.notifyDataSetChanged();
			}
			// Fewer than 30 rows ends paging: 30 keeps hasMore true, while 7 or 0 set it false and
			// show the footer.
			if (results != null && results.size() < 30) {
				hasMore = false;
			}
			
			if (loadingMore) {
				if (pageSize > 0) {
					// Scrolls 100 pixels with zero duration to reveal the appended cells.
					gridView.smoothScrollBy(100, 0);//scroll a little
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

	class LotteryRevealLoadTask extends AsyncTask<Void, Void, Boolean> {
		
		private StateBean state = new StateBean();
		private LotteryGoodsReq request = null;
		private LotteryGoodsRes response = null;
		public LotteryRevealLoadTask(LotteryGoodsReq request) {
			super();
			this.request = request;
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			response = ClockApi.getInstance().fetchRevealGoods(request, state);
			return response != null;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			super.onPostExecute(success);
			// Only a load begun by loadFirstPage hides the animation; loads that run while
			// firstLoad is false leave it as it is.
			if (firstLoad) {
				firstLoad = false;
				// 隐藏加载动画
				hideLoading();
			}
			// 显示数据
			showGoodsResult(response);
		}
	}
}
