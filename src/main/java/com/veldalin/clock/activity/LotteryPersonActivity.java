/*
 * Shows a user's lottery profile with an avatar, a name and three tabs backed by fragments in a
 * ViewPager with swiping turned off. The user id, name and photo come from the intent and default
 * to empty strings. The id is passed to each fragment along with one shared callback. A tab click
 * and a page change both set currentType, call updateTypeTabs to move the pager and recolor the
 * tabs, and ask that tab's fragment to load its data. The activity extends FragmentActivity
 * directly, so it defines its own transition animations.
 */
package com.veldalin.clock.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.clock.adapter.FragmentListAdapter;
import com.veldalin.clock.fragment.LotteryPersonFragment;
import com.veldalin.clock.fragment.LotteryPersonFragment2;
import com.veldalin.clock.fragment.ShareOrderListFragment;
import com.veldalin.clock.listener2.StartStopListener;
import com.veldalin.clock.utils.CustomImageLoader;
import com.veldalin.clock.view.CircularImage;
import com.veldalin.clock.view.NoScrollViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class LotteryPersonActivity extends FragmentActivity implements View.OnClickListener {
	private String userId = "";
	private String userName = "";
	private String userPhoto = "";// 用户头像url
	private RelativeLayout typeLayout1, typeLayout2, typeLayout3;// 三个标签布局
	private TextView typeText1, typeText2, typeText3;// 三个标签文字
	private ImageView typeDivide1, typeDivide2, typeDivide3;// 三个标签分割线，用于表示当前选中状态
	private TextView nameText;// 用户昵称
	private CircularImage avatarImage;// 用户头像
	private Context context;
	private LotteryPersonFragment allFragment;
	private LotteryPersonFragment2 wonFragment;
	private ShareOrderListFragment pendingFragment;
	private NoScrollViewPager viewPager;// 装载三个fragment的viewpager
	private ArrayList<Fragment> fragments;// 装载三个fragment的集合
	private FragmentListAdapter pagerAdapter;
	/**
	 * Tabs 1, 2 and 3 map to pager pages 0, 1 and 2; any other value is treated as tab 1.
	 */
	private int currentType = 1;// 标签状态：1、2、3 分别对应三个标签
	/**
	 * One instance is shared by all three fragments.
	 */
	private StartStopListener fragmentCallback = new LotteryPersonCallback(LotteryPersonActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lottery_person);
		context = this;
		Intent intent = getIntent();
		if (intent.hasExtra("user_id")) {
			userId = intent.getStringExtra("user_id");
		}
		if (intent.hasExtra("user_name")) {
			userName = intent.getStringExtra("user_name");
		}
		if (intent.hasExtra("user_photo")) {
			userPhoto = intent.getStringExtra("user_photo");
		}

		initViews();
		// The order in which fragments are added below fixes the page indexes: all at 0, won at 1
		// and pending at 2. updateTypeTabs and onPageSelected both depend on that order.
		allFragment = new LotteryPersonFragment(userId, fragmentCallback);
		wonFragment = new LotteryPersonFragment2(userId, fragmentCallback);
		pendingFragment = new ShareOrderListFragment(userId, fragmentCallback);
		viewPager = (NoScrollViewPager) findViewById(R.id.vPager);
		// With swiping off, page changes come only from setCurrentItem calls.
		viewPager.setNoScroll(true);
		fragments = new ArrayList<Fragment>();
		fragments.add(allFragment);
		fragments.add(wonFragment);
		fragments.add(pendingFragment);
		pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);// 默认显示第一个标签
		viewPager.setOnPageChangeListener(new PageChangeListener());// 添加页面改变监听，以监测标签改变
	}

	/**
	 * Without the super call, FragmentActivity saves no fragment state, so after recreation
	 * onCreate builds all three fragments fresh instead of having old ones restored.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 有意不调用父类实现，不保存状态
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {
		case R.id.leftButton:
			finish();
			playExitAnimation();
			break;
		case R.id.indiana_type1_layout:
			// 点击第一个标签
			currentType = 1;
			updateTypeTabs();
			// Each tab reloads only its own fragment: tab 1 calls loadGoods, while tabs 2 and 3
			// call loadFirstPage.
			allFragment.loadGoods();
			break;
		case R.id.indiana_type2_layout:
			// 点击第二个标签
			currentType = 2;
			updateTypeTabs();
			wonFragment.loadFirstPage();
			break;
		case R.id.indiana_type3_layout:
			// 点击第三个标签
			currentType = 3;
			updateTypeTabs();
			pendingFragment.loadFirstPage();
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed here and finishes with the exit animation, so the default back handling
		// never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			playExitAnimation();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void initViews() {
		ImageView leftBtnIv = (ImageView) findViewById(R.id.leftButtonImg);
		leftBtnIv.setVisibility(View.VISIBLE);
		leftBtnIv.setBackgroundResource(R.drawable.selector_topbar_back);

		avatarImage = (CircularImage) findViewById(R.id.photo);
		// The image loader gets the user id together with the photo URL.
		CustomImageLoader.getInstance().displayImage2(userId, userPhoto, avatarImage);

		nameText = (TextView) findViewById(R.id.name);
		nameText.setText(userName);

		typeLayout1 = (RelativeLayout) findViewById(R.id.indiana_type1_layout);
		typeLayout2 = (RelativeLayout) findViewById(R.id.indiana_type2_layout);
		typeLayout3 = (RelativeLayout) findViewById(R.id.indiana_type3_layout);

		typeLayout1.setOnClickListener(this);
		typeLayout2.setOnClickListener(this);
		typeLayout3.setOnClickListener(this);

		typeText1 = (TextView) findViewById(R.id.indiana_type1_txt);
		typeText2 = (TextView) findViewById(R.id.indiana_type2_txt);
		typeText3 = (TextView) findViewById(R.id.indiana_type3_txt);

		typeDivide1 = (ImageView) findViewById(R.id.indiana_type1_divide);
		typeDivide2 = (ImageView) findViewById(R.id.indiana_type2_divide);
		typeDivide3 = (ImageView) findViewById(R.id.indiana_type3_divide);

	}

	/**
	 * 根据当前标签，更新标签显示
	 */
	private void updateTypeTabs() {
		// Each branch selects page currentType minus 1, gives the active tab the title color and
		// its divider, and grays out the other two. For example, currentType 3 selects page 2 and
		// shows only typeDivide3.
		switch (currentType) {
		case 2:
			viewPager.setCurrentItem(1);// 根据当前标签，切换viewpager内容
			typeText2.setTextColor(context.getResources().getColor(R.color.topbar_title));// 修改当前标签文字颜色
			typeDivide2.setVisibility(View.VISIBLE);// 显示当前标签下方分割线
			typeText1.setTextColor(context.getResources().getColor(R.color.coins_topup_unselect));// 修改非当前标签文字颜色
			typeText3.setTextColor(context.getResources().getColor(R.color.coins_topup_unselect));
			typeDivide1.setVisibility(View.GONE);// 隐藏非当前标签下方分割线
			typeDivide3.setVisibility(View.GONE);
			break;
		case 3:
			viewPager.setCurrentItem(2);
			typeText3.setTextColor(context.getResources().getColor(R.color.topbar_title));
			typeDivide3.setVisibility(View.VISIBLE);
			typeText1.setTextColor(context.getResources().getColor(R.color.coins_topup_unselect));
			typeText2.setTextColor(context.getResources().getColor(R.color.coins_topup_unselect));
			typeDivide1.setVisibility(View.GONE);
			typeDivide2.setVisibility(View.GONE);
			break;
		default:// 默认当前标签为第一个标签
			viewPager.setCurrentItem(0);
			typeText1.setTextColor(context.getResources().getColor(R.color.topbar_title));
			typeDivide1.setVisibility(View.VISIBLE);
			typeText2.setTextColor(context.getResources().getColor(R.color.coins_topup_unselect));
			typeText3.setTextColor(context.getResources().getColor(R.color.coins_topup_unselect));
			typeDivide2.setVisibility(View.GONE);
			typeDivide3.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 启动Activity时执行切换动画
	 */
	public void playEnterAnimation() {
		// overridePendingTransition only takes effect when called right after startActivity or
		// finish.
		overridePendingTransition(R.anim.start_zoom_in, R.anim.start_zoom_out);
	}

	/**
	 * 关闭Acvitiy时执行切换动画
	 */
	public void playExitAnimation() {
		overridePendingTransition(R.anim.finish_zoom_in, R.anim.finish_zoom_out);
	}

	/**
	 * viewpager页面切换监听，同步标签状态并加载对应fragment数据
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Maps the page index back to a tab number (1 to 2, 2 to 3, anything else to 1) and
			// reloads that fragment, keeping the tabs in step whenever setCurrentItem changes the
			// page.
			switch (arg0) {
			case 1:
				currentType = 2;
				updateTypeTabs();
				wonFragment.loadFirstPage();
				break;
			case 2:
				currentType = 3;
				updateTypeTabs();
				pendingFragment.loadFirstPage();
				break;
			default:
				currentType = 1;
				updateTypeTabs();
				allFragment.loadGoods();
				break;
			}

		}

	}

}
