/*
 * Shows a paged grid of lottery goods, either the recommended set (type "6") or one category (type
 * "5" with a class id), based on the launching intent's extras. onCreate reads the extras, builds
 * the views and, if the network check passes, requests page 1 with 30 items through
 * LotteryGoodsTask, which is given resultHandler. deliverResult passes a response to handleResult,
 * which replaces the list on page 1, appends on later pages, and sets whether more pages can be
 * loaded. Pull gestures on the PullToRefreshView post delayed runnables that hold this activity.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.clock.adapter.LotteryGoodsAdapter;
import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.LotteryGoodsBean;
import com.veldalin.clock.bean.LotteryGoodsReq;
import com.veldalin.clock.bean.LotteryGoodsRes;
import com.veldalin.clock.listener2.PullDownListener;
import com.veldalin.clock.listener2.PullUpListener;
import com.veldalin.clock.task.LotteryGoodsTask;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.view.PullToRefreshView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LotteryGoodsClassRecommendActivity extends BaseActivity implements
		android.view.View.OnClickListener, PullDownListener, PullUpListener {
	PullToRefreshView refreshView;// 下拉布局

	private ImageView squareImage;// 动态刷新图片
	private AnimationDrawable squareAnimation;// 动态刷新图片动画

	private TextView footerText;

	private GridView gridView;

	int retryCount;
	/**
	 * Checked and cleared in handleResult; when set, the next response with items nudges the grid
	 * down by 100 pixels.
	 */
	boolean scrollPending = false;

	/**
	 * Page 1 means a response replaces goodsList; any other page appends to it.
	 */
	int pageNo = 1;// 页码
	boolean loading = false;
	private LotteryGoodsAdapter adapter;

	private List<LotteryGoodsBean> goodsList = new ArrayList<LotteryGoodsBean>();
	/**
	 * "5" filters by goodsClassId and titles the screen with goodsName, "6" uses the recommend
	 * title string, and any other value leaves the title as the layout sets it.
	 */
	String type = "";
	private String goodsName = "";
	String goodsClassId = "";

	/**
	 * Handed to LotteryGoodsTask for the first-page request.
	 */
	Handler resultHandler = new LotteryGoodsClassRecommendHandler(this);
	private Handler adapterHandler = new LotteryGoodsClassRecommendResultHandler(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lottery_class_recommend);

		Intent intent = getIntent();
		// Each extra is optional; a missing one keeps its empty-string default.
		if (intent.hasExtra("type")) {
			type = intent.getStringExtra("type");
		}
		if (intent.hasExtra("goods_name")) {
			goodsName = intent.getStringExtra("goods_name");
		}
		if (intent.hasExtra("goods_classid")) {
			goodsClassId = intent.getStringExtra("goods_classid");
		}

		initViews();

		if (NetworkUtils.checkNetworkWithToast(activity)) {
			pageNo = 1;
			loading = true;
			showLoading();
			LotteryGoodsReq request = new LotteryGoodsReq();
			request.setType(type);
			// Only category requests carry the class id; the recommend request sends type alone.
			if ("5".equals(type)) {
				request.setGoodsClassId(goodsClassId);
			}
			request.setNo(pageNo + "");
			// The size 30 must match the 30 that handleResult compares against to detect the last
			// page.
			request.setSize("30");
			LotteryGoodsTask task = new LotteryGoodsTask(request, resultHandler);
			task.execute();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("lotteryRecommend");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("lotteryRecommend");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton: {
			finish();
			playFinishAnimation();
			break;
		}

		default:
			break;
		}

	}

	@Override
	public void onFooterLoad(PullToRefreshView view) {
		// The footer runnable waits 1000 ms, while the header runnable below waits 100 ms.
		refreshView.postDelayed(new LotteryGoodsClassRecommendRefresher(this),
				1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshView.postDelayed(
				new LotteryGoodsClassRecommendLoadMoreRunnable(this), 100);
	}

	private void initViews() {
		ImageView leftButtonImg = (ImageView) findViewById(R.id.leftButtonImg);
		leftButtonImg.setVisibility(View.VISIBLE);
		leftButtonImg.setBackgroundResource(R.drawable.selector_topbar_back);

		TextView textTitle = (TextView) findViewById(R.id.TextTitle);
		textTitle.setVisibility(View.VISIBLE);
		if ("6".equals(type)) {
			textTitle.setText(getResources().getString(
					R.string.lottery_goods_recommend));
		} else if ("5".equals(type)) {
			textTitle.setText(goodsName);
		}

		LayoutInflater inflaterFooter = LayoutInflater.from(activity);
		View viewFooter = inflaterFooter.inflate(R.layout.listview_footer, null);
		footerText = (TextView) viewFooter.findViewById(R.id.footer_txt);
		footerText.setVisibility(View.GONE);

		refreshView = (PullToRefreshView) findViewById(R.id.lottery_pull_refresh_view);
		refreshView.setOnFooterLoadListener(this);
		refreshView.setOnHeaderRefreshListener(this);

		// The adapter shares goodsList by reference, so handleResult's in-place changes followed
		// by notifyDataSetChanged are what update the grid.
		adapter = new LotteryGoodsAdapter(activity, goodsList, adapterHandler);
		adapter.setFromSource("2");

		gridView = (GridView) findViewById(R.id.lottery_gridview);
		gridView.setEmptyView(findViewById(R.id.lottery_empty));
		gridView.setAdapter(adapter);

		PauseOnScrollListener listener = new PauseOnScrollListener(
				ImageLoader.getInstance(), false, false,
				new LotteryGoodsClassRecommendScrollListener(
						LotteryGoodsClassRecommendActivity.this));
		gridView.setOnScrollListener(listener);

		squareImage = (ImageView) findViewById(R.id.oneday_square_image);
		squareAnimation = (AnimationDrawable) squareImage.getDrawable();
	}

	/**
	 * 显示刷新等待动画
	 */
	private void showLoading() {
		if (squareImage != null) {
			squareImage.setVisibility(View.VISIBLE);
		}
		if (squareAnimation != null) {
			squareAnimation.start();
		}
	}

	/**
	 * 隐藏刷新等待动画
	 */
	final void hideLoading() {
		if (squareImage != null) {
			squareImage.setVisibility(View.GONE);
		}
		if (squareAnimation != null) {
			squareAnimation.stop();
		}
	}

	// 供结果 Handler 调用，处理商品列表加载结果
	static void deliverResult(LotteryGoodsClassRecommendActivity activity,
			LotteryGoodsRes res) {
		activity.handleResult(res);
	}

	private void handleResult(LotteryGoodsRes result) {
		// hasMore stays true for a null result or a null goods list, so the footer text stays
		// hidden and further loads remain allowed.
		boolean hasMore = true;
		if (result == null) {
			// A failed first page clears the list so the empty view shows; a failed later page
			// keeps what is already loaded.
			if (pageNo == 1) {
				goodsList.clear();
			}
			adapter.notifyDataSetChanged();
		} else {
			List<LotteryGoodsBean> tmp = result.getGoodsList();
			int tmpsize = (tmp == null) ? 0 : tmp.size();
			// An empty page changes nothing, even on page 1, so old items stay visible when a
			// refresh returns no goods.
			if (tmpsize > 0) {
				if (pageNo == 1) {
					goodsList.clear();
				}
				goodsList.addAll(tmp);
				adapter.notifyDataSetChanged();
			}

			// A short page marks the end: 12 items gives hasMore false and shows the footer text,
			// while exactly 30 keeps hasMore true.
			if (tmp != null && tmp.size() < 30) {
				hasMore = false;
			}

			if (scrollPending) {
				if (tmpsize > 0) {
					gridView.smoothScrollBy(100, 0);
				}

				// Cleared even when the page was empty, so a pending scroll is used up by the
				// first response.
				scrollPending = false;
			}
		}

		if (hasMore) {
			footerText.setVisibility(View.GONE);
		} else {
			footerText.setVisibility(View.VISIBLE);
		}
		refreshView.setHasMore(hasMore);
	}
}
