/*
 * Hosts two feeds in a pager: a square page at index 0 and a friend page at index 1. The title
 * radio buttons switch between them, and each switch pauses the hidden page's adapter while the
 * page listener restyles the buttons. Each resume starts a background task that stores fetched
 * topics as JSON on the application object. The topic dialog later reads that JSON back to label
 * up to four buttons. A new-request receiver is registered on the application context in onCreate
 * and unregistered in onDestroy, and needsRefresh limits the square page's data request to the
 * first tap of its button.
 */
package com.veldalin.clock.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.google.gson.Gson;
import com.veldalin.clock.adapter.FragmentListAdapter;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.TopicBean;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.fragment.OnedayFriendFragment;
import com.veldalin.clock.fragment.SquareFragment;
import com.veldalin.clock.listener2.StartStopListener;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.view.NoScrollViewPager;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class OnedayActivity extends FragmentActivity implements View.OnClickListener {
	
	private NoScrollViewPager viewPager;
	private ArrayList<Fragment> fragments;
	private RadioGroup titleGroup;
	private RadioButton squareButton;
	private RadioButton friendButton;
	/**
	 * Page 0 of the pager; the field is also called directly from onClick to request data and
	 * pause playback.
	 */
	SquareFragment squareFragment;
	/**
	 * Page 1 of the pager and the page shown first; onClick pauses its adapter when the square
	 * page is chosen.
	 */
	OnedayFriendFragment friendFragment;
	MyApplication app;
	
	
	/**
	 * 创建Dialog使用
	 */
	private Dialog subjectDialog;
	/**
	 * Loaded once in onCreate and passed to both fragments, so they receive the same drawable
	 * object.
	 */
	private AnimationDrawable praiseAnim;
	
	/**
	 * Stays true until the square button first calls requestCircles, so later taps only switch
	 * pages without requesting again.
	 */
	private boolean needsRefresh = true;
	
	/**
	 * Holds this activity as a Context so inner classes such as PageChangeListener can reach
	 * resources through it.
	 */
	Context activity;
	/**
	 * Registration and unregistration of the receiver both go through this same application
	 * context; unregistering through a different context would fail.
	 */
	private Context appContext;

	private ImageView bigRightButton;

	private LinearLayout rightButton;
	
	/**
	 * 热门话题按钮
	 */
	private List<Button> subjectButtons = new ArrayList<Button>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oneday_main);
		app = MyApplication.getInstance();
		
		// The resource must inflate to an animation-list, otherwise this cast throws a
		// ClassCastException during creation.
		praiseAnim = (AnimationDrawable) getResources().getDrawable(
				R.anim.praise_anim);
		activity = this;
		appContext = this.getApplicationContext();
		needsRefresh = true;
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.veldalin.clock.action.oneday.new_request");
		// The receiver is bound to the application context, so it must be unregistered in
		// onDestroy or it stays registered after the activity is gone.
		appContext.registerReceiver(newRequestReceiver, filter);
		// Must run after praiseAnim is assigned, because the fragments created here are handed
		// that drawable.
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// A fresh task is created on every resume because an AsyncTask instance can execute only
		// once.
		new TopicHandler().execute();
		
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate on the same context.
		appContext.unregisterReceiver(newRequestReceiver);
		needsRefresh = true;
		System.gc();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			// Called after finish so the finish zoom animations replace the default exit
			// transition.
			playFinishTransition();
			break;
		case R.id.oneday_square:
			// The request is made only on the first tap after creation; needsRefresh is then
			// cleared so repeat taps just switch pages.
			if(squareFragment != null && needsRefresh){
				squareFragment.requestCircles();
				needsRefresh = false;
			}
			viewPager.setCurrentItem(0);
			// Pauses the friend page's adapter once it is no longer shown.
			friendFragment.pauseAdapter();
			break;
		case R.id.oneday_friend:
			viewPager.setCurrentItem(1);
			// Pauses playback on the square page once it is no longer shown.
			squareFragment.pauseAdapterPlayback();
			break;
		case R.id.rightButton:
			showSubjectDialog();
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key-down is consumed by returning true, so the default back handling is skipped
		// and replaced by finish plus the zoom-out transition.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			finish();
			playFinishTransition();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	public void playStartTransition() {
		this.overridePendingTransition(R.anim.start_zoom_in,
				R.anim.start_zoom_out);

	}

	public void playFinishTransition() {
		this.overridePendingTransition(R.anim.finish_zoom_in,
				R.anim.finish_zoom_out);

	}
	
	/**
	 * 初始化页面数据
	 */
	private void initViews() {
		ImageView backButton = (ImageView)findViewById(R.id.leftButtonImg);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.selector_topbar_back);
		((ImageView) findViewById(R.id.topbar_divide)).setVisibility(View.GONE);
		rightButton = (LinearLayout)findViewById(R.id.rightButton);
		rightButton.setVisibility(View.VISIBLE);
		titleGroup = (RadioGroup) findViewById(R.id.oneday_title_layout);
		titleGroup.setVisibility(View.VISIBLE);
		squareButton = (RadioButton) findViewById(R.id.oneday_square);
		friendButton = (RadioButton) findViewById(R.id.oneday_friend);
		squareButton.setOnClickListener(this);
		friendButton.setOnClickListener(this);
		bigRightButton = (ImageView)findViewById(R.id.rightButton_big);
		bigRightButton.setVisibility(View.VISIBLE);
		bigRightButton.setBackgroundResource(R.drawable.selector_topbar_add);
		
		viewPager = (NoScrollViewPager) findViewById(R.id.mNoScrollViewPager);
		// Page changes come from the title buttons calling setCurrentItem in onClick.
		viewPager.setNoScroll(true);
		fragments = new ArrayList<Fragment>();
		// Both fragments share the same refreshListener and praiseAnim instances.
		squareFragment = new SquareFragment(refreshListener,praiseAnim);
		friendFragment = new OnedayFriendFragment(refreshListener,praiseAnim);
		fragments.add(squareFragment);
		fragments.add(friendFragment);
		// The order fragments are added sets their indexes: 0 is square and 1 is friend, matching
		// onClick and onPageSelected.
		viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(),fragments));
		// Selected before the page listener is attached on the next line, so that listener does
		// not see this initial selection and the starting button styles come from the layout.
		viewPager.setCurrentItem(1);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		try {
			// Replace the ViewPager's private scroller to control the page switch duration
			Field mScroller;
			// Reflection on the pager's private mScroller field; any failure is caught below and
			// the pager keeps its own scroller.
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			ZoomScroller scroller = new ZoomScroller(viewPager.getContext(),new AccelerateInterpolator());
			mScroller.set(viewPager, scroller);
			// Setting the duration after installation still takes effect, because zoomDuration is
			// read at each startScroll call; here 200 ms replaces the 1000 ms default.
			scroller.setDuration(200);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 /**
	  * A Scroller that ignores any duration passed to it and uses zoomDuration for every scroll,
	  * 1000 ms unless setDuration changes it.
	  */
	 public class ZoomScroller extends Scroller {
		   private int zoomDuration = 1000;

		   public ZoomScroller(Context context, Interpolator interpolator) {
		      super(context, interpolator);
		   }

		   @Override
		   public void startScroll(int startX, int startY, int dx, int dy,
		         int duration) {
		      // Ignore received duration, use fixed one instead
		      super.startScroll(startX, startY, dx, dy, zoomDuration);
		   }

		   @Override
		   public void startScroll(int startX, int startY, int dx, int dy) {
		      // Ignore received duration, use fixed one instead
		      super.startScroll(startX, startY, dx, dy, zoomDuration);
		   }

		   /**
		    * Set the fixed duration used for every scroll
		    */
		   public void setDuration(int zoomDuration) {
		      this.zoomDuration = zoomDuration;
		   }
		}
	 
	 /**
	  * Swaps text colours and backgrounds of the two title buttons so the selected page's button
	  * shows the selected look.
	  */
	 public class PageChangeListener implements ViewPager.OnPageChangeListener {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@SuppressWarnings("deprecation")
			@Override
			public void onPageSelected(int arg0) {
				// Only positions 0 and 1 exist in this pager; any other value leaves the buttons
				// unchanged.
				switch (arg0) {
				case 0	:
					squareButton.setTextColor(activity.getResources().getColor(R.color.white));
					friendButton.setTextColor(activity.getResources().getColor(R.color.oneday_square_friend_title));
					squareButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.oneday_square_select));
					friendButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.oneday_friend_btn));
					break;
				case 1:
					squareButton.setTextColor(activity.getResources().getColor(R.color.oneday_square_friend_title));
					friendButton.setTextColor(activity.getResources().getColor(R.color.white));
					squareButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.oneday_square_btn));
					friendButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.oneday_friend_select));
					break;
				}
			} 
		}

	/**
	 * overridePendingTransition only takes effect when called right after startActivity or finish.
	 */
	final void playImagePreviewTransition() {
		OnedayActivity.this.overridePendingTransition(R.anim.image_preview_in,
				R.anim.image_preview_exit);
	}
	
	/**
	 * 弹出热门话题的dialog
	 */
	@SuppressLint("NewApi")
	public void showSubjectDialog() {
		DisplayMetrics metrics = new DisplayMetrics();
		OnedayActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Each call builds a new Dialog and replaces the reference held in subjectDialog.
		subjectDialog = new Dialog(this, R.style.onedaySubjectStyle);
		subjectDialog.setContentView(R.layout.oneday_get_subject);
		subjectDialog.show();
		// The dialog closes on back but not on an outside touch; the cancel listener brings back
		// the right button that is hidden below.
		subjectDialog.setCancelable(true);
		subjectDialog.setCanceledOnTouchOutside(false);
		subjectDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				setRightButtonVisible(true);
			}
		});
		// The right button stays hidden while the dialog is up; cancel and dismissSubjectDialog
		// both restore it.
		setRightButtonVisible(false);
		
		RelativeLayout getSubjectRoot = (RelativeLayout) subjectDialog
				.findViewById(R.id.oneday_get_subject_root);
		ImageView closeSubject = (ImageView) subjectDialog
				.findViewById(R.id.oneday_get_subject_close);
		RelativeLayout publishLayout = (RelativeLayout) subjectDialog
				.findViewById(R.id.oneday_get_subject_publish_layout);
		Button subject1 = (Button) subjectDialog
				.findViewById(R.id.oneday_get_subject_item1);
		Button subject2 = (Button) subjectDialog
				.findViewById(R.id.oneday_get_subject_item2);
		Button subject3 = (Button) subjectDialog
				.findViewById(R.id.oneday_get_subject_item3);
		Button subject4 = (Button) subjectDialog
				.findViewById(R.id.oneday_get_subject_item4);
		
		// Cleared first so indexes 0 to 3 always refer to this dialog's item1 to item4 buttons.
		subjectButtons.clear();
		subjectButtons.add(subject1);
		subjectButtons.add(subject2);
		subjectButtons.add(subject3);
		subjectButtons.add(subject4);
		
		// Reads the JSON that TopicHandler stores; if it is blank, topics keeps whatever value it
		// already had.
		String topicList = app.getOneDayTopicList();
		if(!ClockHelper.isBlank(topicList)){
			Type listType = new OnedayTopicTypeToken(this).getType();
			Gson gson = new Gson();
			topics = gson.fromJson(topicList,listType);
		}
		
		bindSubjectButtons();
		
		getSubjectRoot.setOnClickListener(new OnedayReloadClick(this));

		closeSubject.setOnClickListener(new OnedayRetryClick(this));

		publishLayout.setOnClickListener(new OnedayTopicRefreshClick(this));

		subject1.setOnClickListener(new OnedayTopicFirstClick(this));
		subject2.setOnClickListener(new OnedayTopicSecondClick(this));
		subject3.setOnClickListener(new OnedayTopicThirdClick(this));
		subject4.setOnClickListener(new OnedaySubjectClick(this));
	}
	
	/**
	 * Dismisses only a showing dialog, but restores the right button in every case.
	 */
	final void dismissSubjectDialog() {
		if (subjectDialog != null && subjectDialog.isShowing()) {
			subjectDialog.dismiss();
		}
		setRightButtonVisible(true);
	}

	/**
	 * Written by showSubjectDialog from the cached JSON and read by bindSubjectButtons.
	 */
	List<TopicBean> topics;
	
	/**
	 * Labels the first min(size, 4) buttons as #content# and makes them visible, leaving the other
	 * buttons as the layout set them. With 6 topics, buttons 0 to 3 get topics 1 to 4, then button
	 * 3 is relabelled with the "more" text. With 3 topics, only three buttons change.
	 */
	private void bindSubjectButtons(){
		if (topics != null && topics.size() != 0) {
			for (int i = 0; i < topics.size()&&i<4; i++) {
				Button subjectButton = subjectButtons.get(i);
				subjectButton.setText("#"+topics.get(i).getContent()+"#");
				subjectButton.setVisibility(View.VISIBLE);
			}
			
			// The last button leads to the full topic list when there are more topics
			if (topics.size() > 4) {
				Button subjectButton = subjectButtons.get(3);
				subjectButton.setText(R.string.subject_item_more);
				subjectButton.setVisibility(View.VISIBLE);
			}
		}
	}

	final void startEditor() {
		startActivity(new Intent(activity, OnedayEditerActivity.class));
		// Plays the start zoom transition right after startActivity so it applies to the editor's
		// entry.
		playStartTransition();
	}

	private void setRightButtonVisible(boolean visible) {
		// rightButton is only assigned in initViews, so calls made before then do nothing.
		if (rightButton != null) {
			if (visible) {
				rightButton.setVisibility(View.VISIBLE);
			} else {
				rightButton.setVisibility(View.GONE);
			}
		}
	}
	
	 /**
	  * Fetches topics off the main thread and saves them as JSON on the application object. A null
	  * or empty result leaves the previously stored JSON in place.
	  */
	 public class TopicHandler extends AsyncTask<Void, Void, Boolean>{

			@Override
			protected Boolean doInBackground(Void... params) {
				StateBean state = new StateBean();
				List<TopicBean> list = ClockApi.getInstance().fetchTopics(state);
				if (list != null && list.size() > 0) {
					Type typeOfT = new OnedayTopicHandlerTypeToken(this).getType();
					Gson gson = new Gson();
					String result = gson.toJson(list, typeOfT);
					app.setOneDayTopicList(result);
					return true;
				}else {
					return false;
				}
				
			}
			
		}

	/**
	 * Both are field initialisers bound to this instance, so they exist before onCreate registers
	 * the receiver and passes the listener to the fragments.
	 */
	private BroadcastReceiver newRequestReceiver = new OnedayNewRequestReceiver(
			this);
	private StartStopListener refreshListener = new OnedayEventAdapter(this);
}
