/*
 * Shows the user's alarms in a list under a header that reports a wake-up count, with the user's
 * avatar in the top bar. When the view is created it reads alarms through AlarmHelper and
 * schedules the next alert if no previous alarm time is stored. It shows a dialog when the stored
 * time differs from the next alarm's time. A broadcast receiver stays registered for the
 * fragment's lifetime. The public refresh methods let other code update the list, avatar, add
 * button and count once the view exists.
 */
package com.veldalin.clock.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.superdeskclock.Alarm;
import com.android.superdeskclock.AlarmHelper;
import com.veldalin.clock.activity.R;
import com.veldalin.clock.adapter.AlarmAdapter;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.listener2.StartStopListener;
import com.veldalin.clock.manager.ShareConfig;
import com.veldalin.clock.utils.CustomImageLoader;
import com.veldalin.clock.utils.PreferenceHelper;
import com.veldalin.clock.utils.TimeUtils;
import com.veldalin.clock.view.CircularImage;
import com.veldalin.clock.view.ConfirmDialog;
import com.veldalin.clock.view.SlidingMenu;

import java.util.List;

@SuppressLint({ "NewApi", "ValidFragment" })
public class AlarmFragment extends Fragment{
	
	private LinearLayout rightButtonLayout;
	private ImageView addButton;
	private ListView alarmListView;
	private View headerView;
	private TextView wakeupCountView;
	private AlarmAdapter adapter;
	SlidingMenu slidingMenu;
	Context context;
	CircularImage avatarView;
	FrameLayout avatarLayout;
	MyApplication app;
	StartStopListener listener;
	private BroadcastReceiver avatarChangeReceiver = new ProfileImageReceiver(this);
	private Handler handler;
	private DbManager wakeupStore;
	
	// Both constructors and onCreate call this. During construction getActivity() is still null,
	// so context only holds the host activity after the onCreate call, and DbManager receives
	// whatever context is current at the time.
	public void initDependencies() {
		this.context = getActivity();
		this.app = MyApplication.getInstance();
		wakeupStore = DbManager.getInstance(context);
	}
	
	// When the system recreates the fragment it uses this constructor, so slidingMenu, listener
	// and handler are null and the adapter is built with a null handler.
	public AlarmFragment() {
		initDependencies();
	}
	
