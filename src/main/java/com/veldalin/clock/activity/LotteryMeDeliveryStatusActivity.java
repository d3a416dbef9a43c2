/*
 * Shows a won goods item and how far its delivery has progressed. The goods passed in fill the
 * header once in initViews. Each resume fetches the status with DeliveryStatusTask, and showStatus
 * then shows one of five stage layouts and fills their recipient and courier fields. The address
 * buttons open LotteryMeAddressManagerActivity in selection mode, and the receive button submits
 * status "30" through LotteryGoodsSubmitTask to receiveHandler. addressId is written by showStatus
 * and read by the update button.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.LotteryGoodsBean;
import com.veldalin.clock.bean.LotteryGoodsReq;
import com.veldalin.clock.bean.LotteryGoodsRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.task.LotteryGoodsSubmitTask;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class LotteryMeDeliveryStatusActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView goodsImage;
	private TextView goodsName;
	private TextView issueIdText;
	private TextView attendText;
	private TextView needText;
	private TextView luckyCodeText;
	private TextView revealTimeText;

	private RelativeLayout progress1Layout;
	private RelativeLayout progress2Layout;
	private RelativeLayout progress3Layout;
	private RelativeLayout progress4Layout;
	private RelativeLayout progress5Layout;

	private TextView time1Text;
	private TextView time2Text;
	private TextView time3Text;
	private TextView time4Text;
	private TextView time5Text;

	private TextView username3Text;
	private TextView mobile3Text;
	private TextView address3Text;
	private TextView username4Text;
	private TextView mobile4Text;
	private TextView address4Text;
	private TextView orderInfo4Text;
	private TextView username5Text;
	private TextView mobile5Text;
	private TextView address5Text;
	private TextView orderInfo5Text;
	private TextView receivedTimeText;

	/**
	 * Stays null when the intent lacks the extra; then nothing is fetched, the header stays empty
	 * and the buttons do nothing.
	 */
	LotteryGoodsBean goods = null;
	/**
	 * Empty until the first status response arrives.
	 */
	private String addressId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lottery_me_delivery_status);
		if (getIntent().hasExtra("lottery_lucky_bean")) {
			goods = (LotteryGoodsBean) getIntent().getSerializableExtra(
					"lottery_lucky_bean");
		}
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean isNetworkAvailable = NetworkUtils
				.checkNetworkWithToast(activity);
		if (isNetworkAvailable) {
			if (goods != null) {
				// The request carries only the goods and issue ids and no delivery status. It is
				// rebuilt on every resume so a choice made on the address page shows on return.
				LotteryGoodsReq request = new LotteryGoodsReq();
				request.setGoodsId(goods.getGoodsId());
				request.setGoodsIssueId(goods.getGoodsIssueId());
				new DeliveryStatusTask(request).execute();
			}
		}
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lottery_me_lucky_delivery_address_btn:
		// Both buttons open the address page without a current address id, so no row there is
		// marked as selected.
		case R.id.lottery_me_lucky_delivery_address_sure:
			if (goods != null) {
				Intent changeIntent = new Intent(this,
						LotteryMeAddressManagerActivity.class);
				changeIntent.putExtra("lottery_goods", goods);
				changeIntent.putExtra("lottery_from_type", 1);
				startActivity(changeIntent);
				playStartAnimation();
			}
			break;
		case R.id.lottery_me_lucky_delivery_address_update:
			if (goods != null) {
				Intent intent = new Intent(this,
						LotteryMeAddressManagerActivity.class);
				intent.putExtra("lottery_goods", goods);
				// Passing the current id lets the address page mark the row now used for delivery.
				intent.putExtra("lottery_addressid", addressId);
				intent.putExtra("lottery_from_type", 1);
				startActivity(intent);
				playStartAnimation();
			}
			break;
		case R.id.lottery_me_lucky_delivery_receive_btn:
			if (goods != null) {
				boolean isNetworkAvailable = NetworkUtils
						.checkNetworkWithToast(activity);
				if (isNetworkAvailable) {
					// submit the receipt of the goods
					LotteryGoodsReq request = new LotteryGoodsReq();
					request.setGoodsId(goods.getGoodsId());
					request.setGoodsIssueId(goods.getGoodsIssueId());
					// "30" is the status that showStatus maps to the final stage.
					request.setDeliveryStatus("30");
					new LotteryGoodsSubmitTask(request, receiveHandler)
							.execute();
				}
			}
			break;
		case R.id.leftButton:
			finish();
			playFinishAnimation();
			break;
		default:
			break;
		}
	}

	private void initViews() {
		ImageView leftImgBtn = (ImageView) findViewById(R.id.leftButtonImg);
		leftImgBtn.setVisibility(View.VISIBLE);
		leftImgBtn.setBackgroundResource(R.drawable.selector_topbar_back);
		TextView leftTitle = (TextView) findViewById(R.id.TextTitle);
		leftTitle.setVisibility(View.VISIBLE);
		leftTitle.setText(getResources().getString(
				R.string.lottery_me_delivery_status));
		goodsImage = (ImageView) findViewById(R.id.lottery_me_image);
		goodsName = (TextView) findViewById(R.id.lottery_me_name);
		issueIdText = (TextView) findViewById(R.id.lottery_me_issue_id);
		attendText = (TextView) findViewById(R.id.lottery_me_lucky_attend);
		needText = (TextView) findViewById(R.id.lottery_me_lucky_need);
		luckyCodeText = (TextView) findViewById(R.id.lottery_me_lucky_code);
		revealTimeText = (TextView) findViewById(R.id.lottery_me_lucky_reveal_time);

		progress1Layout = (RelativeLayout) findViewById(R.id.lottery_me_delivery_status_progress1);
		progress2Layout = (RelativeLayout) findViewById(R.id.lottery_me_delivery_status_progress2);
		progress3Layout = (RelativeLayout) findViewById(R.id.lottery_me_delivery_status_progress3);
		progress4Layout = (RelativeLayout) findViewById(R.id.lottery_me_delivery_status_progress4);
		progress5Layout = (RelativeLayout) findViewById(R.id.lottery_me_delivery_status_progress5);

		time1Text = (TextView) findViewById(R.id.lottery_me_delivery_status_time1);
		time2Text = (TextView) findViewById(R.id.lottery_me_delivery_status_time2);
		time3Text = (TextView) findViewById(R.id.lottery_me_delivery_status_time3);
		time4Text = (TextView) findViewById(R.id.lottery_me_delivery_status_time4);
		time5Text = (TextView) findViewById(R.id.lottery_me_delivery_status_time5);

		username3Text = (TextView) findViewById(R.id.lottery_me_lucky_delivery_username3);
		username4Text = (TextView) findViewById(R.id.lottery_me_lucky_delivery_username4);
		username5Text = (TextView) findViewById(R.id.lottery_me_lucky_delivery_username5);
		mobile3Text = (TextView) findViewById(R.id.lottery_me_lucky_delivery_address_mobile3);
		mobile4Text = (TextView) findViewById(R.id.lottery_me_lucky_delivery_address_mobile4);
		mobile5Text = (TextView) findViewById(R.id.lottery_me_lucky_delivery_address_mobile5);
		address3Text = (TextView) findViewById(R.id.lottery_me_lucky_delivery_address3);
		address4Text = (TextView) findViewById(R.id.lottery_me_lucky_delivery_address4);
		address5Text = (TextView) findViewById(R.id.lottery_me_lucky_delivery_address5);

		orderInfo4Text = (TextView) findViewById(R.id.lottery_me_lucky_delivery_orderinfo4);
		orderInfo5Text = (TextView) findViewById(R.id.lottery_me_lucky_delivery_orderinfo5);
		receivedTimeText = (TextView) findViewById(R.id.lottery_me_lucky_delivery_received_time);

		// Header fields come only from the intent's goods and are not refreshed from the server.
		if (goods != null) {
			ImageLoader.getInstance().displayImage(goods.getPhoto(), goodsImage,
					displayOptions);
			goodsName.setText(goods.getGoodsNm());
			issueIdText.setText(String.format(
					activity.getResources().getString(R.string.lottery_issue_id),
					goods.getGoodsIssueId()));
			attendText.setText(String.format(activity.getResources()
					.getString(R.string.lottery_me_lucky_attend),
					goods.getMeAttendCnt()));
			needText.setText(String.format(activity.getResources().getString(
					R.string.lottery_me_lucky_need), goods.getNeedCnt()));
			luckyCodeText.setText(goods.getLuckyCode());
			String revealTime = TimeUtils.formatTime(goods.getRevealTime());
			revealTimeText.setText(String.format(
					activity.getResources().getString(R.string.reveal_time),
					revealTime));
			// All five stage times show the reveal time; only receivedTimeText gets a time from
			// the server.
			time1Text.setText(revealTime);
			time2Text.setText(revealTime);
			time3Text.setText(revealTime);
			time4Text.setText(revealTime);
			time5Text.setText(revealTime);
		}
	}

	private void showStatus(LotteryGoodsRes item) {
		if (item != null) {
			addressId = item.getAddressId();
			// Every stage is hidden first so at most one shows; a status other than "0", "10",
			// "20" or "30" leaves all five hidden.
			progress1Layout.setVisibility(View.GONE);
			progress2Layout.setVisibility(View.GONE);
			progress3Layout.setVisibility(View.GONE);
			progress4Layout.setVisibility(View.GONE);
			progress5Layout.setVisibility(View.GONE);

			String addressCnt = item.getAddressCnt();
			String deliveryStatus = item.getDeliveryStatus();
			if ("0".equals(deliveryStatus)) {
				// Status "0" is split by address count. An addressCnt of "0" gives stage 1 and "2"
				// gives stage 2.
				int cnt = ClockHelper.parseIntSafe(addressCnt);
				if (cnt <= 0) {
					progress1Layout.setVisibility(View.VISIBLE);
				} else {
					progress2Layout.setVisibility(View.VISIBLE);
				}
			} else if ("10".equals(deliveryStatus)) {
				progress3Layout.setVisibility(View.VISIBLE);
			} else if ("20".equals(deliveryStatus)) {
				progress4Layout.setVisibility(View.VISIBLE);
			} else if ("30".equals(deliveryStatus)) {
				progress5Layout.setVisibility(View.VISIBLE);
			}

			// Stages 3 to 5 each have their own copy of the recipient fields, so all are filled
			// and whichever stage is visible shows them.
			String username = item.getUserNm();
			username3Text.setText(username);
			username4Text.setText(username);
			username5Text.setText(username);
			String mobile = item.getMobile();
			mobile3Text.setText(mobile);
			mobile4Text.setText(mobile);
			mobile5Text.setText(mobile);
			String address = item.getAddress();
			address3Text.setText(address);
			address4Text.setText(address);
			address5Text.setText(address);

			// order info
			String orderStr = item.getPostCompany()
					+ " "
					+ activity.getResources().getString(
							R.string.lottery_me_lucky_delivery_post_orderno)
					+ item.getPostOrderNo();
			orderInfo4Text.setText(orderStr);
			orderInfo5Text.setText(orderStr);
			String receivedTime = TimeUtils.formatTime(item
					.getConfirmTime());
			receivedTimeText.setText(receivedTime);
		}
	}

	private Handler receiveHandler = new LotteryMeDeliveryStatusReloadHandler(
			this);

	class DeliveryStatusTask extends AsyncTask<String, Integer, Boolean> {
		private StateBean state = new StateBean();
		private LotteryGoodsRes result;

		private LotteryGoodsReq request;

		public DeliveryStatusTask(LotteryGoodsReq request) {
			this.request = request;
		}

		@Override
		protected Boolean doInBackground(String... updatetime) {
			// state is passed to the API call but is not read here.
			result = ClockApi.getInstance().fetchDeliveryStatus(request, state);

			if (result != null) {
				return true;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean f) {
			super.onPostExecute(f);
			// A null response leaves the previous display unchanged.
			if (f) {
				showStatus(result);
			}
		}
	}

	private Handler refreshHandler = new LotteryMeDeliveryStatusHandler(this);
}
