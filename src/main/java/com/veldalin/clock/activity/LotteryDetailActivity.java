/*
 * Shows the detail screen for one lottery goods item: a list whose header carries the goods
 * information and whose rows are participants, plus a buy dialog. onCreate reads the goods and
 * issue ids from the intent, builds the views and starts the detail request, whose result reaches
 * showDetail. showDetail hides every state view through hideAllViews and then shows one of three
 * states: open for buying, waiting for the draw with a countdown, or a revealed winner. Values
 * that showDetail stores (remainCount, detailUrl, the winner's id, name and photo) are read later
 * by showBuyDialog and onClick.
 */
package com.veldalin.clock.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.clock.adapter.LotteryAttendAdapter;
import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.GetLotteryAttendBean;
import com.veldalin.clock.bean.GetLotteryDetailBean;
import com.veldalin.clock.bean.GetLotteryDetailRes;
import com.veldalin.clock.listener2.PullDownListener;
import com.veldalin.clock.task.LotteryAttendUserTask;
import com.veldalin.clock.task.LotteryDetailTask;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.CustomImageLoader;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.TimeUtils;
import com.veldalin.clock.view.CarouselImage;
import com.veldalin.clock.view.CircularImage;
import com.veldalin.clock.view.LotteryChronometer;
import com.veldalin.clock.view.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own click listener for buttons and header items, its own item listener for
 * participant rows, and the pull-down listener for pullToRefreshView.
 */
public class LotteryDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullDownListener{
	private TextView goodsNameText, notFinishIssueText;
	private ProgressBar progressBar;
	private TextView allPeopleText, remainderText, blueCountText;
	private RelativeLayout notFinishLayout;
	RelativeLayout notPublishLayout;
	private RelativeLayout publishLayout, imageInfoLayout, pastInfoLayout, shareOrderLayout;
	private TextView myAttendText, grayNothingText;
	private RelativeLayout grayMyLayout;
	private TextView grayAllNumberText;
	LotteryChronometer timerCount;
	private CircularImage luckyHead;		
	private TextView luckyNameText, luckyAttend2Text, luckyTime2Text, luckyNumber2Text;
	private Button notPublishCalculateButton, luckyCalculateButton;
	private TextView publishIssueText;
	private RelativeLayout timerCountLayout;
	private TextView detailMoreOneHoursText;
	
	FrameLayout topBgLayout;
	
	/**
	 * page is the participant page number that loadAttendList sends, starting at 1.
	 */
	int page = 1, listOffset;
	
	String goodsId, issueId;
	
	/**
	 * Set by showDetail as need count minus attend count, so 100 needed and 60 attended gives 40;
	 * showBuyDialog uses it to cap the prefilled quantity.
	 */
	int remainCount;
	String buyLimit;
	
	private String detailUrl, historyUrl;
	
	/**
	 * Holds the most recent buy dialog so that onDestroy can dismiss it if it is still showing.
	 */
	Dialog dialog;
	
	LotteryAttendAdapter attendAdapter;
	ListView listView;
	PullToRefreshView pullToRefreshView;
	
	private RelativeLayout buyLayout;
	
	private RelativeLayout nextLayout;

	private LinearLayout bannerLayout, bannerPointLayout;
	private CarouselImage carousel;
	private List<View> imageViews;
	
	/**
	 * The list handed to attendAdapter in initViews, and the one onItemClick indexes into.
	 */
	List<GetLotteryAttendBean> attendList = new ArrayList<GetLotteryAttendBean>();
	
	boolean isLoading;
	/**
	 * Matches the literal "30" that loadAttendList sends as the page size.
	 */
	private final int pageSize = 30;
	
	private DisplayImageOptions displayOptions3 = ClockHelper.buildDisplayOptions(true, true, 5);
	
	/**
	 * Ten code slots, filled in initViews from gray_number_1 to gray_number_10. showDetail fills
	 * at most the first ten of the user's codes, and hideAllViews hides all ten.
	 */
	private List<TextView> grayNumberTexts = new ArrayList<TextView>();
	
