/*
 * Shows the lottery "me" menu with four red-dot counters and opens a sub-screen for each entry.
 * Every onResume, if the network check passes, it reads two start times from preferences (the
 * current time if none is stored) and runs LoadLotteryCountTask, which calls ClockApi.fetchMeCount
 * with them. On success, showRedDots hides all four dots and then shows each one whose count is
 * above zero. Opening the reveal or lucky entry first saves the current time under the same
 * preference key, so the next count request starts from when that screen was last opened.
 */
package com.veldalin.clock.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.LotteryGoodsReq;
import com.veldalin.clock.bean.LotteryGoodsRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.manager.ActivityNavigator;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.PreferenceHelper;
import com.umeng.analytics.MobclickAgent;

public class LotteryMeActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private TextView ongoingDot;
	private TextView revealDot;
	private TextView luckyDot;
	private TextView shareOrderDot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lottery_me);

		initViews();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Counts are refreshed on every resume, so coming back from a sub-screen updates the dots.
		if (NetworkUtils.checkNetworkWithToast(activity)) {
			// The two times are read with getString2 but saved below with putString under the same
			// keys.
			String tmpStartRevealTime = PreferenceHelper.getString2(
                    "start_reveal_time",
					"" + app.getCurrentTime());
            String starLuckyTime = PreferenceHelper.getString2(
                    "start_lucky_time", "" + app.getCurrentTime());

			LotteryGoodsReq reqBean = new LotteryGoodsReq();
			reqBean.setStartRevealTime(tmpStartRevealTime);
			reqBean.setStartLuckyTime(starLuckyTime);
			LoadLotteryCountTask task = new LoadLotteryCountTask(reqBean);
			task.execute();
		}
		// Analytics resume runs even when the network check fails and no counts are fetched.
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
		case R.id.leftButton: {
			finish();
			playFinishAnimation();
			break;
		}

		case R.id.lottery_me_ongoing: {
			ActivityNavigator.getInstance().openActivity(
					this,
					com.veldalin.clock.activity.LotteryMeOngoingActivity.class,
					false);
			break;
		}

		case R.id.lottery_me_reveal: {
			// Saving before opening means that, on return, onResume sends this time as the reveal
			// start time.
			PreferenceHelper.putString("start_reveal_time",
					"" + app.getCurrentTime());
            ActivityNavigator.getInstance().openActivity(
                    this,
                    com.veldalin.clock.activity.LotteryMeRevealActivity.class,
                    false);
            break;
		}

		case R.id.lottery_me_lucky: {
			PreferenceHelper.putString("start_lucky_time",
					"" + app.getCurrentTime());
            ActivityNavigator.getInstance().openActivity(
                    this,
                    com.veldalin.clock.activity.LotteryMeLuckyActivity.class,
                    false);
            break;
		}

		case R.id.lottery_person_address:
			ActivityNavigator
					.getInstance()
					.openActivity(this,
							com.veldalin.clock.activity.LotteryMeAddressManagerActivity.class,
							false);
			break;
		// The share-order entry saves no timestamp, unlike reveal and lucky.
		case R.id.lottery_share_order:
			ActivityNavigator
					.getInstance()
					.openActivity(this,
							com.veldalin.clock.activity.LotteryMyShareOrderActivity.class,
							false);
			break;

		default:
			break;
		}
	}

	private void initViews() {
		ImageView leftButtonImg = (ImageView) findViewById(R.id.leftButtonImg);
		leftButtonImg.setVisibility(View.VISIBLE);
		leftButtonImg.setBackgroundResource(R.drawable.selector_topbar_back);

		TextView textTitle = (TextView) findViewById(R.id.TextTitle);
		textTitle.setVisibility(View.VISIBLE);
		textTitle.setText(getResources().getString(R.string.lottery_me_title));

		ongoingDot = (TextView) findViewById(R.id.lottery_me_ongoing_reddot);
		revealDot = (TextView) findViewById(R.id.lottery_me_reveal_reddot);
		luckyDot = (TextView) findViewById(R.id.lottery_me_lucky_reddot);
		shareOrderDot = (TextView) findViewById(R.id.share_order_reddot);
	}

	private void showRedDots(LotteryGoodsRes res) {
		// Hiding every dot first ensures a count that is zero, missing or unparseable clears a dot
		// shown on a previous resume.
		ongoingDot.setVisibility(View.GONE);
		revealDot.setVisibility(View.GONE);
		luckyDot.setVisibility(View.GONE);
		shareOrderDot.setVisibility(View.GONE);

		if (res != null) {

			String ongoing = res.getOngoingCnt();
			String reveal = res.getRevealCnt();
			String lucky = res.getLuckyCnt();
			String share = res.getShowRecordCnt();

			// The raw string is shown as received once it parses above zero; "3" shows "3", while
			// "0" keeps the dot hidden.
			if (ClockHelper.parseIntSafe(ongoing) > 0) {
				ongoingDot.setVisibility(View.VISIBLE);
				ongoingDot.setText(ongoing);
			}

			if (ClockHelper.parseIntSafe(reveal) > 0) {
				revealDot.setVisibility(View.VISIBLE);
				revealDot.setText(reveal);
			}

			if (ClockHelper.parseIntSafe(lucky) > 0) {
				luckyDot.setVisibility(View.VISIBLE);
				luckyDot.setText(lucky);
			}

			if (ClockHelper.parseIntSafe(share) > 0) {
				shareOrderDot.setVisibility(View.VISIBLE);
				shareOrderDot.setText(share);
			}
		}
	}

	private class LoadLotteryCountTask extends
			AsyncTask<String, Void, Boolean> {
		private LotteryGoodsRes result;
		private StateBean state = new StateBean();
		private LotteryGoodsReq request;

		public LoadLotteryCountTask(LotteryGoodsReq req) {
			this.request = req;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			super.onPostExecute(success);

			// A failed fetch leaves the dots as the previous successful fetch set them.
			if (success) {
				showRedDots(result);
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			result = ClockApi.getInstance().fetchMeCount(request, state);

			return (result != null) ? true : false;
		}
	}
}
