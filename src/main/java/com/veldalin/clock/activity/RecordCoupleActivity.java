/*
 * Lets a user pair with a partner through a pairing code, then record, replay and upload a short
 * voice clip addressed to that partner. On creation it registers a receiver for a
 * partner-agreement broadcast, builds the views, reads intent extras and starts GetCoupleTask,
 * whose reply reaches coupleInfoHandler and switches the right-hand panel between the unbound,
 * waiting and bound layouts. The record-button tag (1 idle, 2 recording, 3 recorded, 4 playing)
 * selects what the record and play/stop buttons do, while recordState (-1 idle, 0 recording)
 * tracks the recorder itself. A countdown ends recording after recordLength seconds, and
 * RecordUploadTask sends the file with the partner's id before resetting the screen. stopAll is
 * the shared teardown used by cancel, unbind, exit and destroy.
 */
package com.veldalin.clock.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalin.clock.media.PlaybackData;
import com.veldalin.clock.base.BaseGestureActivity;
import com.veldalin.clock.bean.AlarmRecordRes;
import com.veldalin.clock.bean.CoupleStateBean;
import com.veldalin.clock.bean.GetCoupleRes;
import com.veldalin.clock.bean.GetCoupleUser;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.UserSimple;
import com.veldalin.clock.listener.RecordCallback;
import com.veldalin.clock.manager.ActivityNavigator;
import com.veldalin.clock.task.GetCoupleTask;
import com.veldalin.clock.task.SendCoupleCodeTask;
import com.veldalin.clock.task.SendCoupleRequestTask;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.CustomImageLoader;
import com.veldalin.clock.utils.FileUtils;
import com.veldalin.clock.utils.Md5Util;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.PreferenceHelper;
import com.veldalin.clock.utils.ScreenWakeHelper;
import com.veldalin.clock.utils.SharePopup;
import com.veldalin.clock.view.CircularImage;
import com.veldalin.clock.view.ConfirmDialog;
import com.veldalin.clock.view.RecordView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The TextWatcher callbacks are empty; View.OnClickListener is served by onClick, which switches
 * on the clicked view's id.
 */
