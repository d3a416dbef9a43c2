/*
 * Hosts two lottery tabs as fragments in a pager that is switched only by the two radio buttons;
 * TabColorListener restyles the buttons whenever the page changes. Each time the screen resumes,
 * CartBadgeTask fetches the cart goods count in the background and shows a red badge, capped at
 * "99+". A transparent full-window FrameLayout is added to the decor view in onCreate.
 * playFlyAnimation puts a copy of a drawable on it and rotates, shrinks and moves the copy toward
 * the cart button. The two listeners and the handler given to the fragments are field
 * initializers, so they already exist when initViews builds the fragments.
 */
package com.veldalin.clock.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Scroller;
import android.widget.TextView;

import com.veldalin.clock.adapter.FragmentListAdapter;
import com.veldalin.clock.bean.LotteryGoodsRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.fragment.LotteryIndianaFragment;
import com.veldalin.clock.fragment.LotteryRevealFragment;
import com.veldalin.clock.listener2.DrawableColorsListener;
import com.veldalin.clock.listener2.StartStopListener;
import com.veldalin.clock.manager.ActivityNavigator;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.view.NoScrollViewPager;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class LotteryActivity extends FragmentActivity implements View.OnClickListener {
    
    Context context; // 上下文
    private NoScrollViewPager viewPager; // 左右滑动的ViewPager
    private ArrayList<Fragment> fragments; // ViewPager要用到的fragment
    private LotteryIndianaFragment squareFragment; // 夺宝
    private LotteryRevealFragment friendFragment; // 揭晓
    private RadioGroup titleGroup;
    private RadioButton squareButton; // 夺宝按钮
    private RadioButton friendButton; // 揭晓按钮
    private ImageView shoppingButton; // 进入购物车按钮
    TextView cartRedDot; // 购物车处小红点
    /**
     * Length in milliseconds shared by the rotate, scale and translate parts of the fly animation,
     * so all three end at the same moment.
     */
    private int animDuration = 1000; // 设置动画的时间
    
    /**
     * Overlay attached to the window's decor view that holds the flying image copies; children are
     * placed with margins in window coordinates.
     */
    FrameLayout animLayer; // 动画图层
    int animationCount = 0;
    /**
     * Read by playFlyAnimation to decide whether the overlay must be cleared first; onLowMemory
     * leaves it false.
     */
    boolean animating = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lottery_main);
        context = this;
        // Runs after setContentView, so the overlay is added to the decor view after the content
        // and is drawn above it.
        animLayer = createOverlayLayout();
        initViews();
    }
    
    
    @Override
    protected void onResume() {
        super.onResume();
        // The cart count is fetched again on every resume, so a change made on the cart screen
        // shows up when the user comes back.
        new CartBadgeTask().execute();
        MobclickAgent.onResume(this);
        // The page name here must match the one passed to onPageEnd in onPause so the analytics
        // agent pairs the two calls.
        MobclickAgent.onPageStart("lotteryHome");
    }
    
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("lotteryHome");
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 下面是关于topbar的按钮监听
            case R.id.leftButton:
                finish();
                // The transition override only applies when it is called straight after finish(),
                // so these two calls must stay in this order.
                finishZoomOut();
                break;
            
            case R.id.oneday_square: // 夺宝
                // setCurrentItem fires TabColorListener.onPageSelected only if the page actually
                // changes; tapping the current tab just reloads its data.
                viewPager.setCurrentItem(0);
                squareFragment.loadGoods();
                break;
            case R.id.oneday_friend: // 揭晓
                viewPager.setCurrentItem(1);
                friendFragment.loadFirstPage();
                break;
            case R.id.rightButtonImg2: // 购物车
                ActivityNavigator.getInstance().startActivity(this, LotteryCartActivity.class, false);
                break;
            
            case R.id.rightButtonImg: // 我
                ActivityNavigator.getInstance().startActivity(this, LotteryMeActivity.class, false);
                break;
            default:
                break;
        }
    }
    
    // 处理返回事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            finishZoomOut();
            // Returning true consumes the back press, so the default handling does not run as
            // well.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    /**
     * 页面相互切换动画
     */
    public void startZoomIn() {
        // Like finishZoomOut, this only takes effect when called right after startActivity or
        // finish.
        overridePendingTransition(R.anim.start_zoom_in, R.anim.start_zoom_out);
    }
    
    public void finishZoomOut() {
        overridePendingTransition(R.anim.finish_zoom_in, R.anim.finish_zoom_out);
    }
    
    /**
     * 初始化页面布局
     */
    private void initViews() {
        ImageView topBackBtn = (ImageView) findViewById(R.id.leftButtonImg);// 左返回按钮
        topBackBtn.setVisibility(View.VISIBLE);
        topBackBtn.setBackgroundResource(R.drawable.selector_topbar_back);
        
        ImageView topMiddleSelect = (ImageView) findViewById(R.id.rightButtonImg);// 我
        topMiddleSelect.setVisibility(View.VISIBLE);
        topMiddleSelect.setBackgroundResource(R.drawable.btn_lottery_person);
        topMiddleSelect.setOnClickListener(this);
        
        shoppingButton = (ImageView) findViewById(R.id.rightButtonImg2);// 购物车
        shoppingButton.setVisibility(View.VISIBLE);
        shoppingButton.setBackgroundResource(R.drawable.btn_lottery_shopping);
        shoppingButton.setOnClickListener(this);
        
        ((ImageView) findViewById(R.id.topbar_divide)).setVisibility(View.GONE);
        
        titleGroup = (RadioGroup) findViewById(R.id.oneday_title_layout);
        titleGroup.setVisibility(View.VISIBLE);
        squareButton = (RadioButton) findViewById(R.id.oneday_square); // 按钮
        friendButton = (RadioButton) findViewById(R.id.oneday_friend); // 按钮
        squareButton.setText(context.getResources().getString(R.string.lottery_indiana_title));
        squareButton.setTextColor(context.getResources().getColor(R.color.white));
        squareButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.oneday_square_select));
        friendButton.setText(context.getResources().getString(R.string.lottery_reveal_title));
        friendButton.setTextColor(context.getResources().getColor(R.color.oneday_square_friend_title));
        friendButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.oneday_friend_btn));
        squareButton.setOnClickListener(this);
        friendButton.setOnClickListener(this);
        
        cartRedDot = (TextView) findViewById(R.id.cart_reddot);
        cartRedDot.setVisibility(View.GONE);
        
        viewPager = (NoScrollViewPager) findViewById(R.id.mNoScrollViewPager);
        viewPager.setNoScroll(true);
        fragments = new ArrayList<Fragment>();
        // squareListener, friendListener and handler are field initializers, which run before
        // onCreate, so they are non-null here; both fragments share the same friendListener.
        squareFragment = new LotteryIndianaFragment(friendListener, handler, squareListener);
        friendFragment = new LotteryRevealFragment(friendListener);
        // The add order fixes the page indexes: 0 is the indiana fragment and 1 is the reveal
        // fragment, matching the cases in onClick and onPageSelected.
        fragments.add(squareFragment);
        fragments.add(friendFragment);
        
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        // Page 0 is selected before the listener is attached, so the first styling comes from the
        // setText and setBackground calls above, not from onPageSelected.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new TabColorListener());
        
        // 设置滑动的速度
        try {
            Field mField;
            mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(viewPager.getContext(), new AccelerateInterpolator());
            mField.set(viewPager, mScroller);
            // The value is read when startScroll runs, so setting it after installing the scroller
            // still works; every page switch then takes 200 ms whatever the distance.
            mScroller.setScrollDuration(200); // 通过改变mDuration达到改变速度的目的
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    private DrawableColorsListener squareListener = new LotteryDrawListener(this);
    
    private StartStopListener friendListener = new LotteryActionListener(this);
    
    /**
     * Swaps in the image-preview enter and exit animations; as with the other overrides, it must
     * directly follow a startActivity or finish call.
     */
    final void applyPreviewTransition() {
        overridePendingTransition(R.anim.image_preview_in, R.anim.image_preview_exit);
    }
    
    /**
     * 切换页面事件处理
     */
    public class TabColorListener implements ViewPager.OnPageChangeListener {
        
        @Override
        public void onPageScrollStateChanged(int arg0) {
            
        }
        
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            
        }
        
        /**
         * The selected tab gets white text and its "select" background, and the other tab gets the
         * title colour and its plain background; positions other than 0 and 1 change nothing.
         */
        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    squareButton.setTextColor(context.getResources().getColor(R.color.white));
                    friendButton.setTextColor(context.getResources().getColor(R.color.oneday_square_friend_title));
                    squareButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.oneday_square_select));
                    friendButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.oneday_friend_btn));
                    break;
                case 1:
                    squareButton.setTextColor(context.getResources().getColor(R.color.oneday_square_friend_title));
                    friendButton.setTextColor(context.getResources().getColor(R.color.white));
                    squareButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.oneday_square_btn));
                    friendButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.oneday_friend_select));
                    break;
                default:
                    break;
            }
        }
        
    }
    
    /**
     * 控制viewpager转换的速度
     */
    public class FixedSpeedScroller extends Scroller {
        
        /**
         * Default of 1000 ms, used until setScrollDuration is called; initViews sets it to 200.
         */
        private int scrollDuration = 1000;
        
        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }
        
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration passed in is ignored, so every scroll, including the pager's own, lasts
            // scrollDuration.
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }
        
        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }
        
        public void setScrollDuration(int scrollDuration) {
            this.scrollDuration = scrollDuration;
        }
    }
    
    /**
     * If a flight is flagged as running, the overlay is emptied first so the old copy disappears
     * before the new one starts; the finally block leaves the flag true even when building the new
     * animation throws.
     */
    void playFlyAnimation(Drawable drawable, int[] startLocation) {
        
        if (!animating) {
            buildFlyAnimation(drawable, startLocation);
        } else {
            try {
                animLayer.removeAllViews();
                animating = false;
                buildFlyAnimation(drawable, startLocation);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                animating = true;
            }
        }
    }
    
    /**
     * MATCH_PARENT size and a transparent background let the layer cover the whole window without
     * hiding the screen below it.
     */
    private FrameLayout createOverlayLayout() {
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        
        FrameLayout animLayout = new FrameLayout(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        
        return animLayout;
    }
    
    // 根据所在的坐标系，将可见的view附加到创建的图层上面
    private View addViewAt(ViewGroup parent, View view, int[] startLocation) {
        // startLocation must hold at least two ints, [x, y], in the same window coordinates that
        // getLocationInWindow gives for the cart button.
        int x = startLocation[0];
        int y = startLocation[1]; // 对应坐标系所在的位置
        
        parent.addView(view); // 将imageView添加到创建的动画图层上
        // A fixed 90dp square; for example, at density 2.0 the image is 180 by 180 px, placed with
        // its top-left corner at the start point.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dpToPx(this, 90), dpToPx(this, 90));
        lp.leftMargin = x;
        lp.topMargin = y;
        // The padding is 5 raw pixels, not dp, so it looks thinner on dense screens.
        view.setPadding(5, 5, 5, 5);
        view.setLayoutParams(lp);
        return view;
    }
    
    /**
     * Rounds half up by adding 0.5 before truncating; for example, 90dp at density 2.75 gives
     * 247.5 + 0.5 = 248 px.
     */
    private int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
    
    /**
     * 设置复制图片动画的动画轨迹
     * 
     * @param drawable 飞向购物车的图片
     * @param startLocation 开始的坐标位置
     */
    @SuppressLint("NewApi")
    private void buildFlyAnimation(Drawable drawable, int[] startLocation) {
        // Shrinks from 1.5 times to zero around a pivot at 10% of the width and height, near the
        // top-left corner, so the copy collapses toward the cart corner as it moves.
        ScaleAnimation scaleAnim = new ScaleAnimation(1.5f, 0.0f, 1.5f, 0.0f, Animation.RELATIVE_TO_SELF, 0.10f, // X轴坐标
                Animation.RELATIVE_TO_SELF, 0.10f); // Y轴坐标
        scaleAnim.setDuration(animDuration);
        scaleAnim.setFillAfter(true);
        
        ImageView img = new ImageView(this);
        img.setImageDrawable(drawable);
        // 将ImageView添加到动画界面中，保持坐标位置
        View cView = addViewAt(animLayer, img, startLocation);
        // View.setAlpha needs API 11, which is why NewApi lint is suppressed on this method.
        cView.setAlpha(0.6f);
        
        // 获取目的地的坐标位置 startLocation 动画区域的坐标位置 endLocation目标位置所在的坐标位置
        int[] endLocation = new int[2];
        shoppingButton.getLocationInWindow(endLocation);
        // 获取相对目的地X,Y轴方向的位移数值
        int endX = endLocation[0] - startLocation[0];
        int endY = endLocation[1] - startLocation[1];
        AppLogger.logDebug("test_log1", "LotteryAcitivity : setAnimation : sX = " + startLocation[0] + ", sY = " + startLocation[1] + ", endX = "
                + endLocation[0] + ", endY = " + endLocation[1]);
        AppLogger.logDebug("test_log1", "LotteryAcitivity : setAnimation : endX = " + endX + ", endY = " + endY);
        
        // The move is in absolute pixels from the view's own position, which works because the
        // start and end points are both in window coordinates.
        Animation translateAnimation = new TranslateAnimation(0.0f, endX, 0.0f, endY);
        
        // A half turn around the image's centre, run over the same animDuration.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(animDuration);
        
        translateAnimation.setDuration(animDuration);
        
        // Passing true makes the children share the set's interpolator; fillAfter keeps the end
        // state, which is scaled to zero, so the copy stays invisible until the overlay is
        // cleared.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillAfter(true);
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(scaleAnim);
        animationSet.addAnimation(translateAnimation);
        
        animationSet.setAnimationListener(new LotteryAnimationListener(this));
        cView.startAnimation(animationSet);
    }
    
    @Override
    public void onLowMemory() {
        // Empties the overlay and leaves the flag false so the next playFlyAnimation starts
        // without clearing again.
        animating = true;
        try {
            animLayer.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        animating = false;
        super.onLowMemory();
    }
    
    Handler handler = new LotteryHandler(this);
    
    private class CartBadgeTask extends AsyncTask<Void, Void, Boolean> {
        
        private StateBean stateBean = new StateBean();
        private LotteryGoodsRes goodsRes = null;
        
        @Override
        protected Boolean doInBackground(Void... arg0) {
            // Runs off the main thread; a null response counts as failure and hides the badge in
            // onPostExecute.
            goodsRes = ClockApi.getInstance().fetchCartGoodsCount(stateBean);
            if (goodsRes != null) {
                return true;
            } else {
                return false;
            }
        }
        
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            
            // The badge is hidden first, so a failed request, an unparsable count or a count of
            // zero or less all leave it hidden.
            cartRedDot.setVisibility(View.GONE);
            if (result) {
                String totalStr = goodsRes.getTotal();
                int total = ClockHelper.parseIntSafe(totalStr);
                if (total > 0) {
                    cartRedDot.setVisibility(View.VISIBLE);
                    // For example, a total of 120 shows "99+", while 7 shows the server's own
                    // string "7".
                    if (total > 99) {
                        cartRedDot.setText("99+");
                    } else {
                        cartRedDot.setText(totalStr);
                    }
                    
                }
            }
        }
        
    }
    
}