	/**
	 * Copied from the detail result only in the revealed state and empty strings until then; the
	 * winner avatar and name clicks pass these to LotteryPersonActivity.
	 */
	private String luckyUserId = "", luckyUserName = "", luckyUserPhoto = "";
	/**
	 * Added to a clicked list position to get an attendList index. The header sits at position 0,
	 * so position 1 maps to index 0.
	 */
	private int headerOffset = -1;
	
	/**
	 * Used when the intent has no "from" extra.
	 */
	String fromSource = "1";
	
    /**
     * A missing goodsId or issueId extra leaves that field null, and it is sent that way to
     * analytics and to loadDetail. initViews must run before loadDetail because showDetail writes
     * into the views that initViews looks up.
     */
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lottery_detail);
		
		Intent intent = getIntent();
		if (intent.hasExtra("goodsId")) {
			goodsId = intent.getStringExtra("goodsId");
		}
		if (intent.hasExtra("issueId")) {
			issueId = intent.getStringExtra("issueId");
		}
		if (intent.hasExtra("from")) {
			fromSource = intent.getStringExtra("from");
		}
		
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("goodsId", goodsId);
		MobclickAgent.onEvent(activity, "lotteryGoodsDetailEvent", hashMap);
		
		initViews();
		
		loadDetail();
    }
    
    /**
     * Each handler is built with this activity. detailHandler goes to LotteryDetailTask in
     * loadDetail, and attendHandler goes to LotteryAttendUserTask in loadAttendList.
     */
    private Handler detailHandler = new DetailResultHandler(this);
	Handler attendHandler = new AttendUserListHandler(this);
    Handler countdownHandler = new GoToCartHandler(this);
    Handler addCartHandler = new AddCartSuccessHandler(this);
    
    /**
     * Public so other components can signal a data change through onDataChanged; the
     * implementation is a DetailRefreshCallback bound to this activity.
     */
    public LotteryUpdateListener listener = new DetailRefreshCallback(this);
    public interface LotteryUpdateListener{
		void onDataChanged();
	};
    
    Handler updateHandler = new AllCodeHandler(this);
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Paired with the onPause call below so that the analytics library records each visit to
    	// this screen as a session.
    	MobclickAgent.onResume(this);
    }

	@Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

	@Override
    protected void onDestroy() {
    	super.onDestroy();
    	// A dialog still showing when its activity is destroyed leaks its window, so it is
    	// dismissed here first.
    	if (dialog != null && dialog.isShowing()) {
    		dialog.dismiss();
    	}
    	System.gc();
    }
    
    /**
     * Looks up every view that later methods use, and wires the list, the pull-to-refresh view and
     * the click listeners.
     */
    private void initViews() {
    	topBgLayout = (FrameLayout) findViewById(R.id.topbg);
    	topBgLayout.setBackgroundColor(activity.getResources().getColor(R.color.topbar_alarm_bg));
    	
    	ImageView topline = (ImageView)findViewById(R.id.topbar_divide);
    	topline.setVisibility(View.GONE);
    	
    	ImageView leftButton = (ImageView) findViewById(R.id.leftButtonImg);
    	leftButton.setVisibility(View.VISIBLE);
    	leftButton.setBackgroundResource(R.drawable.selector_topbar_back);
    	
    	LayoutInflater infalter = LayoutInflater.from(this);
    	// The header is inflated with no parent, so its children have to be found through
    	// headerView rather than through the activity's findViewById.
    	View headerView = infalter.inflate(R.layout.lottery_detail2, null);
    	
    	bannerLayout = (LinearLayout) headerView.findViewById(R.id.banner_layot);
    	bannerPointLayout = (LinearLayout) headerView.findViewById(R.id.bannerpoint_layot);
    	
    	goodsNameText = (TextView) headerView.findViewById(R.id.goods_name);
    	notFinishIssueText = (TextView) headerView.findViewById(R.id.not_finish_issue);
    	progressBar = (ProgressBar) headerView.findViewById(R.id.progress);
    	allPeopleText = (TextView) headerView.findViewById(R.id.goods_all_people);
    	remainderText = (TextView) headerView.findViewById(R.id.goods_remainder);
    	blueCountText = (TextView) headerView.findViewById(R.id.blue_count);
    	notFinishLayout = (RelativeLayout) headerView.findViewById(R.id.not_finish_layout);
    	notPublishLayout = (RelativeLayout) headerView.findViewById(R.id.not_publish_layout);
    	publishLayout = (RelativeLayout) headerView.findViewById(R.id.publish_layout);
    	imageInfoLayout = (RelativeLayout) headerView.findViewById(R.id.image_info_layout);
    	pastInfoLayout = (RelativeLayout) headerView.findViewById(R.id.past_info_layout);
    	shareOrderLayout = (RelativeLayout) headerView.findViewById(R.id.share_order_layout);
    	buyLayout = (RelativeLayout) headerView.findViewById(R.id.buy_layout);
    	timerCount = (LotteryChronometer) headerView.findViewById(R.id.timer_count);
    	timerCountLayout = (RelativeLayout) headerView.findViewById(R.id.timer_count_layout);
    	detailMoreOneHoursText = (TextView) headerView.findViewById(R.id.detail_more_one_hours);
    	myAttendText = (TextView) headerView.findViewById(R.id.my_attend);
    	grayNothingText = (TextView) headerView.findViewById(R.id.gray_nothing);
    	grayMyLayout = (RelativeLayout) headerView.findViewById(R.id.gray_my_layout);
    	luckyHead = (CircularImage) headerView.findViewById(R.id.lucky_head);
    	luckyNameText = (TextView) headerView.findViewById(R.id.lucky_name);
    	luckyAttend2Text = (TextView) headerView.findViewById(R.id.lucky_attend2);
    	luckyTime2Text = (TextView) headerView.findViewById(R.id.lucky_time2);
    	luckyNumber2Text = (TextView) headerView.findViewById(R.id.lucky_number2);
    	notPublishCalculateButton = (Button) headerView.findViewById(R.id.not_publish_calculate);
    	luckyCalculateButton = (Button) headerView.findViewById(R.id.lucky_calculate);
    	publishIssueText = (TextView) headerView.findViewById(R.id.publish_issue);
    	TextView grayNumber1 = (TextView) headerView.findViewById(R.id.gray_number_1);
    	TextView grayNumber2 = (TextView) headerView.findViewById(R.id.gray_number_2);
    	TextView grayNumber3 = (TextView) headerView.findViewById(R.id.gray_number_3);
    	TextView grayNumber4 = (TextView) headerView.findViewById(R.id.gray_number_4);
    	TextView grayNumber5 = (TextView) headerView.findViewById(R.id.gray_number_5);
    	TextView grayNumber6 = (TextView) headerView.findViewById(R.id.gray_number_6);
    	TextView grayNumber7 = (TextView) headerView.findViewById(R.id.gray_number_7);
    	TextView grayNumber8 = (TextView) headerView.findViewById(R.id.gray_number_8);
    	TextView grayNumber9 = (TextView) headerView.findViewById(R.id.gray_number_9);
    	TextView grayNumber10 = (TextView) headerView.findViewById(R.id.gray_number_10);
    	grayAllNumberText = (TextView) headerView.findViewById(R.id.gray_all_number);
    	
    	grayNumberTexts.add(grayNumber1);
    	grayNumberTexts.add(grayNumber2);
    	grayNumberTexts.add(grayNumber3);
    	grayNumberTexts.add(grayNumber4);
    	grayNumberTexts.add(grayNumber5);
    	grayNumberTexts.add(grayNumber6);
    	grayNumberTexts.add(grayNumber7);
    	grayNumberTexts.add(grayNumber8);
    	grayNumberTexts.add(grayNumber9);
    	grayNumberTexts.add(grayNumber10);
    	
    	attendAdapter = new LotteryAttendAdapter(this, attendList);
    	
    	pullToRefreshView = (PullToRefreshView) findViewById(R.id.lottery_detail_pull_refresh_view);
    	pullToRefreshView.setOnHeaderRefreshListener(this);
    	
    	LayoutInflater inflater = LayoutInflater.from(activity);
    	View footerView = inflater.inflate(R.layout.listview_footer, null);
    	
    	listView = (ListView) findViewById(R.id.detail_listview);
    	// Footer and header are both added before setAdapter, which older ListView versions
    	// require. The header then takes position 0, which onItemClick skips.
    	listView.addFooterView(footerView);
    	
    	listView.addHeaderView(headerView);
    	listView.setAdapter(attendAdapter);
    	listView.setOnScrollListener(new LotteryDetailScrollListener(this));
    	
    	// This replaces the buyLayout reference taken from the header above; hideAllViews and
    	// showDetail use this later reference.
    	buyLayout = (RelativeLayout) findViewById(R.id.buy_layout);
    	Button buyButton = (Button) findViewById(R.id.join_button);
    	Button buyCartButton = (Button) findViewById(R.id.cart_button);
    	
    	nextLayout = (RelativeLayout) findViewById(R.id.next_layout);
    	TextView nextText = (TextView) findViewById(R.id.next);
    	
    	// imageInfoLayout is not registered here; showDetail gives it its own listener each time a
    	// detail arrives.
    	buyButton.setOnClickListener(this);
    	buyCartButton.setOnClickListener(this);
    	listView.setOnItemClickListener(this);
    	nextText.setOnClickListener(this);
    	luckyHead.setOnClickListener(this);
    	luckyNameText.setOnClickListener(this);
    	pastInfoLayout.setOnClickListener(this);
    	shareOrderLayout.setOnClickListener(this);
    }
    
    /**
     * Dispatches on view id. Both buy buttons open the same dialog, and the flag chooses which
     * confirm button the dialog shows.
     */
    public void onClick(View view) {
		switch (view.getId()) {
		case R.id.join_button:
			showBuyDialog(true);
			break;
			
		case R.id.cart_button:
			showBuyDialog(false);
			break;
			
		case R.id.next:
			// Only goodsId is passed, so in the new screen issueId stays null and its loadDetail
			// request sends no issue.
			Intent intent1 = new Intent(activity, LotteryDetailActivity.class);
			intent1.putExtra("goodsId", goodsId);
			startActivity(intent1);
			break;
			
		case R.id.lucky_head:
		// Uses the winner fields stored by showDetail; before a reveal they are empty strings.
		case R.id.lucky_name:
			Intent intent20 = new Intent(activity, LotteryPersonActivity.class);
			intent20.putExtra("user_id", luckyUserId);
			intent20.putExtra("user_name", luckyUserName);
			intent20.putExtra("user_photo", luckyUserPhoto);
			startActivity(intent20);
			playStartAnimation();
			break;
			
		case R.id.image_info_layout:
			Intent intent2 = new Intent(this, LotteryWebActivity.class);
			intent2.putExtra("type", "1");
			intent2.putExtra("url", detailUrl);
			startActivity(intent2);
			playStartAnimation();
			break;
			
		case R.id.past_info_layout:
			Intent intent3 = new Intent(this, LotteryPastRevealActivity.class);
			intent3.putExtra("goods_id", goodsId);
			startActivity(intent3);
			playStartAnimation();
			break;
			
		case R.id.share_order_layout:
			Intent intent5 = new Intent(activity, LotteryShareOrderActivity.class);
			intent5.putExtra("goodsId", goodsId);
			startActivity(intent5);
			playStartAnimation();
			break;
			
		case R.id.leftButton:
			finish();
			playFinishAnimation();
			break;

		default:
			break;
		}
	}
    
    /**
     * Does nothing unless the network check passes, and that check shows its own toast. The
     * parameter order is goodsId, then issueId.
     */
    final void loadDetail() {
		if (NetworkUtils.checkNetworkWithToast(this)) {
			String[] params = new String[2];
			params[0] = goodsId;
    		params[1] = issueId;
			new LotteryDetailTask(detailHandler).execute(params);
		}
	}
    
    /**
     * Sends goodsId, issueId, the current page as a string and the page size. The reply goes to
     * attendHandler.
     */
    final void loadAttendList() {
		if (NetworkUtils.checkNetworkWithToast(this)) {
			String[] params = new String[4];
			params[0] = goodsId;
			params[1] = issueId;
    		params[2] = page + "";
   			params[3] = "30";
			new LotteryAttendUserTask(attendHandler).execute(params);
    	}
	}
    
    /**
     * Resets every state-dependent view to GONE, so that showDetail only has to turn on the views
     * for the current state and nothing from an earlier result stays visible.
     */
    private void hideAllViews() {
    	buyLayout.setVisibility(View.GONE);
    	nextLayout.setVisibility(View.GONE);
    	
    	notFinishLayout.setVisibility(View.GONE);
    	notPublishLayout.setVisibility(View.GONE);
    	publishLayout.setVisibility(View.GONE);
    	
    	grayMyLayout.setVisibility(View.GONE);
    	for (int i = 0; i < grayNumberTexts.size(); i++) {
    		grayNumberTexts.get(i).setVisibility(View.GONE);
    	}
    	grayAllNumberText.setVisibility(View.GONE);
    	grayNothingText.setVisibility(View.GONE);
    }
    
    // Lets the detail result handler show a loaded detail.
    static void deliverDetail(LotteryDetailActivity detailActivity, GetLotteryDetailRes lotteryDetail) {
    	detailActivity.showDetail(lotteryDetail);
    }
    
    /**
     * A null result returns before anything is hidden, so the previous display stays as it was.
     */
    void showDetail(GetLotteryDetailRes lotteryDetail) {
    	if (lotteryDetail == null) return;
    	hideAllViews();
    	
    	int i;
    	
    	Long startCode = lotteryDetail.getStartCode();
    	
		// The carousel is rebuilt only when the result has photos; with no photos the earlier
		// carousel, if any, stays in place.
		if (lotteryDetail.getPhotoList() != null && lotteryDetail.getPhotoList().size() != 0) {
			if (imageViews == null) {
				imageViews = new ArrayList<View>();
			}
			imageViews.clear();
			
			for (i = 0; i < lotteryDetail.getPhotoList().size(); i++) {
				ImageView carouselImage = new ImageView(this);
				
				carouselImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				ImageLoader.getInstance().displayImage(((GetLotteryDetailBean) lotteryDetail.getPhotoList().get(i)).getUrl(), carouselImage, displayOptions3);
				carouselImage.setOnClickListener(new LotteryDetailClickListener(this));
				imageViews.add(carouselImage);
			}
			
			// The old carousel and both banner containers are emptied first, so repeated results
			// do not stack carousels or indicator points.
			if (carousel != null) carousel.removeAllViews();
			
			bannerLayout.removeAllViews();
			bannerPointLayout.removeAllViews();
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			carousel = new CarouselImage(this);
			carousel.setLayoutParams(params);
			// bannerPointLayout is handed to the new carousel, which is why it was cleared just
			// above.
			carousel.setData(imageViews, 5000, bannerPointLayout, null, null, false);
			bannerLayout.addView(carousel);
			
			carousel.setCarouselListener(carouselListener);
		}
		
		goodsNameText.setText(lotteryDetail.getGoodsNm());
		progressBar.setMax(100);
		
		// These two counts drive both the totals shown and remainCount.
		int needCount = ClockHelper.parseIntSafe(lotteryDetail.getNeedCnt());
		int attendCount = ClockHelper.parseIntSafe(lotteryDetail.getAttendCnt());
		
		allPeopleText.setText(needCount + "");
		remainCount = needCount - attendCount;
		remainderText.setText(remainCount + "");
		// Shows the issueId from the intent, not the one in the result.
		blueCountText.setText(this.issueId);
		detailUrl = lotteryDetail.getDetailUrl();
		historyUrl = lotteryDetail.getHistoryUrl();
		
		// A blank own-attend count shows the "nothing" text; otherwise the user's codes are
		// listed.
		if (ClockHelper.isBlank(lotteryDetail.getMeAttendCnt())) {
			grayNothingText.setVisibility(View.VISIBLE);
		} else {
			grayMyLayout.setVisibility(View.VISIBLE);
			
			myAttendText.setText(lotteryDetail.getMeAttendCnt());
			List<Long> attendList = lotteryDetail.getAttendList();
			int attendListSize = attendList.size();
			// Each code is startCode plus the stored offset, so a startCode of 10000001 with an
			// entry of 5 shows 10000006. The loop stops at whichever is smaller, the list size or
			// the ten slots.
			for (i = 0; i < attendListSize && i < 10; i++) {
				grayNumberTexts.get(i).setVisibility(View.VISIBLE);
				grayNumberTexts.get(i).setText((startCode + attendList.get(i)) + "");
			}
			// When the user holds more than ten codes, the "all numbers" text appears so the rest
			// can be reached.
			if (ClockHelper.parseIntSafe(lotteryDetail.getMeAttendCnt()) > 10) {
				grayAllNumberText.setVisibility(View.VISIBLE);
				grayAllNumberText.setOnClickListener(new LoadFirstPageClickListener(this));
			}
		}
		
		// Parsed once and used by the last two branches. The states are checked in order: not
		// finished, then still counting down, then revealed.
		long countDown = ClockHelper.parseLongSafe(lotteryDetail.getCountDown());
		if (lotteryDetail.getIsFinish().equals("0")) {
			notFinishLayout.setVisibility(View.VISIBLE);
			// The intent's issueId wins when it is present; otherwise the issue id from the result
			// is shown.
			if (! ClockHelper.isBlank(this.issueId)) {
				notFinishIssueText.setText(this.issueId);
			} else {
				notFinishIssueText.setText(lotteryDetail.getGoodsIssueId());
			}
			// Float division keeps the fraction, so 60 attended of 100 needed gives 0.6 and a
			// progress of 60. Integer division would give 0.
			float progress = ClockHelper.parseFloatSafe(lotteryDetail.getAttendCnt()) / ClockHelper.parseFloatSafe(lotteryDetail.getNeedCnt());
			progressBar.setProgress((int)(progress * 100));
			buyLayout.setVisibility(View.VISIBLE);
		} else if (countDown > 0) {
			notPublishLayout.setVisibility(View.VISIBLE);
			nextLayout.setVisibility(View.VISIBLE);
			// The countdown time and the finish listener are set even when the timer is then
			// stopped by the one-hour check below.
			timerCount.setCountDownTime(countDown);
			timerCount.setOnCountDownFinishListener(new CountdownFinishListener(this));
			AppLogger.logDebug("test_log1", "Lottery : count down : LotteryDetailActivity : countDown = " + countDown);
			
			// One hour or more left: show the text instead of a running timer
			if (countDown >= 3600000L) {
				timerCountLayout.setVisibility(View.GONE);
				detailMoreOneHoursText.setVisibility(View.VISIBLE);
				timerCount.stopCountDown();
			} else {
				timerCountLayout.setVisibility(View.VISIBLE);
				detailMoreOneHoursText.setVisibility(View.GONE);
				timerCount.startCountDown();
			}
			
			notPublishCalculateButton.setOnClickListener(new CalculateLinkClickListener(this));
		} else {
			// Only the revealed state stores the winner fields that the avatar and name clicks
			// use.
			if (lotteryDetail.getIsReveal().equals("1") && countDown <= 0) {
				luckyUserId = lotteryDetail.getLuckyUserId();
				luckyUserName = lotteryDetail.getLuckyUserNm();
				luckyUserPhoto = lotteryDetail.getLuckyUserPhoto();
				
				publishLayout.setVisibility(View.VISIBLE);
				nextLayout.setVisibility(View.VISIBLE);
				publishIssueText.setText(this.issueId);
				CustomImageLoader.getInstance().displayImage2(lotteryDetail.getLuckyUserId(), lotteryDetail.getLuckyUserPhoto(), luckyHead);
				luckyNameText.setText(lotteryDetail.getLuckyUserNm());
				luckyAttend2Text.setText(lotteryDetail.getLuckyAttendCnt());
				luckyTime2Text.setText(TimeUtils.formatDateTime(lotteryDetail.getRevealTime()));
				luckyNumber2Text.setText(lotteryDetail.getLuckyCode());

				luckyCalculateButton.setOnClickListener(new CalculateButtonClickListener(this));
			}
		}
		
		// The listener is replaced on every call and holds this particular result.
		imageInfoLayout.setOnClickListener(new DetailUrlClickListener(this, lotteryDetail));
	}
    
	/**
	 * Builds a fresh dialog on each call and keeps it in the dialog field. Only one of the two
	 * confirm buttons is made visible, depending on buyNow.
	 */
	public void showBuyDialog(boolean buyNow) {
		dialog = new Dialog(this, R.style.popActivityStyle);
		dialog.setContentView(R.layout.lottery_detail_dialog);
		dialog.show();
		// The back key can cancel the dialog, but a touch outside it does not.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		
		RelativeLayout parent = (RelativeLayout) dialog.findViewById(R.id.detail_buy_layout);
		ImageView buyDeleteButton = (ImageView) dialog.findViewById(R.id.left_button);
		ImageView buyAddButton = (ImageView) dialog.findViewById(R.id.right_button);
		EditText buyCountEdit = (EditText) dialog.findViewById(R.id.buy_edit);
		RelativeLayout buyButton = (RelativeLayout) dialog.findViewById(R.id.buy_layout);
		RelativeLayout buyCartButton = (RelativeLayout) dialog.findViewById(R.id.cart_layout);
		RelativeLayout parent1 = (RelativeLayout) dialog.findViewById(R.id.bottom_layout);
		ImageView imageClose = (ImageView) dialog.findViewById(R.id.close);
		
		if (buyNow) {
			buyButton.setVisibility(View.VISIBLE);
		} else {
			buyCartButton.setVisibility(View.VISIBLE);
		}
		
		// The prefilled quantity is the smaller of the purchase limit and the remaining count, so
		// a limit of "50" with 40 remaining shows 40.
		int buyCountLimit = ClockHelper.parseIntSafe(buyLimit);
		if (buyCountLimit > remainCount) {
			buyCountLimit = remainCount;
		}
		
		buyCountEdit.setText(buyCountLimit + "");
		
		// The outer layout and the close icon each get a listener. bottom_layout has its own
		// listener, so taps on it are handled there and do not reach the outer layout.
		parent.setOnClickListener(new DismissDialogClickListener(this));
		imageClose.setOnClickListener(new CloseDialogClickListener(this));
		parent1.setOnClickListener(new NoOpClickListener(this));
		// The decrement, increment, buy, cart and editor listeners all share the same EditText, so
		// each one works on the quantity currently typed.
		buyDeleteButton.setOnClickListener(new EditDecrementClickListener(this, buyCountEdit));
		buyAddButton.setOnClickListener(new EditIncrementClickListener(this, buyCountEdit));
		buyButton.setOnClickListener(new BuyNowClickListener(this, buyCountEdit));
		buyCartButton.setOnClickListener(new AddToCartClickListener(this, buyCountEdit));
		buyCountEdit.setOnEditorActionListener(new QuantityEditorActionListener(this ,buyCountEdit));
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The work is posted on the refresh view with a 100 ms delay rather than run inside the
		// callback.
		pullToRefreshView.postDelayed(new NextPageRunnable(this), 100);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header, and any position beyond the list size, such as the footer, is
		// ignored. With 30 rows, position 30 reads index 29 and position 31 returns.
		int listSize = attendList == null ? 0 : attendList.size();
		// Position 0 is the list header
		if (position > listSize || position == 0) {
			return;
		}
		
		GetLotteryAttendBean user = attendList.get(headerOffset + position);
		if (user == null) return;
		Intent intent = new Intent(activity, LotteryPersonActivity.class);
		intent.putExtra("user_id", user.getUserId());
		intent.putExtra("user_name", user.getNickNm());
		intent.putExtra("user_photo", user.getSphoto());
		startActivity(intent);
		playStartAnimation();
	}
	
	/**
	 * Field initializers run when the activity is constructed, before onCreate, so this listener
	 * is already set whenever showDetail attaches it to a carousel.
	 */
	CarouselImage.CarouselListener carouselListener = new LotteryDetailCarouselListener(this);
}