public class RecordCoupleActivity extends BaseGestureActivity implements
		TextWatcher, View.OnClickListener {
	
	/**
	 * Created and acquired in startRecord; stopRecordOrPlay and stopAll release it and set it to
	 * null, while onPause and onDestroy only release it.
	 */
	private ScreenWakeHelper screenWakeHelper;
	/**
	 * Shown by RecordUploadTask.onPreExecute and dismissed when the upload returns, on pause, or
	 * in stopAll.
	 */
	private ProgressDialog uploadDialog;

	/**
	 * Holds the alarm id returned by a successful upload.
	 */
	private String alarmId;

	/**
	 * Only onRecordStep moves this from -1 to 0, and stopRecordStep sets it back to -1, so it
	 * holds only those two values.
	 */
	private int recordState = -1;
	
	/** 判断是否是绑定状态 **/
	boolean bound = false;
	
	
	/** 
	 * 未在录音时录音按钮上的tag值为1,
	 * 录音中Button上的tag值为2,
	 * 录音结束Button上的tag值为3,
	 * 播放中Button上的tag值为4,
	 * 以对应不同按钮的状态
	 * **/
	private TextView recordText;
	Button startRecordButton;
	TextView recordTimeText;
	
	private Button cancelButton;
	/**
	 * Carries the same tag values as startRecordButton; every show*State method sets both tags
	 * together, and onClick reads this one.
	 */
	Button playStopButton;
	/**
	 * Counts playback time; its tick listener replaces the default text with elapsed and total
	 * seconds.
	 */
	private Chronometer playTimer;
	private Button uploadButton;
	private long timeLeftInSeconds = 0L;// 用于保存剩余多少秒
	long recordLength = 60L;// 录制的时长
	/**
	 * Filled only in uploadInBackground from the file's media duration; resetPlayText and
	 * updatePlayText print it as the total.
	 */
	long recordDuration;
	private String friendId = "";
	/**
	 * Read from the "wakeMode" extra; the value "friends" makes a successful upload finish the
	 * activity instead of showing the score.
	 */
	private String wakeMode = "";
	private String extraFlag = "0";
	/** ActionBar相关 **/
	ImageView rightButtonImg;
	
	/**
	 * Looks up the views and wires their listeners; it must run after setContentView and before
	 * initData, which uses the panels and buttons found here.
	 */
	private void initViews() {
		LinearLayout left = (LinearLayout) findViewById(R.id.leftButton);
		left.setOnClickListener(this);

		ImageView leftButtonImg = (ImageView) findViewById(R.id.leftButtonImg);
		leftButtonImg.setVisibility(View.VISIBLE);
		leftButtonImg.setBackgroundResource(R.drawable.selector_topbar_back);

		TextView title = (TextView) findViewById(R.id.TextTitle);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.couple_activity_title);

		rightButtonImg = (ImageView) findViewById(R.id.rightButtonImg);
    	rightButtonImg.setBackgroundResource(R.drawable.button_future_share);
    	rightButtonImg.setVisibility(View.VISIBLE);
    	rightButtonImg.setOnClickListener(this);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;

		bindButton = (Button) findViewById(R.id.couple_bind);
		bindButton.setOnClickListener(this);
		copyButton = (Button) findViewById(R.id.couple_copy);
		copyButton.setOnClickListener(this);

		cancelButton = (Button) findViewById(R.id.cancelBtn);
		startRecordButton = (Button) findViewById(R.id.startRecord);
		uploadButton = (Button) findViewById(R.id.uploadBtn);
		recordProgress = (RecordView) findViewById(R.id.record_progress);
		recordProgress.setProgress(0);
		futureRecordText = (TextView) findViewById(R.id.future_record_txt);
		playStopButton = (Button) findViewById(R.id.play_stop_Record);
		playStopButton.setOnClickListener(this);

		// Starts in the idle tag with the gray drawable; initData or updateCoupleState swap in the
		// colored drawable once the partner is known to be bound.
		startRecordButton.setTag(1);
		startRecordButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_record_couple_start_gray));

		leftHead = (CircularImage) findViewById(R.id.left_head);
		leftHead.setOnClickListener(this);
		coupleCodeText = (TextView) findViewById(R.id.my_cp_content);

		recordTimer = (Chronometer) findViewById(R.id.record_time);
		recordText = (TextView) findViewById(R.id.record_txt);
		playTimer = (Chronometer) findViewById(R.id.play_time);
		playTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

			@Override
			public void onChronometerTick(Chronometer chronometer) {
				// Elapsed seconds are (now - base) / 1000 with integer division, e.g. 3,500 ms
				// gives 3.
				updatePlayText((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000);
			}
		});
		recordTimeText = (TextView) findViewById(R.id.record_time_txt);

		rightWaitBg = (FrameLayout) findViewById(R.id.right_wait_bg);
		rightBindBg = (FrameLayout) findViewById(R.id.right_bind_bg);
		rightHeadBg = (FrameLayout) findViewById(R.id.right_head_bg);
		rightHead = (CircularImage) findViewById(R.id.right_head);
		rightHead.setOnClickListener(this);

		coupleCodeLayout = (RelativeLayout) findViewById(R.id.couple_code_layout);
		coupleListenLayout = (RelativeLayout) findViewById(R.id.couple_listen_layout);
		listenContent = (TextView) findViewById(R.id.listen_content);

		cancelBindButton = (Button) findViewById(R.id.couple_cancel);
		cancelBindButton.setOnClickListener(this);

		// Cancel and upload stay hidden until showRecordedState reveals them.
		cancelButton.setVisibility(View.GONE);
		uploadButton.setVisibility(View.GONE);
	}

	/** 录音器管理  **/
	com.veldalin.clock.utils.AudioPlayer2 recorder = new com.veldalin.clock.utils.AudioPlayer2(recordPath, sampleRate, bitRate);
	
	Chronometer recordTimer;// 录音计时器
	/**
	 * stopRecordStep stops this thread only when it is non-null.
	 */
	RecordTickTask tickThread;
	
	/**
	 * Replaced with a new instance in onRecordStart; the stop paths cancel it when it exists.
	 */
	RecordCountdownTimer countdownTimer;
	
	private boolean active = true;
	/**
	 * Set after a record-button click while bound and cleared in stopAll; while it is true, the
	 * back key and the top-left button ask for confirmation before leaving.
	 */
	private boolean recordStarted = false;
	
	/**
	 * Read for the bound partner in refreshListenCount and shown in listenContent once
	 * updateCoupleState sees a bound pair.
	 */
	private int listenCount;

	
	/** 录音的参数 **/
	private static int sampleRate = 16000;
	/**
	 * Static defaults; onCreate overwrites both values for the running API level before it
	 * rebuilds the recorder.
	 */
	private static int bitRate = 32;
	/**
	 * A single file path used for recording, playback, the MD5 and length sent with the upload,
	 * and the upload itself.
	 */
	static String recordPath = FileUtils.userRecordMp3File();
	

	@SuppressLint("HandlerLeak")
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = (String) msg.obj;
			if(null != result){
				Toast.makeText(RecordCoupleActivity.this, result, android.widget.Toast.LENGTH_SHORT).show();
			}
		}
	};

	
	/**
	 * Order matters: the receiver is registered first, the views are built before initData touches
	 * them, and the recorder is rebuilt only after the audio settings are chosen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_couple);
		
		/** 注册BroadCast **/
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.veldalin.clock.action.couple.agree");
		// Registered on appContext, so onDestroy must unregister on that same context.
		appContext.registerReceiver(coupleReceiver, intentFilter);
		
		initViews();
		initData();
		
		// API 21 and later record at 44,100 Hz and bit rate 64; older levels use 16,000 Hz and 32.
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			sampleRate = 44100;
			bitRate = 64;
		} else {
			sampleRate = 16000;
			bitRate = 32;
		}
		// The field initializer already built a recorder from the static defaults; rebuilding here
		// picks up the rates chosen above and attaches recordCallback.
		recorder = new com.veldalin.clock.utils.AudioPlayer2(recordPath, sampleRate, bitRate);
		recorder.setRecordCallback(recordCallback);
		recorder.setEnabled(true);
		MobclickAgent.onEvent(this, "EnterRecordView");
		refreshListenCount();
	}

	/**
	 * Reads the count stored under the partner id from couple state "1" and then clears it, so the
	 * count survives only in listenCount; with no stored couple state, listenCount keeps its old
	 * value.
	 */
	private void refreshListenCount() {
		CoupleStateBean cpTemp = settings.getCoupleState("1");
		if (cpTemp != null ) {
			listenCount = settings.getListenCount(cpTemp.getSend());
			settings.clearListenCount(cpTemp.getSend());
		}
	}

	/**
	 * Returns the cached profile of the partner named in couple state "1", or null when no couple
	 * state is stored.
	 */
	private UserSimple getBoundUser() {
		CoupleStateBean cpTemp = settings.getCoupleState("1");
		if (cpTemp != null) {
			return settings.getUserSimple(cpTemp.getSend());
		} else {
			return null;
		}
	}


	/**
	 * True only when a cached couple state exists and its state string is "1".
	 */
	private boolean isCoupleBound(){
		boolean isForFuture = false;
		CoupleStateBean cpTemp = settings.getCoupleState("1");
		if (cpTemp != null && "1".equals(cpTemp.getState())) {
			isForFuture = true;
		}
		return isForFuture;
	}

	/**
	 * Right-hand panel frames for the waiting, unbound and bound-photo layouts; initData and
	 * updateCoupleState make one of them visible.
	 */
	FrameLayout rightWaitBg;
	FrameLayout rightBindBg;
	FrameLayout rightHeadBg;
	private CircularImage rightHead;
	
	RelativeLayout	coupleCodeLayout;
	RelativeLayout	coupleListenLayout;
	
	/**
	 * Runs from onCreate and onNewIntent. It first shows the cached binding so the screen fills
	 * without waiting, while the network fetch started here later refines it through
	 * coupleInfoHandler.
	 */
	private void initData() {
		
		Intent intent = getIntent();
		if(intent.hasExtra("friendID")){
			friendId = intent.getStringExtra("friendID");
		}
		if (intent.hasExtra("wakeMode")) {
			wakeMode = intent.getStringExtra("wakeMode");
		}
		CustomImageLoader.getInstance().displayImage2(app.getUserId(), app.getUserInfo("photo"), leftHead);	
		
		// With no network, only the cached state below decides the panel.
		if (NetworkUtils.checkNetworkWithToast(this)) {
			GetCoupleTask task = new GetCoupleTask(coupleInfoHandler);
			task.execute(); 
		}
 
		UserSimple userInfo = getBoundUser();
		// Both the cached state and the cached profile are needed to show the partner; otherwise
		// the unbind panel appears.
		if (isCoupleBound() && userInfo != null) {
			rightHeadBg.setVisibility(View.VISIBLE);
			CustomImageLoader.getInstance().displayImage2(userInfo.getUserId(), userInfo.getMphoto(), rightHead);
			startRecordButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_record_couple_start));
		} else {
			rightBindBg.setVisibility(View.VISIBLE);
		}
		
	}

	/**回调  CoupleUser
	 * 
	 */
	@SuppressLint("HandlerLeak")
	Handler coupleInfoHandler = new Handler() {

		// GetCoupleTask and SendCoupleCodeTask both report here; any object other than
		// GetCoupleRes is ignored.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.obj instanceof GetCoupleRes){
				GetCoupleRes result = (GetCoupleRes) msg.obj;
				updateCoupleState(result);
			}
		}
		
	};
	
	private Button cancelBindButton;

	/** 解除绑定  **/
	@SuppressLint("HandlerLeak")
	Handler unbindHandler = new Handler() {
		
		// Handles the SendCoupleRequestTask reply: "1" removes the stored couple, clears bound and
		// resets the recording UI; "0" shows a failure toast; any other result does nothing.
		@Override
		public void handleMessage(Message msg) {
			 super.handleMessage(msg);
			 GetCoupleRes result = (GetCoupleRes) msg.obj;
			 if("1".equals(result.getResult())){
				 PreferenceHelper.removeCp();
				 bound = false;
				 resetButtons();
				 stopAll();
			 }else if("0".equals(result.getResult())){
				 Toast.makeText(activity, R.string.couple_cancle_bind_faild, Toast.LENGTH_SHORT).show();
			 }
			 
		}
		
	};
	
	private TextView listenContent;
	
	/**
	 * Chooses the panel from the exist and waiting flags: 0/0 means no partner (show the code and
	 * the bind panel), 0/1 means a request is pending (waiting panel), and 1/0 means bound
	 * (partner photo, recording enabled). Any other combination leaves the screen unchanged.
	 */
	void updateCoupleState(GetCoupleRes left) {
    	if ("0".equals(left.getExist()) && "0".equals(left.getWatting())) {
			rightBindBg.setVisibility(View.VISIBLE);
			coupleCodeText.setText(left.getCode());
			coupleCodeLayout.setVisibility(View.VISIBLE);
			startRecordButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_record_couple_start_gray));
		} else if ("0".equals(left.getExist()) && "1".equals(left.getWatting())) {
			// coupleUser is replaced only in the waiting and bound cases; the unbind, profile and
			// upload paths read its id.
			coupleUser = left.getUser();
			rightWaitBg.setVisibility(View.VISIBLE);
			coupleCodeText.setText(left.getCode());
			coupleCodeLayout.setVisibility(View.VISIBLE);
			startRecordButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_record_couple_start_gray));
		} else if ("1".equals(left.getExist()) && "0".equals(left.getWatting())) {
			coupleUser = left.getUser();
			rightHeadBg.setVisibility(View.VISIBLE);
			coupleCodeText.setText(left.getCode());
			coupleCodeLayout.setVisibility(View.GONE);
			
			rightBindBg.setVisibility(View.GONE);
			rightWaitBg.setVisibility(View.GONE);
			coupleListenLayout.setVisibility(View.VISIBLE);
			
			CustomImageLoader.getInstance().displayImage2(coupleUser.getUserId(), coupleUser.getMphoto(), rightHead);
			startRecordButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_record_couple_start));
			// This is the only place that sets bound to true, which unlocks recording and the menu
			// dialog.
			bound = true;
			listenContent.setText(new StringBuilder().append(listenCount).toString());
			// From now on the top-right button opens the share/unbind menu, because onClick checks
			// bound.
			rightButtonImg.setBackgroundResource(R.drawable.btn_person_info_more);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The upload dialog is dismissed so it is not left attached to a paused window.
		if (uploadDialog != null && uploadDialog.isShowing()) {
			uploadDialog.dismiss();
		}
		if (screenWakeHelper != null) {
			screenWakeHelper.release();
		}
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		initData();
		refreshListenCount();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected void onDestroy() {
		// Stops recording, playback and timers before releasing the wake helper and removing the
		// broadcast receiver.
		super.onDestroy();
		stopAll();
		if(screenWakeHelper != null)
			screenWakeHelper.release();
		/** 解除广播  **/
		appContext.unregisterReceiver(coupleReceiver);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.couple_cancel:
				if (NetworkUtils.checkNetworkWithToast(this)) {
					SendCoupleRequestTask task4 = new SendCoupleRequestTask(unbindHandler);
					// The id comes from the last couple fetch; before any fetch, coupleUser is the
					// empty default object.
					task4.execute(coupleUser.getUserId());
				}
				break;
				
			case R.id.leftButton:
				// While a recording session is active, leaving requires confirmation; otherwise
				// the activity stops and closes at once.
				if (recordStarted) {
					ConfirmDialog.show(this, new ConfirmDialog.ConfirmListener() {

						@Override
						public void dialogConfirmed() {
							stopAll();
							finish();
							playFinishAnimation();
						}

					}, getText(R.string.quit_confirm).toString());
				} else {
					stopAll();
					finish();
					playFinishAnimation();
				}
				break;
			case R.id.alarm_bad_layout: {
				ActivityNavigator.getInstance().startActivity(this, AlarmBadActivity.class, false);
			}
			break;
			case R.id.alarm_bad_close: {
				// The stored flag selects the action: 0 opens AlarmBadActivity, 1 is changed to 2,
				// and any other value does nothing.
				int notify_alarm_bad = PreferenceHelper.getNotClearInt("alarm_bad", 0);
				if (notify_alarm_bad == 0) {
					ActivityNavigator.getInstance().startActivity(this, AlarmBadActivity.class, false);
				}
				if (notify_alarm_bad == 1) {
					PreferenceHelper.putNotClearInt("alarm_bad", 2);
				}
			}
			break;
			case R.id.startRecord: {
				if (bound) {
					onRecordButtonClick();
					// This is set after onRecordButtonClick because startRecord calls stopAll,
					// which clears it.
					recordStarted = true;
				} else {
					Toast.makeText(this, R.string.couple_before_bind, Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case R.id.cancelBtn: {
				resetButtons();
				stopAll();
				break;
			}
			case R.id.left_head: {
				Intent intent = new Intent(activity, PersonInfoActivity.class);
				intent.putExtra("taid", app.getUserId());
				startActivity(intent);
				playStartAnimation();
				break;
			}
			case R.id.right_head: {
				Intent intent = new Intent(activity, WakeUpPersonActivity.class);
				intent.putExtra("taid", coupleUser.getUserId());
				startActivity(intent);
				playStartAnimation();
				break;
			}
			case R.id.couple_bind: {
				// The result of the network check is ignored here; the dialog opens anyway, and
				// its OK button checks the network again.
				NetworkUtils.checkNetworkWithToast(this);
				showBindDialog();
				break;
			}
			case R.id.couple_copy: {
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);  
				cmb.setText(coupleCodeText.getText());
				Toast.makeText(this, R.string.meun_copy_completed, Toast.LENGTH_SHORT).show();
				break;
			}
			case R.id.play_stop_Record: {
				// Tags 2 and 4 stop the recorder or player, tag 3 starts playback, and tag 1 does
				// nothing.
				int status2 = (Integer) playStopButton.getTag();
				if (status2 == 2 || status2 == 4) { // 录音中 || 播放中(停止)
					stopRecordOrPlay();
				} else if (status2 == 3) { // 录音结束(开始播放)
					startPlay();
				}
				break;
			}
			case R.id.uploadBtn: {
				// isRapidRepeat filters out quick repeated taps so that a single upload task
				// starts.
				if(!ClockHelper.isRapidRepeat()){
					uploadRecord();
				}
				break;
			}
			case R.id.rightButtonImg: 
				// A bound user gets the share/unbind menu, and the return skips the share popup
				// below.
				if(bound){
					showMenuDialog();
			    	return;
				}
				if (NetworkUtils.checkNetworkWithToast(this)) {
					final SharePopup sharePopup = new SharePopup(this);
			    	HashMap<String, Object> smap = new HashMap<String, Object>();
			    	smap.put("shareType", 1);
			    	smap.put("wechat_share", false);
			    	smap.put("from", "couple");
			    	sharePopup.showSharePopup(smap);
				}
				break;
		}
		
	}
	
	/** 情侣绑定Dialog EditDialog  **/
	private void showBindDialog(){
		// The dialog is shown before its content is set. Clearing FLAG_NOT_FOCUSABLE and
		// FLAG_ALT_FOCUSABLE_IM lets the EditText in the custom content receive the soft keyboard,
		// and SOFT_INPUT_STATE_VISIBLE opens the keyboard.
		final AlertDialog mDialog = new AlertDialog.Builder(activity).create();   
        mDialog.show();  
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);  
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE); 
        View view = LayoutInflater.from(activity).inflate(R.layout.alert_mydialog_couple, null);
        mDialog.setContentView(view);
    	
    	int screenWidth = mDialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
    	WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
    	// The width is 94.7% of the display, e.g. 1,080 px × 0.947 = 1,022.76, truncated to 1,022.
    	lp.width = (int) (screenWidth * 0.947F);
    	mDialog.getWindow().setAttributes(lp);
    	
    	RelativeLayout aboveEdit1 = (RelativeLayout) view.findViewById(R.id.alert_mydialog_title_layout);
    	aboveEdit1.setVisibility(View.VISIBLE);
    	TextView mText1 = (TextView) view.findViewById(R.id.alert_mydialog_title);
    	mText1.setText(R.string.couple_bind);
    	
    	final EditText mgmEditText = (EditText) view.findViewById(R.id.alert_mydialog_edittext2);
    	mgmEditText.setVisibility(View.VISIBLE);
    	mgmEditText.setSingleLine();
    	Editable etext = mgmEditText.getText();
		// Places the cursor at the end of the current text.
		Selection.setSelection(etext, etext.length());
    	
    	TextView mText = (TextView) view.findViewById(R.id.alert_mydialog_above_edit);
    	mText.setVisibility(View.VISIBLE);
    	mText.setText(R.string.couple_bind_dialog);
    	
    	Button cancel = (Button) view.findViewById(R.id.alert_mydialog_cancel);
    	cancel.setVisibility(View.VISIBLE);
    	Button ok = (Button) view.findViewById(R.id.alert_mydialog_ok);
    	ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When offline the dialog stays open. Otherwise the code goes to the server, and
				// the reply reaches coupleInfoHandler, so a successful bind updates the panel just
				// as a fetch does.
				if (NetworkUtils.checkNetworkWithToast(RecordCoupleActivity.this)) {
					MobclickAgent.onEvent(activity, "InputCoupleCode");
					SendCoupleCodeTask task = new SendCoupleCodeTask(coupleInfoHandler);
					task.execute(mgmEditText.getText().toString());
					mDialog.dismiss();
				} 
				
			}
		});
    	cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
    	
	}

	/** Dialog 分享和解除绑定 **/
	private void showMenuDialog(){
		// The menu dialog is 88.9% of the display width, e.g. 1,080 px gives 960, and touching
		// outside it closes it.
		final AlertDialog mDialog = new AlertDialog.Builder(activity).create();   
        mDialog.show();  
        mDialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(activity).inflate(R.layout.menu_mydialog, null);
        mDialog.setContentView(view);
    	
    	int screenWidth1 = mDialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
    	WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
    	lp.width = (int) (screenWidth1 * 0.889F);
    	mDialog.getWindow().setAttributes(lp);
    	
    	LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.menu_mydialog_layout1);
    	ll1.setVisibility(View.VISIBLE);
    	Button mText1 = (Button) view.findViewById(R.id.menu_mydialog_btn1);
    	mText1.setText(R.string.share);
    	
    	LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.menu_mydialog_layout2);
    	ll2.setVisibility(View.VISIBLE);
    	Button mText2 = (Button) view.findViewById(R.id.menu_mydialog_btn2);
    	mText2.setText(R.string.couple_cancel_bind_title);
    	
    	// Share closes the menu first and opens the share popup only when the network is
    	// available.
    	mText1.setOnClickListener( new View.OnClickListener() { 
    		public void onClick(View v) { 
    			mDialog.dismiss();
    			if (NetworkUtils.checkNetworkWithToast(RecordCoupleActivity.this)) {
    				SharePopup sharePopup = new SharePopup(RecordCoupleActivity.this);
    				HashMap<String, Object> smap = new HashMap<String, Object>();
    				smap.put("shareType", 1);
    				smap.put("wechat_share", false);
    				smap.put("from", "couple");
    				sharePopup.showSharePopup(smap);
    			}
			} 
    	});
    	
    	// Unbind sends the request without a network check; the reply goes to unbindHandler.
    	mText2.setOnClickListener( new View.OnClickListener() { 
    		public void onClick(View v) {
    			mDialog.dismiss();
    			
    	    	/** 解除绑定  **/
    			SendCoupleRequestTask task4 = new SendCoupleRequestTask(unbindHandler);
    			task4.execute(coupleUser.getUserId());
			} 
    	});

    	
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * Chooses the action from the record-button tag: 1 starts recording, 2 or 4 stops, and 3 plays
	 * the take.
	 */
	private void onRecordButtonClick() {
		int mStatus = (Integer) startRecordButton.getTag();// 获取录音按钮上的tag值
		if (mStatus == 1) { // 未在录音
			startRecord();

		} else if (mStatus == 2 || mStatus == 4) { // 正在录音 || 正在播放(停止)
			stopRecordOrPlay();

		} else if (mStatus == 3) {// 录音结束 开始播放
			startPlay();

		}
	}

	private void startRecord() {
		// The recorder reports its end (or a failure) to playHandler, which moves the buttons to
		// the recorded state.
		recorder.setHandler(playHandler);
		// Any previous take, playback or timer is stopped before starting, which also resets
		// recordState to -1 so that onRecordStep can start the recorder again.
		stopAll();
		// Message 1 reaches recordStartHandler 50 ms later; only then does the UI switch and the
		// recorder start.
		recordStartHandler.sendEmptyMessageDelayed(1, 50);
		// Keeps the screen on during recording; stopAll and stopRecordOrPlay release it.
		screenWakeHelper = new ScreenWakeHelper(activity);
		screenWakeHelper.acquire();
	}

	/** 延时后进入录音状态 **/
	@SuppressLint("HandlerLeak")
	private Handler recordStartHandler = new Handler(){
		// Switches the buttons to the recording state, then onRecordStep(0) starts the recorder
		// and moves recordState to 0.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 1){
				showRecordingState();
				onRecordStep(0);
			}
		}
	};

	/** 录音器的播放回调 **/
	@SuppressLint("HandlerLeak")
	private Handler playHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 0 only says the recording started.
			if (msg.what == 0) return;
			// Any other message marks the end of recording or playback, so the play timer stops
			// and the buttons return to the recorded state.
			playTimer.stop();
			showRecordedState();
		}
	};
	
	/**
	 * For tag 2 the recorder is stopped through stopRecordStep, and the buttons change only when
	 * playHandler hears back from the recorder. For any other tag, playback stops and the recorded
	 * state is shown at once.
	 */
	private void stopRecordOrPlay() {
		int mStatus = (Integer) startRecordButton.getTag();
		if (mStatus == 2) {
			stopRecordStep();
			if (countdownTimer != null)
				countdownTimer.cancel();
			if (screenWakeHelper != null) {
				screenWakeHelper.release();
				screenWakeHelper = null;
			}
		} else {
			recorder.stop();
			recordTimer.stop();
			if (countdownTimer != null)
				countdownTimer.cancel();
			showRecordedState();
		}
	}

	/**
	 * stopRecordStep makes sure the recorder is idle before the same file is played back.
	 */
	private void startPlay() {
		stopRecordStep();
		showPlayingState();

		// 播放录音
		recorder.play(recordPath);
		resetPlayText(0L);
		playTimer.setFormat("%s");
		// A base of "now" makes the tick listener count seconds from 0.
		playTimer.setBase(SystemClock.elapsedRealtime());
		playTimer.start();
	}

	// 初始化按钮
	final void resetButtons() {
		startRecordButton.setTag(1);
		startRecordButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_record_couple_start));
		startRecordButton.setVisibility(View.VISIBLE);
		
		playStopButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		uploadButton.setVisibility(View.GONE);
		
		playTimer.setVisibility(View.GONE);
		recordTimer.setVisibility(View.GONE);
		recordText.setVisibility(View.GONE);
		
		playTimer.setVisibility(View.GONE);
		recordTimeText.setVisibility(View.GONE);
		
		recordProgress.setVisibility(View.GONE);
	}
	// 录音中的按钮状态
	final void showRecordingState() {
		startRecordButton.setTag(2);
		playStopButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_record_couple_stop));
		playStopButton.setVisibility(View.VISIBLE);
		playStopButton.setTag(2);
		
		startRecordButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		uploadButton.setVisibility(View.GONE);
		
		recordTimeText.setVisibility(View.GONE);
		playTimer.setVisibility(View.GONE);
		recordTimer.setVisibility(View.GONE);
		recordText.setVisibility(View.VISIBLE);
		
		recordProgress.setVisibility(View.VISIBLE);
	}
	// 录音结束的按钮状态
	final void showRecordedState() {
		startRecordButton.setTag(3);
		playStopButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_record_couple_play));
		playStopButton.setVisibility(View.VISIBLE);
		playStopButton.setTag(3);
		
		startRecordButton.setVisibility(View.GONE);
		recordTimer.setVisibility(View.GONE);
		recordText.setVisibility(View.GONE);
		
		playTimer.setVisibility(View.GONE);
		recordProgress.setVisibility(View.GONE);
		recordTimeText.setVisibility(View.VISIBLE);
		
		cancelButton.setVisibility(View.VISIBLE);
		uploadButton.setVisibility(View.VISIBLE);
	}
	
	// 播放中的按钮状态
	private void showPlayingState() {
		startRecordButton.setTag(4);
		playStopButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_record_couple_stop));
		playStopButton.setVisibility(View.VISIBLE);
		playStopButton.setTag(4);
		
		startRecordButton.setVisibility(View.GONE);
		recordTimer.setVisibility(View.GONE);
		recordText.setVisibility(View.GONE);
		
		recordTimeText.setVisibility(View.GONE);
		playTimer.setVisibility(View.VISIBLE);
		uploadButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Each step can run again without harm: the timer and helper calls are guarded by null checks,
	 * and stopRecordStep returns early when idle.
	 */
	final void stopAll() {
		// Clearing this removes the exit confirmation.
		recordStarted = false;
		stopRecordStep();
		recorder.stop();
		if (recordTimer != null)
			recordTimer.stop();
		if (countdownTimer != null)
			countdownTimer.cancel();
		if (playTimer != null)
			playTimer.stop();
		if (screenWakeHelper != null) {
			screenWakeHelper.release();
			screenWakeHelper = null;
		}
		if (uploadDialog != null && uploadDialog.isShowing()) {
			uploadDialog.dismiss();
		}
	}

	/**
	 * With recordLength 60 and 45 seconds left, the text reads "45s" and the progress is 60 - 45 =
	 * 15.
	 */
	private void updateRecordText() {
		recordText.setText(String.format("%02ds", timeLeftInSeconds));
		recordText.setTextColor(Color.GRAY);
		int progress = (int) (recordLength - timeLeftInSeconds);
		recordProgress.setProgress(progress);
	}

	private void resetPlayText(long s2) {
		if (playTimer != null) {
			// %2d pads with a space, e.g. a duration of 7 gives "00/ 7s".
			playTimer.setText(String.format("00/%2ds", recordDuration));
		}
	}

	final void updatePlayText(long s2) {
		// For example, 3 seconds into a 12-second clip gives "03/12s".
		playTimer.setText(String.format("%02d/%2ds", s2, recordDuration));
		playTimer.setTextColor(Color.GRAY);
	}

	/**
	 * The only transition acted on is idle (-1) with progressRate 0: the recorder starts and
	 * recordState becomes 0. timeoutInMs marks that this case ran, and any other state or rate is
	 * ignored.
	 */
	private void onRecordStep(int progressRate) {
		int timeoutInMs = -1;
		switch (recordState) {
		case -1: // 当前状态是空闲
			switch (progressRate) {
			case 0:// 开始录音
				recorder.startRecording();
				AppLogger.logDebug("test_log1","Record : 00 : recordStart : timeLeftInS = " + timeLeftInSeconds);
				timeoutInMs = 1000;
				break;
		
			default:
				break;
			}
			if (timeoutInMs == 1000) {
				recordState = progressRate;
			}
		
		}
	}

	/**
	 * From state 0 it stops the tick thread and the recorder, printing any exception. The state
	 * returns to -1 even when stopping fails.
	 */
	private void stopRecordStep() {
		if (recordState == -1)
			return;
		switch (recordState) {
		case 0:// 正在录制
			try {
				if (tickThread != null)
					tickThread.stopTicking();
				/** 停止录音  **/
				recorder.stopRecording(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		recordState = -1;
	}

	/** 倒数计时timer  **/
class RecordCountdownTimer extends CountDownTimer {
		
		/**
		 * Takes the total length and the tick interval in milliseconds, as CountDownTimer does.
		 */
		public RecordCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		@Override
		public void onTick(long millisUntilFinished) {
			// Rounds to the nearest second, e.g. 59,990 ms gives 60, so the first tick still shows
			// the full length.
			timeLeftInSeconds = Math.round((float) millisUntilFinished / 1000);
			AppLogger.logDebug("test_log1","Record : onTick : timeLeftInS = " + timeLeftInSeconds);
			updateRecordText();
		}
		
		@Override
		public void onFinish() {
			// A countdown that ran out means a full-length take, so the recorded time shown is
			// recordLength, e.g. "60s", before teardown and the switch to the recorded state.
			recordTimeText.setText(new StringBuilder().append(recordLength).append("s").toString());
			recordTimeText.setTextColor(Color.GRAY);
			recordProgress.setVisibility(View.GONE);
			recordProgress.setProgress(0);
			stopAll();
			showRecordedState();
		}
	}
	
	/** 回调  **/
	private RecordCallback recordCallback = new RecordCallback() {
		
		// Progress arrives off the UI thread, so it is posted back; onRecordStep acts only on the
		// idle/0 case.
		public void onProgress(int progress) {
			final int p1 = progress;
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() { 
					onRecordStep(p1);
				}
			});
		}
		
		@Override
		public void onRecordFinish(long errorCode, String path) {
			
		}
		
		@Override
		public void onRecordStart() {
			
			// Set before posting so that the posted runnable shows the full length, e.g. "60s".
			timeLeftInSeconds = recordLength;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					recordText.setVisibility(View.VISIBLE);
					recordText.setText(String.format("%02ds", timeLeftInSeconds));
					recordText.setTextColor(Color.GRAY);
					
					recordTimer.setVisibility(View.VISIBLE);
					recordTimer.setBase(SystemClock.elapsedRealtime());
					recordTimer.start();
					// Cancels the old countdown so that only one timer updates the text and ends
					// the take.
					if (countdownTimer != null) {
						countdownTimer.cancel();
					}
					// For example, a recordLength of 60 gives 60,000 ms with one tick per second.
					countdownTimer = new RecordCountdownTimer(recordLength * 1000, 1000);
					countdownTimer.start();
					
				}
			});
			
		}
		
		@Override
		public void onRecordCancel() {
			
		}
		
		@Override
		public void onRecordError() {
			
		}
		
		public void onComplete() {
			
		}
	};
	
	/** Task TickPlay  **/
	class RecordTickTask extends Thread {
		
		/**
		 * Set true when run starts; stopTicking clears it, and the loop exits after its current
		 * pass.
		 */
		private boolean running = false;
		
		@Override
		public void run() {
			running = true;
			while (running) {
	
				ArrayList<Map> mMapList = new ArrayList<Map>();
				// Drains the shared PlaybackData.mapItems under its lock into a copy, so the
				// slower math runs outside the lock.
				synchronized (PlaybackData.mapItems) {
					if (PlaybackData.mapItems.size() == 0) {
						continue;
					}
					mMapList = (ArrayList) PlaybackData.mapItems.clone();
					PlaybackData.mapItems.clear();
				}
				for (int i = 0; i < mMapList.size(); i++) {
					Map map = mMapList.get(i);
					int bufferReadResult = (Integer) map.get("bufferReadResult");
					short[] buffer = (short[]) map.get("buffer");
					short[] tmpBuf = (short[]) map.get("tmpBuf");
					// A missing or empty buffer ends run completely, not just this entry.
					if (buffer == null || buffer.length == 0) {
						return;
					}
					int sum = 0;
					for (short temp : tmpBuf) {
						sum += temp * temp;
					}
					// The level is the sum of squared samples divided by n^1.5, e.g. n = 100 and
					// sum = 1,000 give 1,000 / (10 × 100) = 1, then clamped to ±9,999.
					float volume = (float) (sum * 1.0F / (Math.sqrt(bufferReadResult) * bufferReadResult));
					float value = 0.0f;
					if (volume >= 0) {
						value = Math.min(volume, 9999);
					} else {
						value = Math.max(volume, -9999);
					}
				}
			}
		}
		public synchronized void stopTicking() {
			running = false;
		}
		
	}
	
	/**
	 * onPreExecute shows the progress dialog on the UI thread, doInBackground uploads off it, and
	 * onPostExecute hands the result back to the UI thread.
	 */
	public class RecordUploadTask extends AsyncTask<Void, Void, Boolean> {
		
		private StateBean mStateBean = new StateBean();
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			uploadDialog = ProgressDialog.show(activity, "", getResources()
					.getString(R.string.record_uploading), true, true);
			// The dialog can be cancelled with back but not by a touch outside it.
			uploadDialog.setCanceledOnTouchOutside(false);
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			return uploadInBackground(params);
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			handleUploadResult(result);
		}
		
		/**
		 * Sends the user, session, the file's MD5 and length, the language, record type "10", the
		 * partner's id as recipient and the clip duration. A non-null response counts as success,
		 * and then its alarm id and score data are stored.
		 */
		protected Boolean uploadInBackground(Void... params) {
			boolean suc = false;
			final File file = new File(recordPath);
			Map<String, String> bodyParams = new HashMap<String, String>();
			bodyParams.put("userId", app.getUserId());
			bodyParams.put("session", app.getSession());
			bodyParams.put("fmd5", Md5Util.md5File(file));
			bodyParams.put("flen", String.valueOf(file.length()));
			bodyParams.put("lang", app.getLanguage());
			bodyParams.put("recordType", "10");
			bodyParams.put("forUser", coupleUser.getUserId());
			String duration = ClockHelper.getMediaDuration(recordPath);
			// Updating recordDuration here means play text shown after an upload prints this
			// duration.
			recordDuration = ClockHelper.parseLongSafe(duration);
			bodyParams.put("duration", duration);
			AlarmRecordRes mAlarmRecord = com.veldalin.clock.database.ClockApi.getInstance().uploadAlarmRecord(bodyParams, file, mStateBean);
			if (mAlarmRecord != null) {
				alarmId = mAlarmRecord.getAlarmId();
				ClockHelper.updateScoreInfo("score_record", mAlarmRecord.getScore(), mAlarmRecord.getCnt(), mAlarmRecord.getUpdScore());
				suc = true;
			} else {
				suc = false;
			}
			return suc;
		}
		
		@SuppressLint("ShowToast")
		protected void handleUploadResult(Boolean result) {
			super.onPostExecute(result);
			uploadDialog.dismiss();
			
			if (result) {
				MobclickAgent.onEvent(activity, "UpdataRecord");
				// 停止录音计时
				stopRecordStep();
				recordTimer.stop();
				if (countdownTimer != null)
					countdownTimer.cancel();
				
				// 唤醒
				if ("friends".equals(wakeMode)) {
					Toast.makeText(
							activity,
							R.string.record_wake_up_friends,
							Toast.LENGTH_SHORT).show();
					finish();
					playFinishAnimation();
				} else {
					// The flag defaults to true and is written false after the hook, so
					// onFirstUploadSound runs only until that preference is stored.
					if (PreferenceHelper.getBoolean2("isFirstUploadSound", true)) {
						app.onFirstUploadSound();
						PreferenceHelper.putBoolean("isFirstUploadSound", false);
					}
					// Reads the score that updateScoreInfo stored under "score_record"; the dialog
					// opens only for positive values.
					int score = PreferenceHelper.getInt2("score_record", 0);
					if (score > 0) {
						// 弹出分值
						Intent intent = new Intent(activity, MyScoreDialogActivity.class);
						intent.putExtra("score_key", "score_record");
						intent.putExtra("score_value", score);
						activity.startActivity(intent);
					}
				}
			
				/** Restart when upload successed 成功后重新开始***/
				resetButtons();
				RecordCoupleActivity.this.stopAll();
				RecordCoupleActivity.this.setResult(Activity.RESULT_OK);
				Toast.makeText(RecordCoupleActivity.this, R.string.couple_upload_success, Toast.LENGTH_SHORT).show();
				
			}else {
				Toast.makeText(
						activity,
						R.string.PersonnelSet_uploadfail,
						Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
	/** BroadCast 接受 **/
	BroadcastReceiver coupleReceiver = new BroadcastReceiver() {
		
		// A partner-agreement broadcast triggers a fresh couple fetch so the panel can switch to
		// bound without leaving the screen.
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if("com.veldalin.clock.action.couple.agree".equals(intent.getAction())){
				if (NetworkUtils.checkNetworkWithToast(RecordCoupleActivity.this)) {
					GetCoupleTask task = new GetCoupleTask(coupleInfoHandler);
					task.execute();
				}
			}
			
		}
	};

	/** 录音中按返回键时确认退出  **/
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		// Only a back-key press during an active session is intercepted; returning true consumes
		// it until the dialog is confirmed.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction()== KeyEvent.ACTION_DOWN && recordStarted){
			ConfirmDialog.show(this, new ConfirmDialog.ConfirmListener() {

				@Override
				public void dialogConfirmed() {
					stopAll();
					finish();
					playFinishAnimation();
				}

			}, getText(R.string.quit_confirm).toString());
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
			
	}
	
	/**
	 * Playback is stopped before the file is read for upload, and the task starts only when the
	 * network is available.
	 */
	private void uploadRecord() {
		recorder.stop();
		if (NetworkUtils.checkNetworkWithToast(activity)) {
			new RecordUploadTask().execute();
		}
	}

	private TextView futureRecordText;
	private TextView coupleCodeText;
	private Button bindButton;
	private Button copyButton;

	/**
	 * Starts as an empty object until updateCoupleState replaces it; its id is the unbind target,
	 * the partner-profile target and the upload recipient.
	 */
	GetCoupleUser coupleUser = new GetCoupleUser();

	/**
	 * Progress is measured in elapsed seconds, set by updateRecordText and reset to 0 when the
	 * countdown finishes.
	 */
	private RecordView recordProgress;

	View extraView;

	private CircularImage leftHead;

}
