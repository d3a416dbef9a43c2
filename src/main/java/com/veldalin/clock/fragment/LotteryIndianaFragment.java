/*
 * Lists lottery goods in a grid whose header holds four shortcut entries, four category tabs, a
 * banner carousel and a rotating winner broadcast. onCreateView wires these views, starts
 * LoadDataTask to fetch banners and recent winners together, and calls loadGoods for page 1 of
 * selectedType. LotteryGoodsTask is given goodsResultHandler, which stops the spinner and passes a
 * result to applyGoodsResult, the only method here that changes goodsList. pageNo, selectedType,
 * loading and refreshing are package-visible state shared with the helper listeners and handlers.
 * While winners exist, a Timer posts to refreshHandler every 5 seconds, and onDestroy stops both
 * that timer and the banner auto-scroll.
 */
package com.veldalin.clock.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.clock.activity.BannerCommonActivity;
import com.veldalin.clock.activity.LotteryGoodsClassActivity;
import com.veldalin.clock.activity.LotteryGoodsClassRecommendActivity;
import com.veldalin.clock.activity.LotteryShareOrderActivity;
import com.veldalin.clock.activity.R;
import com.veldalin.clock.adapter.BannerPagerAdapter;
import com.veldalin.clock.adapter.LotteryGoodsAdapter;
import com.veldalin.clock.bean.LotteryBannerBean;
import com.veldalin.clock.bean.LotteryGoodsBean;
import com.veldalin.clock.bean.LotteryGoodsReq;
import com.veldalin.clock.bean.LotteryGoodsRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.listener2.DrawableColorsListener;
import com.veldalin.clock.listener2.ObservableScrollListener;
import com.veldalin.clock.listener2.PullDownListener;
import com.veldalin.clock.listener2.PullUpListener;
import com.veldalin.clock.listener2.StartStopListener;
import com.veldalin.clock.manager.ActivityNavigator;
import com.veldalin.clock.task.LotteryGoodsTask;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.view.AutoScrollViewPager;
import com.veldalin.clock.view.HeaderGridView;
import com.veldalin.clock.view.ObservableScrollView;
import com.veldalin.clock.view.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class LotteryIndianaFragment extends Fragment implements View.OnClickListener,PullDownListener,PullUpListener, ObservableScrollListener{
	/**
	 * Host activity read through getActivity(), which is null until the fragment is attached, so
	 * onCreate reads it again.
	 */
	Context activityContext;
	int position;
	PullToRefreshView pullRefreshView;
	
	private HeaderGridView goodsGridView;
	private LotteryGoodsAdapter goodsAdapter;
	private RelativeLayout emptyView;
	private TextView footerText;
	private View headerView;
	
	private AutoScrollViewPager bannerPager;
	private BannerPagerAdapter bannerAdapter;
	private LinearLayout indicatorLayout;
	/**
	 * Page count reported by the banner adapter's getRealCount, used to map the pager's position
	 * onto an indicator dot.
	 */
	private int bannerPageCount;
	
	private LinearLayout bannerLayout;
	
	private RelativeLayout type1Layout,type2Layout,type3Layout,type4Layout;
	private RelativeLayout headerLayout1,headerLayout2,headerLayout3,headerLayout4;
	
	private TextView type1Text,type2Text,type3Text,type4Text;
	private ImageView type1Divider,type2Divider,type3Divider,type4Divider;
	
	private DisplayImageOptions imageOptions = ClockHelper.buildDisplayOptions(true, true, 1);

	private ImageView squareImage;
	private AnimationDrawable squareAnimation;
	
	boolean refreshing = false;		//刷新后是否滚动列表
	/**
	 * Page last requested; loadGoods resets it to 1, and applyGoodsResult treats page 1 as a
	 * replace rather than an append.
	 */
	int pageNo = 1;
	/**
	 * Selected category tab, normally 1 to 4 and sent as the request type; updateTypeTabs treats
	 * any value other than 2, 3 or 4 like 1.
	 */
	int selectedType = 1;
	/**
	 * True from loadGoods until LotteryIndianaHandler receives its next message, which then hides
	 * the spinner once.
	 */
	boolean loading = false;
	private List<LotteryGoodsBean> goodsList = new ArrayList<LotteryGoodsBean>();
	private List<LotteryBannerBean> bannerList = new ArrayList<LotteryBannerBean>();
	
	/**
	 * Handler() binds to the Looper of the thread that constructs the fragment, so goods results
	 * are handled on that thread.
	 */
	Handler goodsResultHandler = new LotteryIndianaHandler(LotteryIndianaFragment.this);
	
	private RelativeLayout broadcastLayout;
	private TextView broadcastText;
	List<LotteryGoodsBean> broadcastGoodsList;
	LotteryGoodsBean broadcastGoods;
	/**
	 * Number of winners in broadcastGoodsList, set only when LoadDataTask finds a non-empty list.
	 */
	int broadcastCount = 0;
	int broadcastIndex = 0;
	/**
	 * A Timer cannot be rescheduled after cancel(), and a task instance can only be scheduled
	 * once, so LoadDataTask replaces both each time it starts the broadcast loop.
	 */
	private Timer broadcastTimer = new Timer();
	private TimerTask broadcastTimerTask = new BroadcastRefreshTask(LotteryIndianaFragment.this);
	/**
	 * Ticks from the Timer thread arrive here as message 0 and are handled on the constructing
	 * thread's Looper rather than on the Timer thread.
	 */
	Handler refreshHandler = new LotteryTimerHandler(LotteryIndianaFragment.this);
	
	/**
	 * Optional; notified with onStart after header entries 2 and 4 open their screen, and
	 * null-checked there.
	 */
	StartStopListener callback;
	
	/**
	 * Passed to LotteryGoodsAdapter along with goodsListener; both stay null under the no-arg
	 * constructor.
	 */
	private Handler handler;
	private DrawableColorsListener goodsListener;
	
	/**
	 * Used when the system re-creates the fragment, so callback, handler and goodsListener then
	 * stay null.
	 */
	public LotteryIndianaFragment() {
		initContext();
	}
	
	public LotteryIndianaFragment(StartStopListener callback,Handler handler,DrawableColorsListener goodsListener) {
		initContext();
		this.callback = callback;
		this.handler = handler;
		this.goodsListener = goodsListener;
	}
	
	public void initContext() {
		activityContext = getActivity();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is attached by now, so this fills activityContext, which the constructor's
		// call left null; the analytics event needs it.
		initContext();
		MobclickAgent.onEvent(activityContext, "EnterLotteryIndiana");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lottery_list_indiana, container, false);
		// The footer layout is inflated with no parent and only its text view is kept; it stays
		// hidden until applyGoodsResult sees a short page.
		footerText = (TextView) LayoutInflater.from(activityContext).inflate(R.layout.listview_footer, null).findViewById(R.id.footer_txt);
		footerText.setVisibility(View.GONE);
		
		// PullToRefreshView
		pullRefreshView = (PullToRefreshView) view.findViewById(R.id.lottery_pull_refresh_view);
		// This fragment is both the pull-up and the pull-down listener; each callback posts a
		// delayed loader.
		pullRefreshView.setPullUpListener(this);
		pullRefreshView.setPullDownListener(this);
		
		// GridView
		goodsGridView = (HeaderGridView) view.findViewById(R.id.lottery_gridview);
		emptyView = (RelativeLayout) view.findViewById(R.id.lottery_empty);
		// The empty view starts visible and stays so until a result with goods arrives.
		emptyView.setVisibility(View.VISIBLE);
		headerView = LayoutInflater.from(activityContext).inflate(R.layout.lottery_list_indiana_headerview, null);
		// Header rows scroll with the grid; all the header widgets below are looked up in
		// headerView, not in view.
		goodsGridView.addHeaderView(headerView);
		
		headerLayout1 = (RelativeLayout) headerView.findViewById(R.id.indiana_header_layout1);
		headerLayout2 = (RelativeLayout) headerView.findViewById(R.id.indiana_header_layout2);
		headerLayout3 = (RelativeLayout) headerView.findViewById(R.id.indiana_header_layout3);
		headerLayout4 = (RelativeLayout) headerView.findViewById(R.id.indiana_header_layout4);
		headerLayout1.setOnClickListener(this);
		headerLayout2.setOnClickListener(this);
		headerLayout3.setOnClickListener(this);
		headerLayout4.setOnClickListener(this);
		
		//---- 商品分类
		type1Layout = (RelativeLayout) headerView.findViewById(R.id.indiana_type1_layout);
		type2Layout = (RelativeLayout) headerView.findViewById(R.id.indiana_type2_layout);
		type3Layout = (RelativeLayout) headerView.findViewById(R.id.indiana_type3_layout);
		type4Layout = (RelativeLayout) headerView.findViewById(R.id.indiana_type4_layout);
		type1Layout.setOnClickListener(this);
		type2Layout.setOnClickListener(this);
		type3Layout.setOnClickListener(this);
		type4Layout.setOnClickListener(this);
		
		type1Text = (TextView) headerView.findViewById(R.id.indiana_type1_txt);
		type2Text = (TextView) headerView.findViewById(R.id.indiana_type2_txt);
		type3Text = (TextView) headerView.findViewById(R.id.indiana_type3_txt);
		type4Text = (TextView) headerView.findViewById(R.id.indiana_type4_txt);
		type1Divider = (ImageView) headerView.findViewById(R.id.indiana_type1_divide);
		type2Divider = (ImageView) headerView.findViewById(R.id.indiana_type2_divide);
		type3Divider = (ImageView) headerView.findViewById(R.id.indiana_type3_divide);
		type4Divider = (ImageView) headerView.findViewById(R.id.indiana_type4_divide);
		
		// 中奖滚动栏
		broadcastLayout = (RelativeLayout) headerView.findViewById(R.id.lottery_broadcast_layout);
		broadcastText = (TextView) headerView.findViewById(R.id.lottery_broadcast_content);
		broadcastLayout.setOnClickListener(new LotteryIssueClickListener(LotteryIndianaFragment.this));
		
		//---- 设置列表适配器,用于显示列表
		goodsAdapter = new LotteryGoodsAdapter(activityContext, goodsList,handler,goodsListener);
		goodsGridView.setAdapter(goodsAdapter);
		// With both flags false, PauseOnScrollListener keeps images loading during scroll and
		// fling, and forwards scroll events to LotteryScrollListener.
		goodsGridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),false,false,new LotteryScrollListener(LotteryIndianaFragment.this)));
		
		// 动画
		squareImage = (ImageView) view.findViewById(R.id.oneday_square_image);
		// The cast requires the layout to give this image an AnimationDrawable; showLoading and
		// hideLoading start and stop it.
		squareAnimation = (AnimationDrawable) squareImage.getDrawable();
		
		// 滚动图片
		bannerLayout = (LinearLayout) headerView.findViewById(R.id.auto_view_pager_indiana_layout);
		// The banner area stays hidden until LoadDataTask returns at least one banner.
		bannerLayout.setVisibility(View.GONE);
		
		bannerPager = (AutoScrollViewPager) headerView.findViewById(R.id.auto_view_pager);
		indicatorLayout = (LinearLayout) headerView.findViewById(R.id.indicator);
		
		//---- 加载网络数据：banner和历史中奖信息
		if (NetworkUtils.checkNetworkWithToast(activityContext)) {
			new LoadDataTask().execute();						// 加载banner和中奖数据
		}
		
		loadGoods();											// 加载产品列表
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(activityContext);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Stops the spinner while hidden; loading stays true, so the next goods result still goes
		// through the hide step.
		hideLoading();
		MobclickAgent.onPause(activityContext);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops banner paging and cancels the broadcast timer so no further ticks are scheduled
		// for refreshHandler.
		bannerPager.pauseAutoScroll();
		broadcastTimer.cancel();
		AppLogger.logDebug("test_log1", "LotteryAcitivity : FragmentLotteryIndiana : 6666 : onDestroy ");
	}
	
	@Override
	public void onFooterLoad(PullToRefreshView view) {
		// Pull-up waits 1000 ms before its loader runs on the view's thread.
		pullRefreshView.postDelayed(new LotteryFirstPageLoader(LotteryIndianaFragment.this), 1000);
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down waits only 100 ms before its loader runs.
		pullRefreshView.postDelayed(new LotteryNextPageLoader(LotteryIndianaFragment.this), 100);
	}
	
	@Override
	public void onClick(View v) {
		// Header entries 1 to 4 open other screens; type layouts 1 to 4 switch the category and
		// reload page 1.
		switch (v.getId()) {
		case R.id.indiana_header_layout1:
			ActivityNavigator.getInstance().openActivity(getActivity(), LotteryGoodsClassActivity.class, false);
			break;
		case R.id.indiana_header_layout2:
			Intent itHelp = new Intent(activityContext, LotteryGoodsClassRecommendActivity.class);
			// The recommend screen receives the type as the string "6".
			itHelp.putExtra("type", "6");
			startActivity(itHelp);
			if (callback!=null) {
				callback.onStart();
			}
			break;
		case R.id.indiana_header_layout3:
			ActivityNavigator.getInstance().openActivity(getActivity(), LotteryShareOrderActivity.class, false);
			break;
		case R.id.indiana_header_layout4:
			Intent intent = new Intent(activityContext, BannerCommonActivity.class);
			intent.putExtra("banner_title", activityContext.getResources().getString(R.string.indiana_header_txt4));
			intent.putExtra("banner_url", "http://www.alarmhelp.example/changjian/");
			startActivity(intent);
			if (callback!=null) {
				callback.onStart();
			}
			break;
		case R.id.indiana_type1_layout:
			// The type is set first because updateTypeTabs and loadGoods both read selectedType.
			selectedType = 1;
			updateTypeTabs();
			loadGoods();
			break;
		case R.id.indiana_type2_layout:
			selectedType = 2;
			updateTypeTabs();
			loadGoods();
			break;
		case R.id.indiana_type3_layout:
			selectedType = 3;
			updateTypeTabs();
			loadGoods();
			break;
		case R.id.indiana_type4_layout:
			selectedType = 4;
			updateTypeTabs();
			loadGoods();
			break;
		default:
			break;
		}
	}
	
	//---- 加载当前商品类型的第一页商品列表（点击标签时也会调到这里）
	public void loadGoods() {
		// With no network nothing changes: pageNo, loading and the spinner stay as they were.
		if (NetworkUtils.checkNetworkWithToast(activityContext)) {
			// Page 1 makes applyGoodsResult replace goodsList instead of appending to it.
			pageNo = 1;
			// Set before the task starts so the handler knows it has to hide the spinner.
			loading = true;
			showLoading();
			LotteryGoodsReq req = new LotteryGoodsReq();
			req.setType("" + selectedType);
			req.setNo("" + pageNo);
			// Page size 30 must match the 30 in applyGoodsResult, which reads any shorter page as
			// the last one.
			req.setSize("30");
			// goodsResultHandler is handed to the task; LotteryIndianaHandler applies a what-0
			// message to the list.
			new LotteryGoodsTask(req, goodsResultHandler).execute();
		}
	}

	/**
	 * 
	 * 显示动画
	 * 
	 */
	private void showLoading() {
		// The null checks make showLoading and hideLoading no-ops before onCreateView has set the
		// views.
		if (squareImage != null) {
			squareImage.setVisibility(View.VISIBLE);
		}
		if (squareAnimation != null) {
			squareAnimation.start();
		}
	}

	/**
	 * 
	 * 隐藏动画
	 * 
	 */
	final void hideLoading() {
		if (squareImage != null) {
			squareImage.setVisibility(View.GONE);
		}
		if (squareAnimation != null) {
			squareAnimation.stop();
		}
	}
	
	/**
	 * Applies one page of goods: a null response is a failed request, and a non-null one is merged
	 * according to pageNo. Example: page 1 with 12 goods clears the list, adds 12, sets hasMore
	 * false and shows the footer; page 2 with 30 goods appends 30 and keeps hasMore true.
	 */
	void applyGoodsResult(LotteryGoodsRes responseResult) {
		// Stays true on failure, so a failed request keeps the footer hidden and passes true to
		// onLoadComplete.
		boolean hasMore = true;
		if (responseResult == null) {					// 失败，第1页时清空列表
			if (pageNo == 1) {
				goodsList.clear();
			}
			goodsAdapter.notifyDataSetChanged();
		} else {									// 成功，填充列表
			List<LotteryGoodsBean> currentPageList = responseResult.getGoodsList();
			int currentPageSize = currentPageList == null ? 0 : currentPageList.size();
			// An empty later page leaves the list untouched; an empty page 1 (another type with no
			// goods) clears it.
			if (currentPageSize > 0) {
				if (pageNo == 1) {					// 如果是第1页（刷新），先清空列表，再加载
					goodsList.clear();
				}
				goodsList.addAll(currentPageList);
				goodsAdapter.notifyDataSetChanged();
			} else if (pageNo == 1) {
				goodsList.clear();
				goodsAdapter.notifyDataSetChanged();
			}
			// A null page list counts as more being available; only a non-null list shorter than
			// 30 ends paging, so a page of exactly 30 still reports more.
			hasMore = currentPageList != null && currentPageList.size() < 30 ? false	// 不足30条数据，说明没有更多了
					: true;
			
			// refreshing is cleared only on a non-null response; after a failure it stays set for
			// the next result.
			if (refreshing) {				// 如果是刷新，有数据时滚动列表
				if (currentPageSize > 0) {
					// Nudges the grid 100 pixels with a 0 ms duration.
					goodsGridView.smoothScrollBy(100, 0);
				}
				refreshing = false;
			}
		}
		
		// 处理空界面
		int size = goodsList == null ? 0 : goodsList.size();
		if (size <= 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		
		if (hasMore) {
			footerText.setVisibility(View.GONE);
		} else {
			footerText.setVisibility(View.VISIBLE);
		}
		// onLoadComplete gets the same hasMore that decided the footer.
		pullRefreshView.onLoadComplete(hasMore);
	}
	
	//---- 更新标签的UI选中状态
	private void updateTypeTabs() {
		// default comes first but only catches values other than 2, 3 and 4, including 1; each
		// case colors one tab, shows its divider, and dims and hides the other three.
		switch (selectedType) {
		default:
			type1Text.setTextColor(activityContext.getResources().getColor(R.color.topbar_title));
			type1Divider.setVisibility(View.VISIBLE);
			type2Text.setTextColor(activityContext.getResources().getColor(R.color.coins_topup_unselect));
			type3Text.setTextColor(activityContext.getResources().getColor(R.color.coins_topup_unselect));
			type4Text.setTextColor(activityContext.getResources().getColor(R.color.coins_topup_unselect));
			type2Divider.setVisibility(View.GONE);
			type3Divider.setVisibility(View.GONE);
			type4Divider.setVisibility(View.GONE);
			break;
		case 2:
			type2Text.setTextColor(activityContext.getResources().getColor(R.color.topbar_title));
			type2Divider.setVisibility(View.VISIBLE);
			type1Text.setTextColor(activityContext.getResources().getColor(R.color.coins_topup_unselect));
			type3Text.setTextColor(activityContext.getResources().getColor(R.color.coins_topup_unselect));
			type4Text.setTextColor(activityContext.getResources().getColor(R.color.coins_topup_unselect));
			type1Divider.setVisibility(View.GONE);
			type3Divider.setVisibility(View.GONE);
			type4Divider.setVisibility(View.GONE);
			break;
		case 3:
			type3Text.setTextColor(activityContext.getResources().getColor(R.color.topbar_title));
			type3Divider.setVisibility(View.VISIBLE);
			type1Text.setTextColor(activityContext.getResources().getColor(R.color.coins_topup_unselect));
			type2Text.setTextColor(activityContext.getResources().getColor(R.color.coins_topup_unselect));
			type4Text.setTextColor(activityContext.getResources().getColor(R.color.coins_topup_unselect));
			type1Divider.setVisibility(View.GONE);
			type2Divider.setVisibility(View.GONE);
			type4Divider.setVisibility(View.GONE);
			break;
		case 4:
			type4Text.setTextColor(activityContext.getResources().getColor(R.color.topbar_title));
			type4Divider.setVisibility(View.VISIBLE);
			type1Text.setTextColor(activityContext.getResources().getColor(R.color.coins_topup_unselect));
			type2Text.setTextColor(activityContext.getResources().getColor(R.color.coins_topup_unselect));
			type3Text.setTextColor(activityContext.getResources().getColor(R.color.coins_topup_unselect));
			type1Divider.setVisibility(View.GONE);
			type2Divider.setVisibility(View.GONE);
			type3Divider.setVisibility(View.GONE);
			break;
		}
	}
	
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x,	int y, int oldx, int oldy) {
	}
	
	/**
	 * bannerList must be filled first, since the indicator dots are built from it; pages then
	 * change every 5000 ms.
	 */
	private void startBannerPager() {
		createIndicators();
		bannerAdapter = new LotteryViewPagerAdapter(LotteryIndianaFragment.this, activityContext);
		bannerPager.setAdapter(bannerAdapter);
		
		// Read after setAdapter; onPageSelected takes the pager position modulo this count, so it
		// must describe the same banners as the dots.
		bannerPageCount = bannerAdapter.getRealCount();
		AppLogger.logDebug("test_log1", "LotteryAcitivity : FragmentLotteryIndiana : 2222 : autoViewPagerStart : realPageCount = " + bannerPageCount);
		bannerPager.setInterval(5000);
		bannerPager.setOnPageChangeListener(new BannerPageChangeListener());
		bannerPager.setSpeedFactor(10);
		bannerPager.startAutoScroll();
	}
	
	/**
	 * Builds one full-size, center-cropped ImageView per banner in bannerList order; each view's
	 * tag is its index and its click listener holds that banner's bean. Images load through
	 * ImageLoader with imageOptions, so they may appear after the views are returned.
	 */
	final List<View> createBannerViews() {
		List<View> imageViews = new ArrayList<View>();
		for (int i = 0; i < bannerList.size(); i++) {
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			ImageView imageView = new ImageView(activityContext);
			imageView.setLayoutParams(layoutParams);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LotteryBannerBean bean = bannerList.get(i);
			String lotteryImageUrl = bean.getImg();
			ImageLoader.getInstance().displayImage(lotteryImageUrl, imageView, imageOptions);
			imageView.setTag(i);
			imageView.setOnClickListener(new LotteryBannerClickListener(LotteryIndianaFragment.this, bean));
			imageViews.add(imageView);
		}
		AppLogger.logDebug("test_log1", "LotteryAcitivity : FragmentLotteryIndiana : 1111 : addView : size = " + (imageViews == null? 0 : imageViews.size()));
		return imageViews;
	}
	
	/**
	 * One 12 by 12 pixel dot per banner with 4 pixel margins is appended to indicatorLayout; only
	 * the first starts focused.
	 */
	private void createIndicators() {
		for (int i = 0; i < bannerList.size(); i++) {
			View view = new View(activityContext);
			view.setBackgroundResource(R.drawable.page_indicator_unfocused);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(12, 12);
			layoutParams.setMargins(4, 4, 4, 4);
			if (i==0) {
				view.setBackgroundResource(R.drawable.page_indicator_focused);
			}
			indicatorLayout.addView(view, layoutParams);
		}
	}
	
	/**
	 * Highlights the dot for the selected page by mapping pager positions onto banner indices.
	 */
	public class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int position) {
		}
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int position) {
			// Example: with 3 banners, position 7 gives dot 1.
			int pos = position % bannerPageCount;
			AppLogger.logDebug("test_log1", "LotteryAcitivity : FragmentLotteryIndiana : 3333 : onPageSelected : position = " + position + ", pos = " + pos + ", indicator.count = " + indicatorLayout.getChildCount());
			// Every dot is reset first, so only one stays focused.
			for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
				indicatorLayout.getChildAt(i).setBackgroundResource(
						R.drawable.detail_unfocused);
			}
			indicatorLayout.getChildAt(pos).setBackgroundResource(
					R.drawable.detail_focused);
		}
	}
	
	/**
	 * Fetches banners and recent winners in one background pass, then updates both header sections
	 * in onPostExecute on the UI thread.
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, Boolean> {
		private StateBean bannerState;
		private StateBean goodsState;
		private LotteryGoodsRes bannerResult;
		private LotteryGoodsRes goodsResult;
		private List<LotteryBannerBean> banners;
		
		public LoadDataTask() {
			goodsResult = null;
			banners = null;
			
			bannerState = new StateBean();
			goodsState = new StateBean();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Both fetches run one after the other on the worker thread; the winner fetch runs
			// even if the banner fetch fails.
			bannerResult = ClockApi.getInstance().fetchBanner(bannerState);
			goodsResult = ClockApi.getInstance().fetchLuckyGoods(goodsState);
			if (bannerResult!=null) {
				banners = bannerResult.getBannerList();
				// The Boolean result only means at least one banner exists; winners are judged
				// separately in onPostExecute.
				if (banners!=null && banners.size()>0 ) {
					return true;
				}
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// banner
			if (result) {
				bannerLayout.setVisibility(View.VISIBLE);
				// The banner list is replaced, not appended, before the pager is started from it.
				bannerList.clear();
				bannerList.addAll(banners);
				AppLogger.logDebug("test_log1", "LotteryAcitivity : FragmentLotteryIndiana : 0000 : GetLotteryBannerTask : size = " + bannerList.size());
				startBannerPager();
			} else {
				bannerLayout.setVisibility(View.GONE);
			}
			// 历史中奖
			if (goodsResult!=null) {
				// Stored on the fragment, where it outlives this task.
				broadcastGoodsList = goodsResult.getGoodsList();
				if (broadcastGoodsList!=null && !broadcastGoodsList.isEmpty()) {
					broadcastLayout.setVisibility(View.VISIBLE);
					broadcastCount = broadcastGoodsList.size();
					// 开启定时器，每5秒轮询一次. A timer or task can't be scheduled twice or after
					// cancel(), so each load starts a fresh pair, and none once the fragment is gone.
					if (isAdded()) {
						broadcastTimer.cancel();
						broadcastTimer = new Timer();
						broadcastTimerTask = new BroadcastRefreshTask(LotteryIndianaFragment.this);
						broadcastTimer.schedule(broadcastTimerTask, 0, 5000);
					}
				} else {
					// When the list is null or empty the layout's visibility is left unchanged.
					broadcastTimer.cancel();
				}
			} else {
				// A failed winner fetch hides the bar and stops any running rotation.
				broadcastLayout.setVisibility(View.GONE);
				broadcastTimer.cancel();
			}
		}
	}
	
	/**
	 * Shows one winner as text1, space, nickname, space, text3, space, prize name, and colors the
	 * padded nickname and the prize. Example: if text1 has 5 characters and the name is "Al", the
	 * first span covers 5 to 9, including both spaces. A null bean is ignored and the previous
	 * text stays.
	 */
	void showBroadcast(LotteryGoodsBean bean) {
		if (bean!=null) {
			String text1 = activityContext.getResources().getString(R.string.lottery_broadcast_content1);
			String name = bean.getNickNm();
			
			String timeStr = ClockHelper.formatLotteryBroadcast(bean.getRevealTime());
			// The formatted reveal time is filled into the third string's format placeholder.
			String text3 = String.format(activityContext.getResources().getString(R.string.lottery_broadcast_content3), timeStr);
			
			String prizeName = bean.getGoodsNm();
			
			StringBuilder sb = new StringBuilder("");
			
			sb.append(text1);
			int index1Start = sb.length();
			sb.append(" " + name +" ");
			int index1End = sb.length();
			sb.append(text3 + " ");
			int index2Start = sb.length();
			sb.append(prizeName);
			int index2End = sb.length();
			String string = sb.toString();
			
			SpannableStringBuilder builder = new SpannableStringBuilder(string);
			ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#35adc6"));
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#35adc6"));
            // INCLUSIVE_INCLUSIVE spans also cover text later inserted at their edges; both spans
            // use the same color but need separate objects, since a span object can cover only one
            // range.
            builder.setSpan(colorSpan1, index1Start, index1End, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(colorSpan2, index2Start, index2End, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            broadcastText.setText(builder);
		}
	}

}
