/*
 * Shows a waiting animation after a lottery payment, then queries the purchase result and lists it
 * under a header that holds success and failure titles. onCreate reads the target id, target type
 * and order number from the intent, builds the list, starts the animation and, after 2000 ms,
 * sends message 0 to delayHandler. queryLotteryResult runs LotteryPayResultTask with those three
 * values, and the result goes to queryHandler. The back key, back button and continue button
 * return to LotteryActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.clock.adapter.LotteryPayResultAdapter;
import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.GetLotteryResultBean;
import com.veldalin.clock.manager.ActivityNavigator;
import com.veldalin.clock.task.LotteryPayResultTask;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LotteryPayResultActivity extends BaseActivity implements View.OnClickListener {

	ListView listView;
	LotteryPayResultAdapter resultAdapter;
	private String targetId;
	private String targetTypeValue;
	private String orderNo;
	RelativeLayout successTitleLayout;
	RelativeLayout failTitleLayout;
	private ImageView resultImage;
	private AnimationDrawable resultAnim;
	private List<TextView> textViews = new ArrayList<TextView>();
	/**
	 * Handed to the adapter in initViews, so results must go into this same list instance for the
	 * list view to show them.
	 */
	List<GetLotteryResultBean> resultList = new ArrayList<GetLotteryResultBean>();
	
	Handler queryHandler = new LotteryPayResultLoadHandler(LotteryPayResultActivity.this);	
	
	private Handler delayHandler = new LotteryPayResultRefreshHandler(LotteryPayResultActivity.this);
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lottery_pay_result);
		Intent intent = getIntent();
		if(intent.hasExtra("targetId")){
			targetId = intent.getStringExtra("targetId");
		}
		
		if(intent.hasExtra("targetType")){
			targetTypeValue = intent.getStringExtra("targetType");
		}
		
		if(intent.hasExtra("orderNo")){
			orderNo = intent.getStringExtra("orderNo");
		}
		// Must come after the extras are read, because the adapter is built with orderNo.
		initViews();
		AppLogger.logDebug("test_log1", "LotteryAcitivity : LotteryPayResultActivity : 0000 : onCreate ");
		startResultAnim();
		// Message 0 reaches delayHandler after 2000 ms, while the animation started above keeps
		// running.
		delayHandler.sendEmptyMessageDelayed(0, 2000);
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
		titleTv.setText(R.string.lottery_pay_success_title);
		
		View headView = LayoutInflater.from(LotteryPayResultActivity.this).inflate(R.layout.lottery_pay_result2, null);
		Button continueButton = (Button)headView.findViewById(R.id.continue_button);
		Button recordButton = (Button)headView.findViewById(R.id.record_button);
		successTitleLayout = (RelativeLayout)headView.findViewById(R.id.success_title_layout);
		failTitleLayout = (RelativeLayout)headView.findViewById(R.id.fail_title_layout);
		
		resultAdapter = new LotteryPayResultAdapter(LotteryPayResultActivity.this,resultList,orderNo);
		listView = (ListView)findViewById(R.id.list_view);
        // The header is added before setAdapter because older ListView versions reject
        // addHeaderView once an adapter is set.
        listView.addHeaderView(headView);
        listView.setAdapter(resultAdapter);
        continueButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        resultImage = (ImageView)findViewById(R.id.oneday_square_image);
		// The cast requires the image's drawable to be an AnimationDrawable; any other drawable
		// throws a ClassCastException here.
		resultAnim = (AnimationDrawable) resultImage.getDrawable();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.leftButton:
			intent = new Intent(LotteryPayResultActivity.this, LotteryActivity.class);
			// CLEAR_TOP brings back an existing LotteryActivity and finishes every activity above
			// it, including this one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			playStartAnimation();
			finish();
			playFinishAnimation();
			break;
		case R.id.continue_button:
			intent = new Intent(LotteryPayResultActivity.this, LotteryActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			playStartAnimation();
			break;
		case R.id.record_button:
			ActivityNavigator.getInstance().openActivity(LotteryPayResultActivity.this,LotteryMeActivity.class,true);
			break;
		}
	}
	
	/**
	 * 查询中奖结果
	 */
	final void queryLotteryResult(){
		// The extras go to the task in the order target id, target type, order number, and a
		// missing extra is passed as null. With no network, only the animation is stopped and no
		// query is sent.
		if(NetworkUtils.checkNetworkWithToast(LotteryPayResultActivity.this)){
			new LotteryPayResultTask(queryHandler).execute(targetId,targetTypeValue,orderNo);
		}else{
			stopResultAnim();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Starts LotteryActivity on key down, then falls through to super, leaving the default
		// back handling to close this activity.
		if(keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_DOWN ){
			Intent intent = new Intent(LotteryPayResultActivity.this, LotteryActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			playStartAnimation();
		}

		return super.onKeyDown(keyCode, event);
	}
	
	private void startResultAnim() {
		if(resultImage != null){
			resultImage.setVisibility(View.VISIBLE);
		}
		if(resultAnim != null){
			resultAnim.start();
		}
	}

	/**
	 * Hides the image and stops its frames; the null checks cover calls made before initViews has
	 * set the fields.
	 */
	final void stopResultAnim() {
		if(resultImage != null){
			resultImage.setVisibility(View.GONE);
		}
		if(resultAnim != null){
			resultAnim.stop();
		}
	}
	
}
