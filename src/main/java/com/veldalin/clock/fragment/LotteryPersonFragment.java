/*
 * Shows the lottery goods a user has attended. onCreateView builds the list with a footer and an
 * empty view, then loadGoods checks the network, starts a spinning square animation and runs
 * LoadGoodsTask. That task fetches the list through ClockApi off the main thread and hands it to
 * onGoodsLoaded on the main thread. GoodsAdapter binds each bean to a row with an ongoing half
 * (countdown and progress) and a finished half (lucky user). It also wires the separate click
 * listener classes, which reach back through the adapter's fragment field for the context,
 * startActivity and the StartStopListener.
 */
package com.veldalin.clock.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.LotteryGoodsBean;
import com.veldalin.clock.bean.LotteryGoodsReq;
import com.veldalin.clock.bean.LotteryGoodsRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.listener2.StartStopListener;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.view.LotteryChronometer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LotteryPersonFragment extends Fragment {
	
	private ListView listView;
	private ImageView squareImage;
	private TextView footerText;
	private AnimationDrawable squareAnimation;
	private GoodsAdapter adapter;
	/**
	 * Package-visible so the click listeners can build intents with it. It is read again in
	 * onCreate because getActivity() returns null until the fragment is attached.
	 */
	Context context;
	/**
	 * The adapter's backing list. onGoodsLoaded fills it in place, so the adapter keeps reading
	 * the same object.
	 */
	private List<LotteryGoodsBean> goodsList = new ArrayList<LotteryGoodsBean>();
	private DisplayImageOptions imageOptions = ClockHelper.buildDisplayOptions(true, true, 1);
	private MyApplication app = MyApplication.getInstance();
	/**
	 * Sent as the core user in the request and compared with each bean's lucky user id to mark
	 * wins. It stays empty when the no-argument constructor is used.
	 */
	private String userId = "";
	
	/**
	 * Gets onStart after a click listener launches an activity; it may be null, so every caller
	 * checks first.
	 */
	StartStopListener listener;
	
	/**
	 * Android recreates fragments through this public no-argument constructor; userId then stays
	 * empty and listener stays null.
	 */
	public LotteryPersonFragment(){
		initContext();
	}

	public LotteryPersonFragment(String userId, StartStopListener listener){
		initContext();
		this.userId = userId;
		this.listener = listener;
	}
	
	/**
	 * Caches the host activity. Called before attachment, it stores null, so onCreate calls it
	 * again.
	 */
	public void initContext() {
		this.context = getActivity();
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initContext();
		MobclickAgent.onEvent(context, "EnterFragmentLotteryPersonAttend");
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// The footer holds the attend-limit text; onGoodsLoaded makes it visible only when 50 or
		// more goods arrive.
		View foot = LayoutInflater.from(context).inflate(R.layout.listview_footer, null);
		footerText = (TextView) foot.findViewById(R.id.footer_txt);
		footerText.setBackgroundColor(Color.WHITE);
		footerText.setTextSize(10);
		footerText.setTextColor(context.getResources().getColor(R.color.coins_topup_unselect));
		footerText.setText(context.getResources().getString(R.string.lottery_person_attend_limit_toast));
		View root = inflater.inflate(R.layout.lottery_person_attend, null);
		listView = (ListView)root.findViewById(R.id.lottery_person_listview);
		
		View emptyView = root.findViewById(R.id.empty);
		TextView emptyText = (TextView) root.findViewById(R.id.emptyText);
		emptyText.setText(context.getResources().getString(R.string.lottery_person_attend_empty));
		listView.setEmptyView(emptyView);
		
		listView.addFooterView(foot);
		adapter = new GoodsAdapter();
		listView.setAdapter(adapter);
		
		squareImage = (ImageView)root.findViewById(R.id.oneday_square_image);
		// The image's drawable is cast to AnimationDrawable, so the layout has to supply one. It
		// must be set before loadGoods, because showLoading reads it.
		squareAnimation = (AnimationDrawable) squareImage.getDrawable();
		
		// Loading runs again each time the view is created.
		loadGoods();
		
		return root;
	}
	
	public void loadGoods() {
		// Returns early when the network check fails, leaving the list and loader as they are.
		if(!NetworkUtils.checkNetworkWithToast(context)){
			return;
		}
		
		showLoading();
		
		LotteryGoodsReq req = new LotteryGoodsReq();
		req.setCoreUser(userId);
		LoadGoodsTask loadGoodsTask = new LoadGoodsTask(req);
		loadGoodsTask.execute();
	}

	/**
	 * Fetches on a background thread and updates views in onPostExecute on the main thread. Each
	 * loadGoods call builds a new task, since an AsyncTask can run only once.
	 */
	private class LoadGoodsTask extends AsyncTask<Void, Void, Boolean> {
		/**
		 * Passed to fetchUserAttendList with the request; nothing here reads it afterwards.
		 */
		private StateBean state = new StateBean();
		private LotteryGoodsReq request = null;
		private LotteryGoodsRes response = null;

		public LoadGoodsTask(LotteryGoodsReq req) {
			request = req;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			response = ClockApi.getInstance().fetchUserAttendList(request, state);
			// Success means only that the response is non-null.
			return response != null ? true : false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			// The loader is hidden on success and on failure alike; a failed fetch leaves the old
			// rows on screen.
			hideLoading();
			if (result) {
				onGoodsLoaded(response);
			}
		}
	}
	
	/**
	 * Footer visibility follows the response size: for example, 49 goods hide the limit text and
	 * 50 show it. Rows are replaced only when at least one goods arrives, so an empty or missing
	 * list keeps the current rows.
	 */
	private void onGoodsLoaded(LotteryGoodsRes res) {
		// This local shadows the field, which is reached through this below.
		List<LotteryGoodsBean> goodsList = res.getGoodsList();
		int size = goodsList == null ? 0 : goodsList.size();
		
		if(size < 50) {
			footerText.setVisibility(View.GONE);
		} else {
			footerText.setVisibility(View.VISIBLE);
		}
		
		if (size > 0) {
			this.goodsList.clear();
			this.goodsList.addAll(goodsList);
			adapter.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * Binds goodsList to rows. The click and countdown listeners receive the adapter so they can
	 * reach the fragment through it.
	 */
	class GoodsAdapter extends BaseAdapter 
	{
		// the owning fragment, used by the item click listeners
		final LotteryPersonFragment fragment = LotteryPersonFragment.this;
		/**
		 * The moment the adapter was built. getView subtracts the time since then from each server
		 * countdown, so rows bound later show less time left.
		 */
		private long createTime = System.currentTimeMillis();
		
		private GoodsAdapter() {}
		
		@Override
		public int getCount() {
			return goodsList != null ? goodsList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			LotteryGoodsBean item = null;
			
			// Positions past the end return the last item: with 3 goods, position 5 gives index 2.
			// Negative positions or an empty list give null.
			if (position >= 0 && (goodsList != null) && (goodsList.size() != 0)) {
				int size = goodsList.size();
				item = position >= size ? goodsList.get(size - 1) 
										: goodsList.get(position);
			}
			
			return item;
		}

		@Override
		public long getItemId(int position) {
			// The id is the position itself, with negative positions mapped to 0.
			return position < 0 ? 0 : position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row looks up its child views once and stores them as the view's tag. A
			// recycled row reuses that holder, so every view below is set again on each bind.
			if(convertView == null) 
			{
				LayoutInflater inflater = LayoutInflater.from(context);
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.lottery_person_attend_adapter,
											   null);
				holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.fragmnet_attend_item);
				holder.ongoingContainer  = (LinearLayout) convertView.findViewById(R.id.lottery_person_ongoing_layout);
				holder.finishContainer = (LinearLayout) convertView.findViewById(R.id.lottery_person_finish_layout);
				
				holder.reveal2Layout = (RelativeLayout) convertView.findViewById(R.id.lottery_me_reveal_layout2);
				holder.reveal3Layout = (RelativeLayout) convertView.findViewById(R.id.lottery_me_reveal_layout3);
				
				holder.ongoingLayout = (RelativeLayout) convertView.findViewById(R.id.ongoing_layout);
				holder.ongoingMoreHours = (TextView) convertView.findViewById(R.id.ongoing_more_one_hours);
				holder.meImage = (ImageView) convertView.findViewById(R.id.lottery_me_image);
				holder.meName = (TextView) convertView.findViewById(R.id.lottery_me_name);
				holder.meIssueId = (TextView) convertView.findViewById(R.id.lottery_me_issue_id);
				holder.meAttend = (TextView) convertView.findViewById(R.id.lottery_me_attend);
				holder.countdown = (LotteryChronometer) convertView.findViewById(R.id.ongoing_countdown);
				holder.ongoingNeedCnt  = (TextView) convertView.findViewById(R.id.ongoing_need_cnt);
				holder.ongoingRemainder  = (TextView) convertView.findViewById(R.id.ongoing_remainder);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.ongoing_progress_bar);
				holder.nextBuyButton = (Button) convertView.findViewById(R.id.lottery_next_buy);
				holder.addButton  = (Button) convertView.findViewById(R.id.ongoing_add);
				
				holder.congratulationImage = (ImageView)convertView.findViewById(R.id.lottery_congratulation);
				holder.meImage1 = (ImageView) convertView.findViewById(R.id.lottery_me_image1);
				holder.meName1 = (TextView) convertView.findViewById(R.id.lottery_me_name1);
				holder.meIssueId1 = (TextView) convertView.findViewById(R.id.lottery_me_issue_id1);
				holder.meAttend1 = (TextView) convertView.findViewById(R.id.lottery_me_attend1);
				holder.luckyCode = (TextView) convertView.findViewById(R.id.lottery_me_lucky_code);
				holder.revealUsernameLayout = (RelativeLayout) convertView.findViewById(R.id.reveal_lucky_username_layout);
				holder.luckyUsername = (TextView) convertView.findViewById(R.id.reveal_lucky_username);
				holder.luckyAttendCnt = (TextView) convertView.findViewById(R.id.lottery_lucky_attend_cnt);
				holder.nextBuyButton1 = (Button) convertView.findViewById(R.id.lottery_next_buy1);
				
				convertView.setTag(holder);
			} else 
			{
				holder = (ViewHolder)convertView.getTag();
			}
			
			LotteryGoodsBean bean = goodsList.get(position);
			// isReveal "0" shows the ongoing half; any other value, null included, shows the
			// finished half.
			if("0".equals(bean.getIsReveal())) {
				holder.ongoingContainer.setVisibility(View.VISIBLE);
				holder.finishContainer.setVisibility(View.GONE);
			} else {
				holder.ongoingContainer.setVisibility(View.GONE);
				holder.finishContainer.setVisibility(View.VISIBLE);
			}
			
			// 设置倒计时
			long countDown =  ClockHelper.parseLongSafe(bean.getCountDown()) - (System.currentTimeMillis() - createTime);
			holder.countdown.setCountdown(countDown);
			// Replaced on every bind, so the listener from the row's previous content is dropped.
			holder.countdown.setCountdownListener(new GoodsCountdownListener(this, holder));
			// isFinish "0" shows reveal3 with the timer stopped. A revealed row whose time has run
			// out does the same. Every other row shows reveal2, and the time left decides the
			// timer state.
			if("0".equals(bean.getIsFinish())) {
				holder.reveal2Layout.setVisibility(View.GONE);
				holder.reveal3Layout.setVisibility(View.VISIBLE);
				holder.countdown.stopCountdown();
			} else  if("1".equals(bean.getIsReveal()) && countDown <= 0) {
				holder.reveal2Layout.setVisibility(View.GONE);
				holder.reveal3Layout.setVisibility(View.VISIBLE);	
				holder.countdown.stopCountdown();
				
			} else {
				holder.reveal2Layout.setVisibility(View.VISIBLE);
				holder.reveal3Layout.setVisibility(View.GONE);
				
				AppLogger.logDebug("test_log1", "Lottery : count down : "
						+ "LotteryMeOngoingActivity : countDown = " + countDown);
				
				// One hour or more, such as 4000000 ms, shows the more-hours text with the timer
				// stopped. Less than an hour, such as 3000000 ms, shows the ticking countdown, and
				// GoodsCountdownListener handles its end.
				if (countDown >= 1*60*60*1000) {
		
					holder.ongoingLayout.setVisibility(View.GONE);
					holder.ongoingMoreHours.setVisibility(View.VISIBLE);
					holder.countdown.stopCountdown();
				} else {
					
					holder.ongoingLayout.setVisibility(View.VISIBLE);
					holder.ongoingMoreHours.setVisibility(View.GONE);
					holder.countdown.startCountdown();
				}
			}
			
			ImageLoader.getInstance().displayImage(bean.getPhoto(), holder.meImage,
					imageOptions);
			holder.meName.setText(bean.getGoodsNm());
			holder.meIssueId.setText(
				String.format(context.getResources().getString(R.string.lottery_issue_id),
								bean.getGoodsIssueId())
		    );
			holder.meAttend.setText(
					String.format(context.getResources().getString(R.string.lottery_me_attend), 
							bean.getMeAttendCnt())
			);
			int needCnt = ClockHelper.parseIntSafe(bean.getNeedCnt());
			int attendCnt = ClockHelper.parseIntSafe(bean.getAttendCnt());
			holder.ongoingNeedCnt.setText(String.format(context.getResources().getString(R.string.lottery_cart_need), needCnt));
			// The remainder is need minus attend: 100 needed and 37 attended shows 63.
			holder.ongoingRemainder.setText((needCnt-attendCnt)+"");
			// Max is set before progress, so the progress is measured against this row's need
			// count.
			holder.progressBar.setMax(needCnt);
			holder.progressBar.setProgress(attendCnt);
			
			// Both ongoing buttons open the detail screen with the same rule: the issue id is sent
			// only when isFinish is "0".
			holder.nextBuyButton.setOnClickListener(new OngoingDetailClickListener(this, bean));
			holder.addButton.setOnClickListener(new FinishedDetailClickListener(this, bean));
			
			ImageLoader.getInstance().displayImage(bean.getPhoto(), holder.meImage1,
					imageOptions);
			// Rows won by this fragment's user get the congratulation background and image. Other
			// rows are reset to white with the image hidden, which recycled rows need.
			if(userId.equals(bean.getLuckyUserId())) {
				holder.finishContainer.setBackgroundColor(context.getResources().getColor(R.color.lottery_congratulation_bg));
				holder.congratulationImage.setVisibility(View.VISIBLE);
			} else {
				holder.finishContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
				holder.congratulationImage.setVisibility(View.GONE);
			}
			holder.meName1.setText(bean.getGoodsNm());
			holder.meIssueId1.setText(
					String.format(context.getResources().getString(R.string.lottery_issue_id), 
									      bean.getGoodsIssueId())
					);
			holder.meAttend1.setText(
					String.format(context.getResources().getString(R.string.lottery_me_attend), 
							bean.getMeAttendCnt())
				);
			holder.luckyCode.setText(
					String.format(context.getResources().getString(R.string.reveal_lucky_code),
									bean.getLuckyCode())
			);
			holder.luckyUsername.setText(bean.getLuckyUserNm());
			holder.luckyAttendCnt.setText(
					String.format(context.getResources().getString(R.string.reveal_lucky_attend_cnt),
									bean.getLuckyAttendCnt())
			);
			
			// The finished half's next-buy button opens the detail screen with a blank issue id.
			// The whole row opens it with this row's issue id, and the lucky-user area opens that
			// user's page.
			holder.nextBuyButton1.setOnClickListener(new DetailNoIssueClickListener(this, bean));
			
			holder.itemLayout.setOnClickListener(new DetailIssueIdClickListener(this, bean));
			
			holder.revealUsernameLayout.setOnClickListener(new LuckyUserClickListener(this, bean));
			
			return convertView;
		}
		
		/**
		 * Caches a row's child views. Fields ending in 1 are bound from the same bean as their
		 * unsuffixed counterparts, for the finished half.
		 */
		class ViewHolder 
		{
			RelativeLayout itemLayout;
			
			LinearLayout ongoingContainer;
			LinearLayout finishContainer;
			
			RelativeLayout reveal2Layout;
			RelativeLayout reveal3Layout;
			
			RelativeLayout ongoingLayout;
			TextView ongoingMoreHours;
			ImageView meImage;
			
			TextView meName;
			TextView meIssueId;
			TextView meAttend;
			TextView ongoingNeedCnt;
			TextView ongoingRemainder;
			ProgressBar progressBar;
			LotteryChronometer countdown;
			Button nextBuyButton;
			Button addButton;
			
			ImageView congratulationImage;
			ImageView meImage1;
			TextView meName1;
			TextView meIssueId1;
			TextView meAttend1;
			TextView luckyCode;
			RelativeLayout revealUsernameLayout;
			TextView luckyUsername;
			TextView luckyAttendCnt;
			Button nextBuyButton1;
		}
	}
	
	/**
	 * The null checks let this run before onCreateView has set the loading views.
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
	 * Undoes showLoading; onPostExecute calls it whatever the result.
	 */
	private void hideLoading() {
		if (squareImage != null) {
			squareImage.setVisibility(View.GONE);
		}
		if (squareAnimation != null) {
			squareAnimation.stop();
		}
	}
}
