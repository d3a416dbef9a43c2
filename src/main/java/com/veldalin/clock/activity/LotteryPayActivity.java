/*
 * Shows a checkout for a list of lottery goods passed in the launching intent and starts a payment
 * task for the chosen method. onCreate reads the settlement amount and the goods list. Only when
 * the list is present does it build the id string, wire the views, render one row per item and
 * register two wallet broadcast receivers. onDestroy unregisters them under the same condition, so
 * registering and unregistering stay paired. payType holds the selection and defaults to WeChat
 * once the list is shown. In onClick it decides which task gets the request and which handler
 * receives the result.
 */
package com.veldalin.clock.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.LotteryGoodsBean;
import com.veldalin.clock.bean.PayDiamondCoinsReq;
import com.veldalin.clock.task.AliPayTopupTask;
import com.veldalin.clock.task.WxPayTask;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class LotteryPayActivity extends BaseActivity implements View.OnClickListener{

	private String settlementMoney;
	private List<LotteryGoodsBean> goodsList;
	
	private ImageView weixinCheck;
	private ImageView aliCheck;
	private RelativeLayout weixinLayout;
	private RelativeLayout aliLayout;
	private Button payButton;
	private TextView bottomTitle;
	private TextView goodsCountText;
	private TextView allMoneyText;
	private LinearLayout goodsItemLayout;
	private RelativeLayout goodsListLayout;
	private ImageView goodsArrow;
	
	/**
	 * Values 2 and 3 send the pay button to WxPayTask or AliPayTopupTask; 0 makes the pay button
	 * do nothing.
	 */
	private int payType;	// 0：未选择，2：微信，3：支付宝
	/**
	 * Set only by buildGoodsIds and sent as the target id of every payment request.
	 */
	String goodsIds;
	String orderNo;
	String targetType = "2";
	
	private boolean initDone = false;
	
	/**
	 * Passed to WxPayTask to receive its result; walletPayHandler plays the same role for
	 * AliPayTopupTask.
	 */
	Handler diamondPayHandler = new LotteryPayHandler(LotteryPayActivity.this);
	
	Handler walletPayHandler = new LotteryPayCoinsHandler(LotteryPayActivity.this);
	
	Handler refreshHandler = new LotteryPayResultHandler(LotteryPayActivity.this);
	
	/**
	 * Both receivers are registered on the application context rather than the activity, so they
	 * stay registered until onDestroy unregisters them explicitly.
	 */
	private BroadcastReceiver walletRefreshReceiver = new LotteryPayWalletReceiver(LotteryPayActivity.this);
	
	private BroadcastReceiver walletErrorReceiver = new LotteryPayCloseReceiver(LotteryPayActivity.this);
	
	/**
	 * The cast of the serialized extra is unchecked, so it only fails later, with a
	 * ClassCastException, if the list holds something other than LotteryGoodsBean.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lottery_pay);
		
		Intent intent = getIntent();
		if(intent.hasExtra("set_tlement_money")){
			settlementMoney = intent.getStringExtra("set_tlement_money");
		}
		if(intent.hasExtra("set_tlement_goodlist")){
			goodsList = (List<LotteryGoodsBean>)intent.getSerializableExtra("set_tlement_goodlist");
		}
		
		// Without the list nothing is initialized or registered, and onDestroy uses this same null
		// check to skip unregistering.
		if(goodsList != null){
			// goodsIds is built here, before the pay button is wired, so every request carries the
			// full list.
			buildGoodsIds();
			initViews();
			showGoodsList();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.veldalin.clock.action.refresh_wallet");
			appContext.registerReceiver(walletRefreshReceiver, filter);
			
			IntentFilter filter2 = new IntentFilter();
			filter2.addAction("com.veldalin.clock.action.refresh_wallet_error");
			appContext.registerReceiver(walletErrorReceiver, filter2);
		}
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);       //统计时长
	}
	@Override
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	    // Dismisses the loading dialog shown by the pay button whenever the activity leaves the
	    // foreground.
	    if(LoadingDialog.getDialog() != null){
	    	LoadingDialog.getDialog().dismiss();
	    }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 广播只在商品列表存在时注册
		if(goodsList != null){
			appContext.unregisterReceiver(walletRefreshReceiver);
			appContext.unregisterReceiver(walletErrorReceiver);
		}
	}

	private void initViews(){
		ImageView leftBtnIv = (ImageView)findViewById(R.id.leftButtonImg);
		leftBtnIv.setVisibility(View.VISIBLE);
		leftBtnIv.setBackgroundResource(R.drawable.selector_topbar_back);
		TextView titleTv = (TextView)findViewById(R.id.TextTitle);
		titleTv.setVisibility(View.VISIBLE);
		titleTv.setText(R.string.lottery_pay);
		
		weixinCheck = (ImageView)findViewById(R.id.weixin_check);
		aliCheck = (ImageView)findViewById(R.id.ali_check);
		weixinLayout = (RelativeLayout)findViewById(R.id.weixin_layout);
		aliLayout = (RelativeLayout)findViewById(R.id.ali_layout);
		payButton = (Button)findViewById(R.id.pay_button);
		goodsCountText = (TextView)findViewById(R.id.goods_list_title2);
		allMoneyText = (TextView)findViewById(R.id.all_money);
		goodsItemLayout = (LinearLayout)findViewById(R.id.goods_item_layout);
		goodsListLayout = (RelativeLayout)findViewById(R.id.goods_list_layout);
		goodsArrow = (ImageView)findViewById(R.id.goods_arrow);
		bottomTitle = (TextView)findViewById(R.id.bottom_title2);
		
		weixinLayout.setOnClickListener(this);
		aliLayout.setOnClickListener(this);
		payButton.setOnClickListener(this);
		goodsListLayout.setOnClickListener(this);
	}
	
	private void showGoodsList(){
		// The count is the number of list entries, not the sum of attend counts; the total is the
		// settlement string exactly as passed in.
		goodsCountText.setText(String.valueOf(goodsList.size()));
		allMoneyText.setText(settlementMoney);
		
		for (int i = 0; i < goodsList.size(); i++) {
			LotteryGoodsBean goodsBean = goodsList.get(i);
			RelativeLayout layout = (RelativeLayout) View.inflate(LotteryPayActivity.this, R.layout.pay_goods_adapter, null);
			TextView nameText = (TextView) layout.findViewById(R.id.item_name);
			TextView countText = (TextView) layout.findViewById(R.id.item_count);
			nameText.setText(goodsBean.getGoodsNm());
			countText.setText(goodsBean.getAttendCnt());
			goodsItemLayout.addView(layout);
		}
		// WeChat is preselected here, and the Alipay icon is left at its layout default.
		payType = 2;
		weixinCheck.setImageResource(R.drawable.btn_lottery_cart_checked);
		initDone = true;
		updatePriceText();
	}
	
	/**
	 * Any payType other than 1, including 0, 2 and 3, shows the settlement amount as passed,
	 * followed by the lottery_pay_money2 suffix.
	 */
	private void updatePriceText(){
		if(payType == 1){
			long diamondPrice = ClockHelper.parseLongSafe(settlementMoney);
			bottomTitle.setText(String.valueOf(diamondPrice * 10) + getString(R.string.lottery_pay_money3));
		}else{
			bottomTitle.setText(String.valueOf(settlementMoney) + getString(R.string.lottery_pay_money2));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			playFinishAnimation();
			break;
		case R.id.weixin_layout:
			// Tapping the selected option clears it to 0 without refreshing the price text.
			// Tapping the other option switches the selection and unchecks the opposite icon.
			if(payType == 2){
				weixinCheck.setImageResource(R.drawable.btn_lottery_cart_unchecked);
				payType = 0;
			}else{
				weixinCheck.setImageResource(R.drawable.btn_lottery_cart_checked);
				aliCheck.setImageResource(R.drawable.btn_lottery_cart_unchecked);
				payType = 2;
				updatePriceText();
			}
			break;
		case R.id.ali_layout:
			if(payType == 3){
				aliCheck.setImageResource(R.drawable.btn_lottery_cart_unchecked);
				payType = 0;
			}else{
				aliCheck.setImageResource(R.drawable.btn_lottery_cart_checked);
				weixinCheck.setImageResource(R.drawable.btn_lottery_cart_unchecked);
				payType = 3;
				updatePriceText();
			}
			break;
		case R.id.goods_list_layout:
			if(goodsItemLayout.getVisibility() == View.VISIBLE){
				goodsItemLayout.setVisibility(View.GONE);
				goodsArrow.setImageResource(R.drawable.down_arrow);
			}else{
				goodsItemLayout.setVisibility(View.VISIBLE);
				goodsArrow.setImageResource(R.drawable.up_arrow);
			}
			break;
		case R.id.pay_button:
			// Both branches check the network first, then show the loading dialog and hand the
			// request to an async task whose handler gets the outcome; only the WeChat request
			// also carries orderNo.
			if(payType == 2){
				if(NetworkUtils.checkNetworkWithToast(activity)){
					PayDiamondCoinsReq payReq = new PayDiamondCoinsReq();
					payReq.setTargetId(goodsIds);
					payReq.setTargetType(targetType);
					payReq.setOrderNo(orderNo);
					LoadingDialog.createDialog(this).show();
					new WxPayTask(activity,payReq,diamondPayHandler).execute();
				}
			}else if (payType == 3) {
				if(NetworkUtils.checkNetworkWithToast(activity)){
					PayDiamondCoinsReq payReq = new PayDiamondCoinsReq();
					payReq.setTargetId(goodsIds);
					payReq.setTargetType(targetType);
					LoadingDialog.createDialog(this).show();
					new AliPayTopupTask(activity,payReq,LotteryPayActivity.this,walletPayHandler).execute();
				}
			}
			break;
		}
	}
	
	/**
	 * Joins each item as goodsId,goodsIssueId,attendCnt followed by a semicolon. Items with ids 11
	 * and 12, issues 3 and 5 and counts 2 and 1 give "11,3,2;12,5,1;", and an empty list gives "".
	 */
	private void buildGoodsIds(){
		String ids = "";
		for (int i = 0; i < goodsList.size(); i++) {
			LotteryGoodsBean goodsBean = goodsList.get(i);
			ids+=goodsBean.getGoodsId();
			ids+=",";
			ids+=goodsBean.getGoodsIssueId();
			ids+=",";
			ids+=goodsBean.getAttendCnt();
			ids+=";";
		}
		goodsIds = ids;
	}
}
