/*
 * Lists share orders for the goods id passed in the intent, one page of up to 30 at a time, and
 * opens a detail screen for the tapped entry. loadOrders checks the network, starts a loading
 * animation and runs LotteryGoodsTask2 with the page number, page size and goods id; the result
 * goes to queryHandler. A pull-down refresh posts a runnable after 100 ms, and the adapter is
 * given a load callback. The adapter is built on orderList, so it shows whatever is put into that
 * list.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.clock.adapter.ShareOrderAdapter;
import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.ShareOrderListBean;
import com.veldalin.clock.listener2.PullDownListener;
import com.veldalin.clock.listener2.StartStopListener;
import com.veldalin.clock.task.LotteryGoodsTask2;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LotteryShareOrderActivity extends BaseActivity
implements View.OnClickListener, AdapterView.OnItemClickListener, PullDownListener	{

	ShareOrderAdapter shareOrderAdapter;
	ListView listView;
	PullToRefreshView refreshView;
	/**
	 * 1-based page number sent with each request.
	 */
	int pageNo = 1;
	private final int pageSize = 30;
	List<ShareOrderListBean> orderList = new ArrayList<ShareOrderListBean>();
	boolean isLoading = false;
	/**
	 * Stays empty when the intent has no goodsId and is sent to the task as empty.
	 */
	private String goodsId = "";
	private ImageView loadingImage;
	private AnimationDrawable loadingAnim;
	
	Handler queryHandler = new LotteryShareOrderHandler(LotteryShareOrderActivity.this);
	
	private StartStopListener loadCallback = new LotteryShareOrderCallback(LotteryShareOrderActivity.this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lottery_share_order);
		
		Intent intent = getIntent();
		if(intent.hasExtra("goodsId")){
			goodsId = intent.getStringExtra("goodsId");
		}
		initViews();
		loadOrders();
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);       //统计时长
	    MobclickAgent.onPageStart("lotteryShareOrder");
	}
	@Override
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	    MobclickAgent.onPageEnd("lotteryShareOrder");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initViews(){
		ImageView leftBtnIv = (ImageView)findViewById(R.id.leftButtonImg);
		leftBtnIv.setVisibility(View.VISIBLE);
		leftBtnIv.setBackgroundResource(R.drawable.selector_topbar_back);
		TextView titleTv = (TextView)findViewById(R.id.TextTitle);
		titleTv.setVisibility(View.VISIBLE);
		titleTv.setText(R.string.share_order_title);
		
		shareOrderAdapter = new ShareOrderAdapter(activity, orderList);
		shareOrderAdapter.setListener(loadCallback);
		refreshView = (PullToRefreshView)findViewById(R.id.pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        View footerView = LayoutInflater.from(activity).inflate(R.layout.listview_footer, null);

		listView = (ListView)findViewById(R.id.listview);
		// Shown in place of the list whenever the adapter has no items.
		listView.setEmptyView(findViewById(R.id.lottery_empty));
		// The footer is added before setAdapter for the same ListView ordering reason as headers.
		// It sits at position orderList.size(), which onItemClick rejects.
		listView.addFooterView(footerView);
		listView.setAdapter(shareOrderAdapter);
		listView.setOnItemClickListener(this);
		loadingImage = (ImageView)findViewById(R.id.oneday_square_image);
		loadingAnim = (AnimationDrawable) loadingImage.getDrawable();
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
	
	final void loadOrders(){
		// Without a network connection nothing starts, so the loading animation is never left
		// running.
		if(NetworkUtils.checkNetworkWithToast(this)){
			startLoadingAnim();
			new LotteryGoodsTask2(queryHandler).execute(String.valueOf(pageNo),String.valueOf(pageSize),goodsId);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		int itemCount=(orderList == null) ? 0 : orderList.size();
		// Also rejects taps on the footer; with 30 orders, for example, the footer is at position
		// 30 and is ignored.
		if(itemCount==0 || arg2>= itemCount ){	// 避免数组越界
			return;
		}
		
		ShareOrderListBean orderBean = orderList.get(arg2);
		Intent intent = new Intent(activity, LotteryShareOrderDetailActivity.class);
		// The detail screen identifies the entry by goods id, issue id and user id.
		intent.putExtra("goodsId", orderBean.getGoodsId());// 商品ID
		intent.putExtra("goodsIssueId", orderBean.getGoodsIssueId());// 期ID
		intent.putExtra("userId", orderBean.getUserId());
		startActivity(intent);
		playStartAnimation();		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The refresh itself runs in LotteryShareOrderPageRunnable, posted to the view's message
		// queue with a 100 ms delay.
		refreshView.postDelayed(new LotteryShareOrderPageRunnable(LotteryShareOrderActivity.this),100);
	}
	
	private void startLoadingAnim() {
		if(loadingImage != null){
			loadingImage.setVisibility(View.VISIBLE);
		}
		if(loadingAnim != null){
			loadingAnim.start();
		}
	}

	/**
	 * Reverses startLoadingAnim; the null checks cover calls made before initViews has set the
	 * fields.
	 */
	final void stopLoadingAnim() {
		if(loadingImage != null){
			loadingImage.setVisibility(View.GONE);
		}
		if(loadingAnim != null){
			loadingAnim.stop();
		}
	}
}