	public AlarmFragment(SlidingMenu slidingMenu, StartStopListener listener, Handler handler) {
		initDependencies();
		this.slidingMenu = slidingMenu;
		this.listener = listener;
		this.handler = handler;
	};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initDependencies();
		// 注册头像更换广播
 		IntentFilter intentFilter = new IntentFilter();
 		intentFilter.addAction("com.veldalin.clock.action.chageheadimg");
 		// Registered in onCreate and unregistered in onDestroy; the pair must stay balanced
 		// across view recreation.
 		this.context.registerReceiver(avatarChangeReceiver, intentFilter);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_alarm, null,false);
		
		
		//top
		((FrameLayout)view.findViewById(R.id.topbg)).setBackgroundColor(context.getResources()
				.getColor(R.color.topbar_alarm_bg));
		
		ImageView topbarDivide = (ImageView)view.findViewById(R.id.topbar_divide);
		topbarDivide.setVisibility(View.GONE);
		
		//rightbutton
		rightButtonLayout = (LinearLayout) view.findViewById(R.id.rightButton);
		rightButtonLayout.setVisibility(View.VISIBLE);
		
		//leftbutton
		LinearLayout leftButtonLayout = (LinearLayout) view.findViewById(R.id.leftButton);
		avatarLayout = (FrameLayout) view.findViewById(R.id.leftCircularImgLayout);
		avatarLayout.setVisibility(View.VISIBLE);
		avatarView = (CircularImage) view.findViewById(R.id.leftCircularButtonImg);
		CustomImageLoader.getInstance().displayImage2(
				app.getUserId(), 
				app.getImageUrl("small"), 
				avatarView);
		
		
		
		TextView titleView = (TextView) view.findViewById(R.id.title);
		titleView.setVisibility(View.GONE);
		titleView.setText(context.getResources().getString(R.string.title_alarm));
		titleView.setTextColor(context.getResources().getColor(R.color.white));
		
		addButton=(ImageView)view.findViewById(R.id.rightButton_big);
		addButton.setVisibility(View.VISIBLE);
		addButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_topbar_add));
		
		//listview
		alarmListView = (ListView) view.findViewById(R.id.alarm_time_listview);
		headerView = LayoutInflater.from(context).inflate(R.layout.alarm_head,null);
		alarmListView.addHeaderView(headerView);
		wakeupCountView = (TextView) headerView.findViewById(R.id.wakeup_me_count);
		
		// The alarms are queried once per view creation; refreshAlarmList only notifies this
		// adapter and does not query the content resolver again.
		List<com.android.superdeskclock.Alarm> myAlarmList = AlarmHelper.getAlarmList(context.getContentResolver());
		adapter = new AlarmAdapter(context, myAlarmList, handler);
		alarmListView.setAdapter(adapter);
		
		alarmListView.setOnItemClickListener(new AlarmItemClickListener(this));
		
		leftButtonLayout.setOnClickListener(new AlarmToggleClickListener(this));
		
		// 尚未记录上次闹钟时间时，先设置下一个闹钟
		Long prev = PreferenceHelper.getLong2("previous_alarm", 0L);
		if (prev.longValue() == 0L) {
			AlarmHelper.setNextAlert(context);
		}
		
		boolean lost = hasLostAlarm();
		if (lost) {
			showAlarmLostDialog();
		}
		
		updateWakeupCount();
		
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Uses the same context field that registered the receiver in onCreate.
		this.context.unregisterReceiver(avatarChangeReceiver);
	}
	
	public void refreshAlarmList() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	// Reports a lost alarm only when a next alarm exists, a previous time is stored and the two
	// differ. For example, a stored 1000 and a next time of 2000 give true, while a missing next
	// alarm or a stored 0 gives false.
	private boolean hasLostAlarm() {
		Alarm nextAlarm = AlarmHelper.getNextAlarm(context);
		long prevAlarm = PreferenceHelper.getLong2("previous_alarm", 0L);
		if (nextAlarm != null && prevAlarm != 0L) {
			if (nextAlarm.time == prevAlarm) {
				return false;
			} else if (nextAlarm.time != prevAlarm) {
				//检测到系统闹钟未成功重置，请重新手动开启闹钟
				return true;
			}
		}
		return false;
	}
    
    private void showAlarmLostDialog() {
		// The dialog's result goes to a ShouldKnowHandler built with this fragment.
		ConfirmDialog.show(context, new ShouldKnowHandler(this), context.getResources().getString(R.string.alarm_lost_toast_title), context.getResources().getString(R.string.alarm_lost_toast_content));
    }
    
    public void refreshAvatar() {
    	// avatarView is set in onCreateView, so a call before the view exists does nothing.
    	if (avatarView != null) {
    		CustomImageLoader.getInstance().displayImage2(//加载用户头像
					app.getUserId(),
					app.getImageUrl("small"), 
					avatarView);
    	}
    }
    
    
  //控制右边添加闹钟按钮的显示状态
  	public void setRightButtonVisible(boolean isVisible) {
  		// A call before onCreateView is ignored, and the requested visibility is not kept for
  		// later.
  		if (rightButtonLayout == null) {
  			return;
  		}
  		if (isVisible) {
  			rightButtonLayout.setVisibility(View.VISIBLE);
  		} else {
  			rightButtonLayout.setVisibility(View.GONE);
  		}
  	}
    
    
    /**
     * 叫醒我的人数
     */
    public void updateWakeupCount() {
    	// Before onCreateView there is no header, so the count is neither computed nor saved.
    	if (wakeupCountView == null) {
    		return;
    	}
    	
    	List<String> countList = wakeupStore.getWorkMeTimeList();
    	// The view is hidden first so it stays hidden when the record list is empty or the count
    	// is zero.
    	wakeupCountView.setVisibility(View.GONE);
    	if (countList != null && countList.size() > 0) {
			int count = TimeUtils.getWakeupCount(countList);
			// The count is saved as a decimal string even when it is 0; a count of 3, for example,
			// is saved as "3".
			PreferenceHelper.putString("wakeup_count", count + "");
			if (count > 0) {
				wakeupCountView.setVisibility(View.VISIBLE);
				String countStr = String.valueOf(count);
				SpannableString countSS = new SpannableString(countStr);
				// The true flag makes AbsoluteSizeSpan sizes device-independent, so the count is
				// drawn at 30 dip in the highlight colour and the surrounding texts at 18 dip.
				countSS.setSpan(new AbsoluteSizeSpan(30, true), 0, countStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				countSS.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.wakeup_count_bg)), 0, countStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				
				String str1 = context.getResources().getString(R.string.wakeup_me_record1);
				SpannableString ss1 = new SpannableString(str1);
				ss1.setSpan(new AbsoluteSizeSpan(18, true), 0, str1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				
				String str2 = context.getResources().getString(R.string.wakeup_me_record2);
				SpannableString ss2 = new SpannableString(str2);
				ss2.setSpan(new AbsoluteSizeSpan(18, true), 0, str2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				
				SpannableStringBuilder ssb = new SpannableStringBuilder();
				// Platform 1 orders the text record1, count, record2, and platform 2 orders it
				// count, record2, record1. Any other value leaves the builder empty, so the
				// visible view shows no text.
				if (ShareConfig.defaultPlatform == 1) {
					ssb.append(ss1).append(countSS).append(ss2);
				} else if (ShareConfig.defaultPlatform == 2) {
					ssb.append(countSS).append(" " + ss2).append(" " + ss1);
				}
				wakeupCountView.setText(ssb);
			}
		}
    }
}
