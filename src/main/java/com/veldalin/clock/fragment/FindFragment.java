/*
 * Drives the discovery tab: a title bar whose head image toggles a sliding menu, four entry rows
 * that open other screens, badges for circle news and unread couple messages, and an
 * auto-scrolling banner carousel. Banner data comes from two JSON strings in preferences.
 * loadBanners merges them into bannerList, startBanner attaches a FindBannerAdapter that calls
 * back into buildBannerViews, and each page gets a BannerClickListener. Two broadcast receivers,
 * registered in onCreate and unregistered in onDestroy on the same context, refresh the head image
 * and reload the banners. onResume re-reads the badge and lottery state each time the tab returns.
 */
package com.veldalin.clock.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.clock.activity.LotteryActivity;
import com.veldalin.clock.activity.OnedayActivity;
import com.veldalin.clock.activity.R;
import com.veldalin.clock.activity.RecordCoupleActivity;
import com.veldalin.clock.activity.RecordMainActivity;
import com.veldalin.clock.adapter.BannerPagerAdapter;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.AlarmBoutiqueActivityBean;
import com.veldalin.clock.bean.CommonActivityBean;
import com.veldalin.clock.bean.CoupleStateBean;
import com.veldalin.clock.bean.UserSimple;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.listener2.StartStopListener;
import com.veldalin.clock.manager.ActivityNavigator;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.CustomImageLoader;
import com.veldalin.clock.utils.PreferenceHelper;
import com.veldalin.clock.utils.TimeUtils;
import com.veldalin.clock.view.AutoScrollViewPager;
import com.veldalin.clock.view.CircularImage;
import com.veldalin.clock.view.SlidingMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends Fragment implements View.OnClickListener {
    // 运营活动轮播相关
    private AutoScrollViewPager bannerPager;
    /**
     * Rebuilt on every startBanner call, so it follows the current bannerList.
     */
    private BannerPagerAdapter bannerAdapter;
    private LinearLayout indicatorLayout;
    private LinearLayout bannerLayout;
    /**
     * Banners currently shown; loadBanners clears and refills it in place, and the adapter, the
     * indicators and the page listener all read it.
     */
    private List<CommonActivityBean> bannerList;
    /**
     * Page count reported by the adapter; BannerPageListener uses it to map a pager position back
     * to an indicator dot.
     */
    private int realPageCount; // 实际的页面数量

    private CircularImage headImage;
    private ImageView headRedDot;

    private CircularImage coupleHeadImage;
    private ImageView coupleHeadDot;

    private CircularImage leftHeadImage;
    /**
     * Package-private so LeftButtonClickListener2 and LeftImageReceiver can show or hide it.
     */
    FrameLayout leftImageLayout;

    private RelativeLayout lotteryLayout;

    /**
     * Activity context set by initContext; the helper listeners and receivers also use it to build
     * intents and views.
     */
    Context context;
    private MyApplication app;
    private DisplayImageOptions options;
    /**
     * Both are null when the no-argument constructor is used; LeftButtonClickListener2 checks
     * slidingMenu and BannerClickListener checks menuListener before using them.
     */
    SlidingMenu slidingMenu;
    StartStopListener menuListener;
    private DbManager coupleDao;

    /**
     * A fragment is not yet attached to an activity while it is being constructed, so the context
     * taken here is taken again in onCreate, after attachment.
     */
    public FindFragment() {
        options = ClockHelper.buildDisplayOptions(true, true, 1);
        coupleDao = DbManager.getInstance(getActivity());
        bannerList = new ArrayList<CommonActivityBean>();
        initContext();
    }

    public FindFragment(SlidingMenu slidingMenu, StartStopListener listener) {
        options = ClockHelper.buildDisplayOptions(true, true, 1);
        coupleDao = DbManager.getInstance(getActivity());
        bannerList = new ArrayList<CommonActivityBean>();
        initContext();
        this.slidingMenu = slidingMenu;
        this.menuListener = listener;
    }

    /**
     * Called from both constructors and from onCreate; only the onCreate call runs after the
     * fragment is attached to its activity.
     */
    public void initContext() {
        this.context = getActivity();
        this.app = MyApplication.getInstance();
    }

    /**
     * Field initializers run before the constructor body, so both receivers exist before onCreate
     * registers them.
     */
    private BroadcastReceiver leftImageReceiver = new LeftImageReceiver(this);

    private BroadcastReceiver bannerReceiver = new BannerReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContext();

        // Receivers are registered here and unregistered in onDestroy on the same context, so they
        // live for the whole fragment, not just for its view.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.veldalin.clock.action.chageheadimg");
        context.registerReceiver(leftImageReceiver, intentFilter);

        IntentFilter bannerIntentFilter = new IntentFilter();
        bannerIntentFilter.addAction("com.veldalin.clock.action.find.banner");
        context.registerReceiver(bannerReceiver, bannerIntentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_find, null, false);

        // setup title bar
        leftImageLayout = (FrameLayout) contentView.findViewById(R.id.leftCircularImgLayout);
        // Shown by default; LeftButtonClickListener2 and LeftImageReceiver change it later.
        leftImageLayout.setVisibility(View.VISIBLE); // Default to VISIBLE
        leftHeadImage = (CircularImage) contentView.findViewById(R.id.leftCircularButtonImg);
        refreshLeftHead();

        LinearLayout leftButton = (LinearLayout) contentView.findViewById(R.id.leftButton);
        leftButton.setOnClickListener(new LeftButtonClickListener2(this));

        ImageView middleItemDriver = (ImageView) contentView.findViewById(R.id.topbar_divide);
        middleItemDriver.setVisibility(View.GONE);

        TextView middleTitleView = (TextView) contentView.findViewById(R.id.TextTitle);
        middleTitleView.setVisibility(View.VISIBLE);

        middleTitleView.setText(context.getResources().getString(R.string.main_middle_find));

        RelativeLayout onedayLayout, recordLayout, couplePhoneLayout;
        onedayLayout = (RelativeLayout) contentView.findViewById(R.id.oneday_layout);
        recordLayout = (RelativeLayout) contentView.findViewById(R.id.round_layout);
        couplePhoneLayout = (RelativeLayout) contentView.findViewById(R.id.couple_call_layout);

        onedayLayout.setOnClickListener(this);
        recordLayout.setOnClickListener(this);
        couplePhoneLayout.setOnClickListener(this);

        lotteryLayout = (RelativeLayout) contentView.findViewById(R.id.lottery_layout);
        lotteryLayout.setOnClickListener(this);

        coupleHeadImage = (CircularImage) contentView.findViewById(R.id.couple_head);
        coupleHeadDot = (ImageView) contentView.findViewById(R.id.couple_head_dot);

        headImage = (CircularImage) contentView.findViewById(R.id.main_menu_middle_find_circle_photo);
        headRedDot = (ImageView) contentView.findViewById(R.id.main_menu_middle_find_circle_reddot);

        bannerLayout = (LinearLayout) contentView.findViewById(R.id.auto_view_pager_banner_layout);
        // Kept hidden until loadBanners finds at least one banner to show.
        bannerLayout.setVisibility(View.GONE);
        bannerPager = (AutoScrollViewPager) contentView.findViewById(R.id.auto_view_pager);
        indicatorLayout = (LinearLayout) contentView.findViewById(R.id.indicator);

        // Runs last because it needs bannerLayout, bannerPager and indicatorLayout, which are
        // found above.
        loadBanners();

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // All three are re-read on every resume, so changes made on other screens show up when the
        // user returns.
        refreshCircleNews();
        refreshCoupleHead();
        refreshLotteryVisibility();
    }

    private void refreshCoupleHead() {
        // If no couple record or no matching user is found, the head and the dot keep whatever
        // visibility they already had.
        CoupleStateBean bean = coupleDao.getCoupleUser("1");
        if (bean != null) {
            UserSimple user = coupleDao.getUserSimple(bean.getSend());
            if (user != null) {
                int unReadNum = coupleDao.getCoupleUnreadCount(bean.getSend());
                // The couple head and its dot appear only while the sender has unread messages: a
                // count of 3 shows both, and 0 hides both.
                if (unReadNum > 0) {
                    CustomImageLoader.getInstance().displayImage2(user.getUserId(), user.getSphoto(), coupleHeadImage);
                    coupleHeadDot.setVisibility(View.VISIBLE);
                    coupleHeadImage.setVisibility(View.VISIBLE);
                } else {
                    coupleHeadDot.setVisibility(View.GONE);
                    coupleHeadImage.setVisibility(View.GONE);
                }
            }
        }
    }

    private void refreshLotteryVisibility() {
        // 是否显示抽奖入口
        if (ClockHelper.isLotteryShown()) {
            lotteryLayout.setVisibility(View.VISIBLE);
        } else {
            lotteryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stops banner auto-scrolling while the view hierarchy is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Auto-scroll is paused here; startBanner starts it again only on a load that begins with
        // an empty bannerList.
        bannerPager.pauseAutoScroll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These must match the two registerReceiver calls in onCreate, since unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        context.unregisterReceiver(leftImageReceiver);
        context.unregisterReceiver(bannerReceiver);
    }

    @Override
    public void onClick(View view) {
        // Each entry row opens its own screen through ActivityNavigator; any other id is ignored.
        int id = view.getId();
        switch (id) {
        case R.id.round_layout:
            ActivityNavigator.getInstance().navigate(getActivity(), RecordMainActivity.class, false);
            break;
        case R.id.oneday_layout:
            ActivityNavigator.getInstance().navigate(getActivity(), OnedayActivity.class, false);
            break;
        case R.id.couple_call_layout:
            ActivityNavigator.getInstance().navigate(getActivity(), RecordCoupleActivity.class, false);
            break;
        case R.id.lottery_layout:
            ActivityNavigator.getInstance().navigate(getActivity(), LotteryActivity.class, false);
            break;
        default:
            break;
        }
    }

    public void refreshCircleNews() {
        // The view fields are null before onCreateView, so this public method does nothing until
        // the layout exists.
        if (headImage != null && headRedDot != null) {
            // While circle_news_visible is true, the badge shows the photo stored under
            // circle_news_photo for the user in circle_news_userid; otherwise both views are
            // hidden.
            boolean visible = PreferenceHelper.getBoolean2("circle_news_visible", false);
            if (visible) {
                String photo = PreferenceHelper.getString2("circle_news_photo", "");
                String userId = PreferenceHelper.getString2("circle_news_userid", "");
                CustomImageLoader.getInstance().displayImage2(userId, photo, headImage);
                headImage.setVisibility(View.VISIBLE);
                headRedDot.setVisibility(View.VISIBLE);
            } else {
                headImage.setVisibility(View.GONE);
                headRedDot.setVisibility(View.GONE);
            }
        }
    }

    public void refreshLeftHead() {
        if (leftHeadImage != null) {
            // Loads the signed-in user's small avatar; leftHeadImage is null before onCreateView,
            // and then the call is skipped.
            CustomImageLoader.getInstance().displayImage2(app.getUserId(), app.getImageUrl("small"), leftHeadImage);
        }
    }

    final void loadBanners() {
        // Builds the new list separately, so bannerList stays untouched if nothing usable is
        // found.
        List<CommonActivityBean> tmpBannerList = new ArrayList<CommonActivityBean>();

        // 1.精选
        String boutiqueJson = PreferenceHelper.getNotClearString("boutique_json", "");
        AlarmBoutiqueActivityBean boutiqueActivityBean = ClockHelper.parseBoutiqueActivity(boutiqueJson);
        // A parsed boutique entry becomes banner type 1 and comes first; BannerClickListener uses
        // that type to open AlarmBoutiqueActivity.
        if (boutiqueActivityBean != null) {
            CommonActivityBean commonActivityBean = new CommonActivityBean();
            commonActivityBean.setBannerType(1);
            commonActivityBean.setActivityId(boutiqueActivityBean.getActivityId());
            commonActivityBean.setName(boutiqueActivityBean.getName());
            commonActivityBean.setImg(boutiqueActivityBean.getImg());
            commonActivityBean.setContent(boutiqueActivityBean.getContent());
            commonActivityBean.setStart(boutiqueActivityBean.getStartTime());
            commonActivityBean.setEnd(boutiqueActivityBean.getEndTime());
            tmpBannerList.add(commonActivityBean);
        }
        AppLogger.logDebug("test_log1", "FragmentFind : banner : showBoutiqueADInfo : 0000 : boutique : tmpBannerList : size = " + (tmpBannerList == null ? 0 : tmpBannerList.size()));

        // 2.活动
        String activityJson = PreferenceHelper.getNotClearString("activity_ad_json", "");
        List<CommonActivityBean> activityBeansAll = ClockHelper.parseCommonActivities(activityJson);
        List<CommonActivityBean> activityBeans = new ArrayList<CommonActivityBean>();
        if (activityBeansAll != null && activityBeansAll.size() > 0) {
            for (CommonActivityBean activityBean : activityBeansAll) {
                // Only activities of type "3" that pass TimeUtils.isWithinRange for their start
                // and end are kept. Each is marked banner type 0, so a tap opens WebActivity.
                if ("3".equals(activityBean.getType())
                        && TimeUtils.isWithinRange(activityBean.getStart(), activityBean.getEnd())) {
                    activityBean.setBannerType(0);
                    activityBeans.add(activityBean);
                }
            }
            tmpBannerList.addAll(activityBeans);
        }
        AppLogger.logDebug("test_log1", "FragmentFind : banner : showBoutiqueADInfo : 1111 : activity : tmpBannerList : size = " + (tmpBannerList == null ? 0 : tmpBannerList.size()));

        // 3.更新轮播数据, 首次有数据时才启动自动轮播
        if (tmpBannerList != null && tmpBannerList.size() > 0) {
            // Auto-scroll is set up only when the previous list was empty. On a first load with
            // two banners the prior size is 0, so this is true; a later broadcast reload finds
            // size 2, so the running scroller is left as it is.
            final boolean isAutoStart = (bannerList == null ? 0 : bannerList.size()) <= 0;
            AppLogger.logDebug("test_log1", "FragmentFind : banner : showBoutiqueADInfo : 2222 : mBannerList : size = " + (bannerList == null ? 0 : bannerList.size()) + ", isAutoStart = " + isAutoStart);

            bannerList.clear();
            bannerList.addAll(tmpBannerList);
            bannerLayout.setVisibility(View.VISIBLE);
            startBanner(isAutoStart);
        } else {
            // With no banners the layout is hidden, but bannerList keeps its previous contents.
            bannerLayout.setVisibility(View.GONE);
        }
    }

    private void startBanner(boolean isAutoStart) {
        // Indicators are rebuilt from bannerList before the adapter, so the number of dots matches
        // the new pages.
        refreshIndicators();

        bannerAdapter = null;
        System.gc();

        bannerAdapter = new FindBannerAdapter(this, context);
        // A fresh FindBannerAdapter is attached on every call, and its getViews builds the pages
        // from the current bannerList.
        bannerPager.setAdapter(bannerAdapter);
        realPageCount = bannerAdapter.getRealCount();
        AppLogger.logDebug("test_log1", "FragmentFind : banner : autoViewPagerStart : 3333 : realPageCount = " + realPageCount);

        if (isAutoStart) {
            // The interval is 2000 ms between pages; the page listener is attached only here, so
            // indicator updates begin with the first auto-started load.
            bannerPager.setInterval(2000L);
            bannerPager.setOnPageChangeListener(new BannerPageListener());
            bannerPager.setSpeedFactor(10.0);
            bannerPager.startAutoScroll();
            AppLogger.logDebug("test_log1", "FragmentFind : banner : autoViewPagerStart : 4444 : isAutoStart " );
        }
    }

    final List<View> buildBannerViews() {
        // Builds one full-size, center-cropped ImageView per banner, in bannerList order; the tag
        // holds the banner's index and the click listener holds the banner itself.
        List<View> views = new ArrayList<View>();

        for (int i = 0; i < bannerList.size(); i++) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

          CommonActivityBean bean = bannerList.get(i);
          String picUrl = bean.getImg();
          // Images load asynchronously through Universal Image Loader with the options built in
          // the constructor.
          ImageLoader.getInstance().displayImage(picUrl, imageView, options);

          imageView.setTag(i);
          imageView.setOnClickListener(new BannerClickListener(this, bean));

          views.add(imageView);
        }

        return views;
    }

    private void refreshIndicators(){
        indicatorLayout.removeAllViews();
        // A single banner gets no dots. With one banner the layout stays empty; with three banners
        // it gets three 12 by 12 pixel dots, the first one focused.
        if((bannerList == null ? 0 : bannerList.size()) > 1) {
            for (int i=0;i<bannerList.size();i++){
                View v = new View(context);
                v.setBackgroundResource(R.drawable.detail_unfocused);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(12,12);
                lp.setMargins(4,4,4,4);
                if(i==0) {
                    v.setBackgroundResource(R.drawable.detail_focused);
                }
                indicatorLayout.addView(v,lp);
            }
        }
    }

    /**
     * Moves the focused dot to match the selected page; startBanner attaches it to the pager.
     */
    public class BannerPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {}

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2){}

        @Override
        public void onPageSelected(int posion) {
            int allSize = (FindFragment.this.bannerList == null ? 0 : FindFragment.this.bannerList.size());
            if (allSize > 1) {
                // The pager position is reduced modulo realPageCount to find the dot: position 7
                // with 3 real pages selects dot 1.
                int realSize = posion % FindFragment.this.realPageCount;
                // Every dot is reset to unfocused before the selected one is focused.
                for (int i=0; i<indicatorLayout.getChildCount(); i++){
                    View v = indicatorLayout.getChildAt(i);
                    v.setBackgroundResource(R.drawable.detail_unfocused);
                }
                View indicateView = indicatorLayout.getChildAt(realSize);
                indicateView.setBackgroundResource(R.drawable.detail_focused);
            }
        }
    }
}
