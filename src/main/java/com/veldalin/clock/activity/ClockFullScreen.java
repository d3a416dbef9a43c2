/*
 * Runs the full-screen alarm check: a slide-up dialog covers the screen while the alarm sound
 * plays, and the activity then shows a success or failure result with the sender's details.
 * onCreate shows the dialog and binds the views. When the launch intent carries an alarm, it calls
 * startCheck, which wakes the screen, resolves the alarm's resource, sets the alarm volume and
 * starts playback. CheckMessageHandler drives the timeline with numbered messages: 51 polls
 * playback progress, 53 marks the check failed after the playback timeout, 57 shows the failure
 * view two minutes later, 56 restarts the check and 61 closes the screen. The fields alarm,
 * alarmRes and checkFailed are written by startCheck and onCheckFailed and read by finishCheck and
 * the result views, while like or dislike taps send a vote task and play animations whose end
 * posts message 61.
 */
package com.veldalin.clock.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.android.superdeskclock.Alarm;
import com.android.superdeskclock.AlarmHelper;
import com.android.superdeskclock.AlarmKlaxon;
import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.AlarmRes;
import com.veldalin.clock.bean.MessageBean;
import com.veldalin.clock.manager.ActivityNavigator;
import com.veldalin.clock.manager.AlarmPlayer;
import com.veldalin.clock.manager.AlarmSyncManager;
import com.veldalin.clock.manager.MessageCallback;
import com.veldalin.clock.manager.StartMusicPlayer;
import com.veldalin.clock.task.AddDispraiseTask;
import com.veldalin.clock.task.AddPraiseTask;
import com.veldalin.clock.task.DataSyncManager;
import com.veldalin.clock.task.WakeAddTask;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.PreferenceHelper;
import com.veldalin.clock.utils.ScreenWakeHelper;
import com.veldalin.clock.utils.TimeUtils;
import com.veldalin.clock.view.CircularImage;
import com.veldalin.clock.view.PlayViewCheck;
import com.veldalin.clock.xmpp.ChatMessage;
import com.veldalin.clock.xmpp.XmppMessageHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ClockFullScreen extends BaseActivity  implements View.OnClickListener{
	/**
	 * The alarm being checked. hasAlarm takes it from the launch intent, onNewIntent can replace
	 * it, and its ringCode is passed to AlarmPlayer.
	 */
	private Alarm alarm=null;
	/**
	 * Resource found for the alarm in startCheck. When it is null, votes, check records and
	 * wake-up records are all skipped and the clock icon is shown instead.
	 */
	private AlarmRes alarmRes=null;
	
	private TextView nameText,distanceText,placeText,checkFailTips;
	private CircularImage headImage;
	private ImageView sexIcon;
	private RelativeLayout nameLayout,sexDistanceLayout;
	/**
	 * Set by onCheckFailed and cleared by resetState; finishCheck reads it to choose between the
	 * failure view and the success view.
	 */
	private boolean checkFailed = false;
	private String logTag="CFS";
	Dialog fullscreenDialog;
	TextView dialogTimeText;
	ImageView touchImage;
	Button likeButton,notLikeButton;
	PlayViewCheck playView;
	TextView notLikeText,likeText;//不喜欢 喜欢
	ImageView likeShadow,notLikeShadow;//不喜欢、喜欢 外圈小黄圈
	CheckBox playPauseBox;
	private ImageView headBackground,likeCircle,notLikeCircle;
	/**
	 * Last playback position copied from AlarmPlayer by message 51.
	 */
	private int playProgress = 1;
	/**
	 * Screen wake helper for the current check; startCheck creates a new one each time, and it is
	 * released on pause, on destroy, and by messages 55 and 57.
	 */
	private ScreenWakeHelper alarmTimer;
	/**
	 * Passed to StartMusicPlayer.playStart when the start sound is enabled.
	 */
	private MessageCallback playbackListener = new ClockFullScreenCallback(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the inflated layout uses it.
		setTheme(R.style.check_transparent);
		setContentView(R.layout.calcnew);
		// Counts this check in the daily counter keyed alarmchecknum.
		ClockHelper.incrementDailyCounter("alarmchecknum", true);
		
		// The handler has to exist before startCheck, because startPlaying posts messages 51 and
		// 53 to it.
		checkHandler = new CheckMessageHandler(this);
		//显示全屏弹窗
		showFullscreenDialog();
		
		initViews();
		// initViews must run first, since startCheck writes to headImage, playView and
		// playPauseBox; without an alarm in the intent no check starts and only the dialog is
		// shown.
		if(hasAlarm()) startCheck();
		MobclickAgent.onEvent(this, "AlarmRunning");
		AppLogger.logDebug("test_log1", "AlarmCheck : " + "ClockFullScreen : " + "onCreate");
	}
	
	private void initViews(){

		ShareSDK.initSDK(this);
		
		nameText=(TextView) findViewById(R.id.username1);
		checkFailTips=(TextView) findViewById(R.id.check_fail_tips);
		sexIcon = (ImageView) findViewById(R.id.usersex1);
		distanceText = (TextView)findViewById(R.id.distance);
		sexDistanceLayout = (RelativeLayout)findViewById(R.id.sex_distance_layout);
		headImage = (CircularImage) findViewById(R.id.userhead);

		likeButton = (Button)findViewById(R.id.check_like_button);
		likeButton.setOnClickListener(this);
		// The vote buttons, their labels and their shadows all start hidden.
		likeButton.setVisibility(View.GONE);
		playPauseBox = (CheckBox) findViewById(R.id.btn_play_pause);
		notLikeButton = (Button)findViewById(R.id.check_not_like_button);
		notLikeButton.setOnClickListener(this);
		notLikeButton.setVisibility(View.GONE);
		playView= (PlayViewCheck)findViewById(R.id.btn_check_play);
		// Both play controls start checked, the same state the code restores whenever playback
		// stops.
		playView.setChecked(true);
		playPauseBox.setChecked(true);
		playPauseBox.setVisibility(View.GONE);
		placeText = (TextView)findViewById(R.id.check_place);
		nameLayout = (RelativeLayout)findViewById(R.id.check_name_layout);
		notLikeText = (TextView)findViewById(R.id.check_not_like);
		likeText = (TextView)findViewById(R.id.check_like);
		likeText.setVisibility(View.GONE);
		notLikeText.setVisibility(View.GONE);
		likeShadow = (ImageView)findViewById(R.id.check_like_shadow);
		notLikeShadow = (ImageView)findViewById(R.id.check_not_like_shadow);
		likeShadow.setVisibility(View.GONE);
		notLikeShadow.setVisibility(View.GONE);

		headBackground=(ImageView)findViewById(R.id.check_head_bg);
		likeCircle=(ImageView)findViewById(R.id.check_like_button_circle);
		notLikeCircle=(ImageView)findViewById(R.id.check_not_like_button_circle);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// The wake helper is released whenever the activity leaves the foreground; a restarted
		// check creates a new one.
		if(alarmTimer!=null)alarmTimer.release();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both players are released and every queued message is dropped, so no delayed 53 or 57
		// reaches a destroyed activity; nulling checkHandler makes animation listeners that end
		// later skip posting 61.
		StartMusicPlayer.getInstance().release();
		AlarmPlayer.getInstance().release();
		if(checkHandler!=null){
			checkHandler.removeCallbacksAndMessages(null);
			checkHandler=null;
		}
		if(fullscreenDialog != null && fullscreenDialog.isShowing()) fullscreenDialog.dismiss();
		if(alarmTimer!=null)alarmTimer.release();
		// Leaving this screen opens MainActivity.
		ActivityNavigator.getInstance().openActivity(this, MainActivity.class, false);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new alarm replaces the current one and becomes the checking alarm, but no check
		// restarts here; message 56 starts one with whichever alarm is current.
		alarm = intent.getParcelableExtra("intent.extra.alarm");
		AlarmHelper.setCheckingAlarm(alarm);
		AppLogger.logDebug("test_log1", "AlarmCheck : " + "ClockFullScreen : " + "onNewIntent");
	}
	
	Handler delayHandler = new ClockFullScreenHandler(this);
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.check_not_like_button://不喜欢
			// The vote is sent only when online and a resource exists; the animations run either
			// way, and their end closes the screen through message 61.
			if(NetworkUtils.isNetworkAvailable(ClockFullScreen.this) && alarmRes != null) {
				new AddDispraiseTask(activity).execute(alarmRes.getAlarmId(), alarmRes.getUserId());
			}
			nameLayout.setVisibility(View.GONE);
			sexDistanceLayout.setVisibility(View.GONE);
			playPauseBox.setVisibility(View.GONE);
			animationNotLike(headImage);
			animationNotLike(playView);
			animationNotLike(headBackground);
			notLikeCircle.setVisibility(View.VISIBLE);
			animationButtonShadow(notLikeCircle);
			break;
		case R.id.check_like_button://我喜欢
			// Same flow as the dislike case, except the alarm type is added to the vote and the
			// views grow and fade instead of flying up.
			if(NetworkUtils.isNetworkAvailable(ClockFullScreen.this) && alarmRes != null) {
				new AddPraiseTask(activity).execute(alarmRes.getAlarmId(), alarmRes.getUserId(), alarmRes.getAlarmType());
			}
			nameLayout.setVisibility(View.GONE);
			sexDistanceLayout.setVisibility(View.GONE);
			playPauseBox.setVisibility(View.GONE);
			animationLike(headImage);
			animationLike(playView);
			animationLike(headBackground);
            likeCircle.setVisibility(View.VISIBLE);
			animationButtonShadow(likeCircle);
			break;
		case R.id.alarmDel:
			// Sends code 3 in the dowhat extra to AlarmKlaxon and closes this screen.
			Intent stopIntent = new Intent(ClockFullScreen.this, AlarmKlaxon.class);
			stopIntent.putExtra("dowhat", 3);
			ClockFullScreen.this.startService(stopIntent);
			ClockFullScreen.this.finish();
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void updateDialogTime(Dialog fullscreenDialog) {
		if(fullscreenDialog != null) {
			TextView time = (TextView) fullscreenDialog.findViewById(R.id.curr_time);
			TextView week = (TextView) fullscreenDialog.findViewById(R.id.curr_week);
			Calendar cal = Calendar.getInstance();
			// Hours and minutes are zero-padded to two digits: hour 7 becomes "07", while 14 stays
			// "14".
			String hour = String.valueOf(cal.get(Calendar.HOUR_OF_DAY) >= 10 ? cal.get(Calendar.HOUR_OF_DAY) : "0" + cal.get(Calendar.HOUR_OF_DAY));
			String min = String.valueOf(cal.get(Calendar.MINUTE) >= 10 ? cal.get(Calendar.MINUTE) : "0" + cal.get(Calendar.MINUTE));
			time.setText(hour + ":" + min);
			week.setText(TimeUtils.getWeekDayName(cal.get(Calendar.DAY_OF_WEEK)));
		}
	}

	/**
	 * 上滑弹窗
	 */
	public void showFullscreenDialog() {
		// 获取屏幕高度
		DisplayMetrics metrics = new DisplayMetrics();
		// Screen metrics are read before the dialog exists and handed to the drag listener on
		// touchImage.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		fullscreenDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		fullscreenDialog.setContentView(R.layout.fullscreen_dialog);
		touchImage = (ImageView) fullscreenDialog.findViewById(R.id.im);
		slidingImage = (ImageView) fullscreenDialog.findViewById(R.id.imageView1);
		slidingImage.setBackgroundResource(R.drawable.slidinganimation);
		updateDialogTime(fullscreenDialog);

		// Calling stop before start restarts the frame animation from its first frame even if it
		// was already running.
		slidingAnimation = (AnimationDrawable) slidingImage.getBackground();
		slidingAnimation.stop();
		slidingAnimation.start();
		dialogTimeText = (TextView) fullscreenDialog.findViewById(R.id.textView1);
		fullscreenDialog.show();
		// Back cannot dismiss the dialog; in this class it closes in showCheckFail or onDestroy.
		fullscreenDialog.setCancelable(false);
		touchImage.setOnTouchListener(new ClockFullScreenDragListener(this,metrics));
	}

	ImageView slidingImage;
	private AnimationDrawable slidingAnimation;

	CheckMessageHandler checkHandler;
	/**
	 * Runs the check timeline on the main thread. Cases 51, 53, 56, 57 and 61 act only while the
	 * weakly held activity is still reachable.
	 */
	class CheckMessageHandler extends Handler {
		WeakReference<ClockFullScreen> screenRef;

		public CheckMessageHandler(ClockFullScreen clockFullScreen) {
			screenRef = new WeakReference<ClockFullScreen>(clockFullScreen);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ClockFullScreen checkActivity = screenRef.get();
			switch(msg.what){
			case 51://显示播放进度
				if(checkActivity!=null){
					// Polls every 500 ms while AlarmPlayer reports playing. Once playback stops,
					// the play controls return to checked with zero progress and polling ends.
					checkActivity.playProgress = AlarmPlayer.getInstance().getPosition();
					((PlayViewCheck)checkActivity.playView).setProgress(checkActivity.playProgress);
					boolean isPlaying = AlarmPlayer.getInstance().isPlaying();
					if(isPlaying) {
						sendEmptyMessageDelayed(51, 500);
					}else{
						checkActivity.playView.setChecked(true);
						((PlayViewCheck)checkActivity.playView).setProgress(0);
						playPauseBox.setChecked(true);
					}
				}
				break;
			case 53:
				if(checkActivity!=null){//第一次到时,开启第二铃声
					checkActivity.playView.setChecked(true);
					// Arrives 93 s after startPlaying: playback is paused and the check is marked
					// failed, which in turn schedules the failure view.
					AlarmPlayer.getInstance().pause(false, false);
					AppLogger.logInfo("AlarmKlaxon","全屏90秒，要进入check失败状态");
					AppLogger.logInfo("check","check失败");
					checkActivity.onCheckFailed();
				}
				break;
			case 55:
				// Releases only the wake helper; message 61 removes this if it is still queued.
				if(alarmTimer!=null)alarmTimer.release();
				break;
			case 56:
				if(checkActivity!=null){
					AppLogger.logInfo("check","收到小睡消息,重新启动自己...");
					// Starts a fresh check on the same alarm. A new ScreenWakeHelper replaces the
					// old one, and resetState clears the previous result. Any 53 or 57 still queued
					// from the earlier run is removed first.
					removeMessages(53);
					removeMessages(57);
					startCheck();
					updateDialogTime(fullscreenDialog);
				}
				break;
			case 57:
				if(checkActivity!=null){
					// Arrives two minutes after onCheckFailed; the failure view appears and the
					// wake helper is released.
					checkActivity.showCheckFail();
					if(alarmTimer!=null)alarmTimer.release();
				}
				break;
			case 59:
				// msg.obj is read as a Boolean: true shows the send-success toast and false shows
				// the send-failed toast.
				if((Boolean)msg.obj){
					Toast.makeText(appContext, appContext.getResources().getString(R.string.check_voice_send_success), Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(appContext, appContext.getResources().getString(R.string.check_voice_send_failed), Toast.LENGTH_SHORT).show();
				}
				break;
			case 60:
				Toast.makeText(appContext, appContext.getResources().getString(R.string.check_voice_send_loss), Toast.LENGTH_SHORT).show();
				break;
			case 61:
				if(checkActivity!=null){
					// A pending 55 is dropped before finishing, and onDestroy then releases the
					// helper anyway.
					removeMessages(55);
					checkActivity.finish();
				}
				break;
			}
		}
	}
	
	/**
	 * An intent without the extra leaves the field unchanged, which in onCreate means null and a
	 * false result. Otherwise the alarm is registered with AlarmHelper as the alarm being checked.
	 */
	private boolean hasAlarm() {
		AppLogger.logRemote("A",logTag,"startcheckalarm"+ System.currentTimeMillis());
		ShareSDK.initSDK(this);
		Intent i = getIntent();
		if(i.getParcelableExtra("intent.extra.alarm")!=null)
			alarm = i.getParcelableExtra("intent.extra.alarm");
		if(alarm == null) {
			AppLogger.logRemote("A",logTag,"currentAlarmisnull");
			return false;
		} else {
			AppLogger.logRemote("A",logTag,"checkalarmtime" + this.alarm.time);
			AlarmHelper.setCheckingAlarm(alarm);
		}
		return true;
	}
	
	private void resetState() {
		checkFailed = false;
		alarmRes = null;
	}
	/** 开始此次check */
	private void startCheck() {
		// The screen is woken and unlocked before the previous result is cleared and the sound
		// starts.
		alarmTimer = new ScreenWakeHelper(activity);
		alarmTimer.wakeAndUnlock();
		resetState();
		
        // When no resource is found, AlarmPlayer is still called, with a null resource, and the
        // head shows the clock icon.
        alarmRes = AlarmSyncManager.getInstance().findAlarmRes(5, alarm);
        if(alarmRes==null){
        	headImage.setImageResource(R.drawable.clock_icon);
        	AppLogger.logRemote("A",logTag,"play empty");
        }
        // With the startsound preference set, a start sound plays first with playbackListener
        // attached; otherwise the alarm sound starts at once. The volume is applied before either
        // path.
        boolean needStart = PreferenceHelper.getBoolean2("startsound", false);
        AppLogger.logRemote("A",logTag,"set start="+needStart);
		setAlarmVolume();
        if(needStart){
        	StartMusicPlayer.getInstance().playStart(playbackListener);
        } else {
        	startPlaying();
        }
	}
	
	
	public void startPlaying() {
		startPlaybackSound(true);
		// Progress polling and the initial progress value apply only when the player starts. The
		// 93000 ms timeout for message 53 is always scheduled, so a check fails after about 93 s
		// unless finishCheck or a restart removes it first.
		if(AlarmPlayer.getInstance().start()){
			checkHandler.sendEmptyMessage(51);
			playView.setProgress(AlarmPlayer.getInstance().getDuration());
		}
		AppLogger.logRemote("A",logTag,"startplay"+ TimeUtils.formatTime(0));
		Message msg = new Message();
		msg.what = 53;
		checkHandler.sendMessageDelayed(msg, 93000);
	}

	private void startPlaybackSound(boolean isSetAlarm) {
		// Passes the resource, ringCode and flag to AlarmPlayer, then attaches a new play/pause
		// listener on every call.
		AlarmPlayer.getInstance().playAlarm(alarmRes, alarm.ringCode, isSetAlarm);
		playPauseBox.setOnCheckedChangeListener(new ClockFullScreenCheckListener(this));
	}
		
	/**
	 * 完成此次check
	 */
	public void  finishCheck(){
		if(playView!=null)playView.setChecked(true);

		// The sound is set up with the flag false and then paused, and the music service receives
		// code 8.
		startPlaybackSound(false);
		AlarmPlayer.getInstance().pause(true, false);
		Intent intent = new Intent("service.play.music");
		intent.setPackage(getPackageName());
		intent.putExtra("dowhat", 8);
		startService(intent);

		// Clearing the queue stops a pending 53 or 57 from firing after the check has ended.
		checkHandler.removeCallbacksAndMessages(null);
		if(checkFailed){
			AppLogger.logRemote("D",logTag,"checkFail1");
			showCheckFail();
		}else{
			AppLogger.logRemote("D",logTag,"checkSuccess");
			showCheckSuccess();
		}
	}

	public void onCheckFailed() {
		// Asks the music service to play the raw resource in string_check_failed_url (code 10) for
		// this alarm. When a resource exists, it records the check with status 3 and then
		// schedules message 57.
		String string_check_failed_url= "android.resource://" + ClockFullScreen.this.getPackageName() + "/raw/2131034112";
		Intent intent = new Intent("service.play.music");
		intent.setPackage(getPackageName());
		intent.putExtra("dowhat", 10);
		intent.putExtra("path", string_check_failed_url);
		intent.putExtra("alarm", alarm);
		startService(intent);
		
		if (alarmRes != null) {
			settings.saveCheckRecord(alarmRes.getUserId(),alarmRes.getLocalPath(), alarmRes.getSex(), 3, null, null,0,null);
		}
		checkFailed = true;
		checkHandler.sendEmptyMessageDelayed(57, 120*1000);//两分钟后弹出
	}
	
	
	/**
	 * 设置闹钟开启音量 
	 */
	private void setAlarmVolume() {  
        AudioManager audioManager = (AudioManager) this  
                .getSystemService(Context.AUDIO_SERVICE);  
        int maxVolume = audioManager  
                .getStreamMaxVolume(AudioManager.STREAM_ALARM);  
        // Uses the saved volume preference and falls back to the stream maximum: with a maximum of
        // 7 and nothing saved, the alarm stream is set to 7. Flag 0 changes the volume without
        // showing any UI.
        int nowVolume = PreferenceHelper.getInt2("volume", maxVolume);  
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, nowVolume,  
                0);  
        AppLogger.logDebug("test_log1", "AlarmCheck : " + "setAlarmVolume : " + "maxVolume = " + maxVolume + ", nowVolume = " + nowVolume);
    } 
	
	/**
	 * Clears the handler queue and the dialog, resets playback to idle, and sends code 8 to the
	 * music service before switching the head to the default avatar.
	 */
	private void showCheckFail(){
		playPauseBox.setVisibility(View.VISIBLE);
		checkHandler.removeCallbacksAndMessages(null);
		if(fullscreenDialog != null && fullscreenDialog.isShowing()) fullscreenDialog.dismiss();
		startPlaybackSound(false);
		playView.setProgress(0);
		playView.setChecked(true);
		
		Intent intent = new Intent("service.play.music");
		intent.setPackage(getPackageName());
		intent.putExtra("dowhat", 8);
		startService(intent);
		MobclickAgent.onEvent(this, "CheckFailBackground");
		headImage.setImageResource(R.drawable.avatar_default);
		nameText.setVisibility(View.GONE);
		sexIcon.setVisibility(View.GONE);
		checkFailTips.setVisibility(View.VISIBLE);
		distanceText.setText("");

		if(alarmRes != null){
			// Only alarm types "10" and "20" show the sender's details here. For other types the
			// failure tip stays, and the head becomes the female default when sex is 0.
			if ("10".equals(alarmRes.getAlarmType()) || "20".equals(alarmRes.getAlarmType())) { // 官方提醒
				String imgUrl = alarmRes.getMphoto();

				getString(R.string.check_official_name);
				if (ClockHelper.isBlank(imgUrl)) {
					imgUrl = alarmRes.getSphoto();
				}
				// A locally saved nickname wins over the resource's nickname, just as the large
				// photo falls back to the small one when it is blank.
				String name = settings.getSavedNickName(alarmRes.getUserId());
				if (ClockHelper.isBlank(name)) {
					name = alarmRes.getNickNm();
				}
				int sex = alarmRes.getSex();

				checkFailTips.setVisibility(View.GONE);
				nameText.setVisibility(View.VISIBLE);
				nameText.setText(name);
				placeText.setText(alarmRes.getPlace());
				// A negative value shows as unknown distance. Otherwise metres become whole
				// kilometres: 2500 gives 2.5, shown truncated as "2km", while 800 gives the
				// under-one-kilometre text.
				double distance = ClockHelper.parseDoubleOrNegative(alarmRes.getDistance());
				if(distance < 0){
					distanceText.setText(R.string.check_unkown_distance);
				}else if((distance / 1000) >= 1){
					distanceText.setText((int)(distance / 1000) + "km");
				}else{
					distanceText.setText(R.string.check_distance_lessonekilometre);
				}

				sexDistanceLayout.setVisibility(View.VISIBLE);

				//对自己的提醒临时显示劣迹斑斑图
				if(alarmRes != null && "8".equals(alarmRes.getAlarmType())){
					headImage.setImageResource(R.drawable.alarm_check_bad_oneself);
				}else {
					ImageLoader.getInstance().displayImage(imgUrl, headImage, displayOptions);
				}

				// Sex 0 and 1 each pick an icon; any other value keeps the previous icon, which is
				// still made visible.
				if (sex == 0) {
					sexIcon.setImageResource(R.drawable.female);
				} else if (sex == 1) {
					sexIcon.setImageResource(R.drawable.male);
				}
				sexIcon.setVisibility(View.VISIBLE);
				
				animationLikeStart(headImage);
				animationLikeStart(playView);
				animationLikeStart(headBackground);
				animationLikeTextStart(nameLayout);
				// Message 0 goes to delayHandler after 630 ms, when the second scale step of the
				// entrance animation ends.
				delayHandler.sendEmptyMessageDelayed(0, 630);
			} else if (alarmRes.getSex() == 0) {
				headImage.setImageResource(R.drawable.avatar_female_default);
			}
		}
		// A wake-up record with flag "0" is kept either way; its status is 2 when WakeAddTask was
		// sent and 0 when offline.
		long wake_time = ClockHelper.getCurrentTime();
		if(alarmRes != null){
			int wake_status = 0;
			if(NetworkUtils.isNetworkAvailable(appContext)) {
				wake_status = 2;
				new WakeAddTask(activity).execute(alarmRes.getAlarmId(),alarmRes.getUserId() ,wake_time+"","0",alarmRes.getAlarmType());
			}
			DataSyncManager.getInstance().saveWakeUp(alarmRes, wake_time, wake_status, "0", "0",alarmRes.getAlarmType());
		}
	}
	
	private void showCheckSuccess(){
		playView.setChecked(true);
		MobclickAgent.onEvent(this, "CheckSuccessBackground");
		this.getString(R.string.check_official_name);
		if (alarmRes != null) {
			String imgUrl = alarmRes.getMphoto();
			if (ClockHelper.isBlank(imgUrl)) {
				imgUrl = alarmRes.getSphoto();
			}
			String name = settings.getSavedNickName(alarmRes.getUserId());
			if (ClockHelper.isBlank(name)) {
				name = alarmRes.getNickNm();
			}
			int sex = alarmRes.getSex();

			checkFailTips.setVisibility(View.GONE);
			nameText.setVisibility(View.VISIBLE);
			nameText.setText(name);
			placeText.setText(alarmRes.getPlace());
			double distance = ClockHelper.parseDoubleOrNegative(alarmRes.getDistance());
			if(distance < 0){
				distanceText.setText(R.string.check_unkown_distance);
			}else if((distance / 1000) >= 1){
				distanceText.setText((int)(distance / 1000) + "km");
			}else{
				distanceText.setText(R.string.check_distance_lessonekilometre);
			}
			sexDistanceLayout.setVisibility(View.VISIBLE);

			//对自己的提醒临时显示劣迹斑斑图
			if(alarmRes != null && "8".equals(alarmRes.getAlarmType())){
				headImage.setImageResource(R.drawable.alarm_check_bad_oneself);
			}else {
				ImageLoader.getInstance().displayImage(imgUrl, headImage, displayOptions);
			}

			if (sex == 0) {
				sexIcon.setImageResource(R.drawable.female);
			} else if (sex == 1) {
				sexIcon.setImageResource(R.drawable.male);
			}
			sexIcon.setVisibility(View.VISIBLE);

			// The wake-up chat, notification entry and wake record are produced only when logged
			// in and the alarm id is not blank.
			if (ClockHelper.isLoggedIn() && alarmRes!= null && !ClockHelper.isBlank(alarmRes.getAlarmId())) {
				long wake_time = ClockHelper.getCurrentTime();
				// Builds a wakeupme chat message whose body is JSON holding the alarm's music URL.
				// If building the JSON fails, the body stays unset but the message is still
				// processed.
				ChatMessage chat = new ChatMessage();
				JSONObject jobj = new JSONObject();
				try {
					jobj.put("music", alarmRes.getAlarmUrl());
					chat.setBody(jobj.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}

				String userId = alarmRes.getUserId();
				chat.setFromUid(userId);
				chat.setExtraInfo(imgUrl);
				chat.setFromUserName(name);
				chat.setTime(wake_time);
				chat.setMessageType(ChatMessage.MessageType.wakeupme);
				new XmppMessageHandler(appContext).processChatMessage(alarmRes.getUserId(), chat,
						1);

				// Stores a notification entry under "13" whose text names the sender, preferring
				// the saved nickname.
				MessageBean msg = new MessageBean();
				msg.setTaid("13");
				msg.setTime(String.valueOf(wake_time));
				msg.setNickName(appContext.getResources().getString(
						R.string.wake_up_me));
				msg.setType(4);
				String filenickname = settings
						.getSavedNickName(userId);
				if(ClockHelper.isBlank(filenickname)){
					filenickname = alarmRes.getNickNm();
				}

				// Notification 内容
				msg.setLastmsg(String.format(
						appContext.getResources().getString(
								R.string.who_wake_up_me), filenickname));

				msg.setType(4);
				msg.setMsgFlag(9);

				settings.saveMessage(msg, "13");

				String return_time = String.valueOf(wake_time);

				int wake_status = 0;
				if(NetworkUtils.isNetworkAvailable(appContext)) {
					wake_status = 2;
					// Same status rule as in showCheckFail, but this record carries flag "1".
					new WakeAddTask(activity).execute(alarmRes.getAlarmId(), alarmRes.getUserId(), return_time, "1", alarmRes.getAlarmType());
				}
				DataSyncManager.getInstance().saveWakeUp(alarmRes, wake_time, wake_status, "1", "0", alarmRes.getAlarmType());
				// For alarm types "2" and "5", a pending photo change is marked for the current
				// user and app.photoUpdated is set.
				if(MyApplication.getInstance().isPhotoChanged()){
					String alarm_type=alarmRes.getAlarmType();
					if("2".equals(alarm_type) || "5".equals(alarm_type))
					{
						settings.markPhotoChanged(app.getUserId());
						app.photoUpdated=true;
					}
				}
			}

		}else{
			// Without a resource the clock icon is shown, and the entrance animations below still
			// run.
			headImage.setImageResource(R.drawable.clock_icon);
		}

		animationLikeStart(headImage);
		animationLikeStart(playView);
		animationLikeStart(headBackground);
		animationLikeTextStart(nameLayout);
		delayHandler.sendEmptyMessageDelayed(0, 630);
	}

	public void animationNotLike(View v){
		// Fades out over 1000 ms and stays transparent, shrinks to half size about its centre, and
		// from 300 ms moves up by about 600 px, ending at 1300 ms.
		AlphaAnimation animationAlpha = new AlphaAnimation(1.0f, 0.0f);// 0.0完全透明，1.0完全不透明
		animationAlpha.setDuration(1000);
		animationAlpha.setFillAfter(true);

		ScaleAnimation animationScale = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f,  
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animationScale.setDuration(1000);

		TranslateAnimation animationTranslate = new TranslateAnimation(1.0f,0.0f,1.0f,-600.0f);
		animationTranslate.setDuration(1000); 
		animationTranslate.setStartOffset(300);

		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(animationAlpha);
		animationSet.addAnimation(animationScale);
		animationSet.addAnimation(animationTranslate);

		v.startAnimation(animationSet);

		// Each of the three animated views gets its own listener, so every one of them posts
		// message 61 when it ends.
		animationSet.setAnimationListener(new NotLikeAnimListener(this));
	}
	
	public void animationLike(View v){
		AlphaAnimation animationAlpha = new AlphaAnimation(1.0f, 0.0f);// 0.0完全透明，1.0完全不透明
		// Fades out over 1000 ms without keeping the end state, while the doubling scale starts at
		// 300 ms and ends at 1300 ms.
		animationAlpha.setDuration(1000);

		ScaleAnimation animationScale = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f,  
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animationScale.setDuration(1000);
		animationScale.setStartOffset(300);

		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(animationAlpha);
		animationSet.addAnimation(animationScale);

		v.startAnimation(animationSet);
		animationSet.setAnimationListener(new LikeAnimListener(this));
	}
	
	public void animationLikeStart(View v){
		AlphaAnimation animationAlpha=new AlphaAnimation(0.0f, 1.0f);// 0.0完全透明，1.0完全不透明
		// Fades in over 500 ms while the scale steps run one after another about the centre: 0.3
		// to 1.1 from 0 to 500 ms, 1.1 to 0.95 from 500 to 630 ms, then 0.95 to 1.0 from 630 to
		// 1130 ms.
		animationAlpha.setDuration(500);

		ScaleAnimation animationScale1 = new ScaleAnimation(0.3f, 1.1f, 0.3f, 1.1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animationScale1.setDuration(500);

		ScaleAnimation animationScale2 = new ScaleAnimation(1.1f, 0.95f, 1.1f, 0.95f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animationScale2.setDuration(130);
		animationScale2.setStartOffset(500);

		ScaleAnimation animationScale3 = new ScaleAnimation(0.95f, 1.0f, 0.95f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animationScale3.setDuration(500);
		animationScale3.setStartOffset(630);

		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(animationAlpha);
		animationSet.addAnimation(animationScale1);
		animationSet.addAnimation(animationScale2);
		animationSet.addAnimation(animationScale3);

		v.startAnimation(animationSet);
		animationSet.setAnimationListener(new LikeStartAnimListener(this));
	}
	
	public void animationLikeTextStart(View view){
		// Fades the name block in over 500 ms, alongside the head animation.
		AlphaAnimation animationAlpha=new AlphaAnimation(0.0f, 1.0f);// 0.0完全透明，1.0完全不透明
		animationAlpha.setDuration(500);

		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(animationAlpha);

		view.startAnimation(animationSet);
		animationSet.setAnimationListener(new TextAnimListener(this));
	}

	public void animationButtonShadow(View view){
		// Pulses the button circle, fading it out and doubling its size over 800 ms, after which
		// ShadowAnimListener hides it.
		AlphaAnimation animationAlpha=new AlphaAnimation(1.0f, 0.0f);// 0.0完全透明，1.0完全不透明
		animationAlpha.setDuration(800);

		ScaleAnimation animationScale = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animationScale.setDuration(800);

		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(animationAlpha);
		animationSet.addAnimation(animationScale);

		view.startAnimation(animationSet);
		animationSet.setAnimationListener(new ShadowAnimListener(this,view));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes at once and consumes the key, and onDestroy then opens MainActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** After the dislike fly-away the screen closes through message 61. */
	class NotLikeAnimListener implements Animation.AnimationListener {
		/**
		 * At animation end the listener reads checkHandler, which is null once onDestroy has run.
		 */
		final ClockFullScreen screen;
		NotLikeAnimListener(ClockFullScreen screen) {
			this.screen = screen;
		}
		@Override
		public void onAnimationStart(Animation animation) {
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		@Override
		public void onAnimationEnd(Animation animation) {
			if (screen.checkHandler != null) screen.checkHandler.sendEmptyMessage(61);
		}
	}

	/** After the like fly-away the screen closes through message 61. */
	class LikeAnimListener extends NotLikeAnimListener {
		LikeAnimListener(ClockFullScreen screen) {
			super(screen);
		}
	}

	/** The entrance animations need no end action. */
	class LikeStartAnimListener implements Animation.AnimationListener {
		/**
		 * The screen argument is not stored.
		 */
		LikeStartAnimListener(ClockFullScreen screen) {
		}
		@Override
		public void onAnimationStart(Animation animation) {
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		@Override
		public void onAnimationEnd(Animation animation) {
		}
	}

	class TextAnimListener extends LikeStartAnimListener {
		/**
		 * Inherits the empty end action.
		 */
		TextAnimListener(ClockFullScreen screen) {
			super(screen);
		}
	}

	/** The button circle hides once its pulse has faded out. */
	class ShadowAnimListener extends LikeStartAnimListener {
		/**
		 * The view to hide when its pulse ends.
		 */
		final View view;
		ShadowAnimListener(ClockFullScreen screen, View view) {
			super(screen);
			this.view = view;
		}
		@Override
		public void onAnimationEnd(Animation animation) {
			view.setVisibility(View.GONE);
		}
	}
	
}
