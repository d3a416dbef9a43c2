/*
 * Runs a screen where the user records a voice clip, plays it back, and then either saves it
 * locally, uploads it as a wake-up recording (public or for one friend), uploads it as a voice
 * signature, or returns its path as a chat ringtone, depending on the wakeMode intent extra. The
 * start button's Integer tag holds the screen state (1 idle, 2 recording, 3 recorded, 4 playing
 * back): handleStartButton dispatches on it and the show...Ui methods set it. Whether the recorder
 * is running is tracked separately in recordState through enterState and stopRecordState. stopAll
 * is the shared teardown used by cancel, leaving, the countdown's end and onDestroy. The upload
 * tasks read the shared recordPath and write recordDuration and alarmId back into the activity.
 */
package com.veldalin.clock.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalin.clock.base.BaseGestureActivity;
import com.veldalin.clock.bean.AlarmRecordRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.UserSimple;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.listener.RecordCallback;
import com.veldalin.clock.manager.ActivityNavigator;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.AudioPlayer2;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.FileUtils;
import com.veldalin.clock.utils.Md5Util;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.PreferenceHelper;
import com.veldalin.clock.utils.ScreenWakeHelper;
import com.veldalin.clock.media.PlaybackData;
import com.veldalin.clock.view.ConfirmDialog;
import com.veldalin.clock.view.RecordView;
import com.veldalin.clock.view.WaveformView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Listens to its own name field as a TextWatcher and handles all button taps in onClick by view
 * id.
 */
public class RecordMainActivity extends BaseGestureActivity implements TextWatcher, View.OnClickListener {

	/**
	 * Static, so the recorder field initializer can use it; parseIntent reassigns it on each
	 * launch and onCreate then rebuilds the recorder on the final path.
	 */
	static String recordPath = FileUtils.userRecordMp3File(); // 录音暂存地址
	/**
	 * Static defaults for the first recorder; onCreate overwrites both according to the API level
	 * before building the recorder that is actually used.
	 */
	private static int sampleRate = 16000;
	private static int bufferSize = 32;

	private Paint wavePaint;

	/**
	 * Recording limit in seconds: it turns secondsLeft into progress, labels a recording that ran
	 * to the end, and is saved as the duration when none was measured.
	 */
	long maxSeconds = 60;
	/**
	 * Package-visible, so other classes in the package can set it; every use in this class
	 * null-checks it before calling cancel().
	 */
	RecordCountDownTimer countDownTimer;
	Chronometer recordTimeChronometer; // 录音时倒计时
	private Chronometer playTimeChronometer; // 播放时正计时
	/**
	 * Built with the static defaults when the activity is constructed, then replaced in onCreate
	 * once recordPath and the sample settings are final.
	 */
	AudioPlayer2 recorder = new AudioPlayer2(recordPath, sampleRate, bufferSize); // 录音类实例
	/**
	 * Set on every press of the start button, including stop and play presses, and cleared only by
	 * stopAll; while it is true, back and the top-left button ask for confirmation before leaving.
	 */
	private boolean isRecording = false; // 是否在录音中

	/**
	 * Either NONE (-1) or RECORD_START (0); enterState only leaves NONE and stopRecordState only
	 * returns to it, so the recorder is not started twice without a stop in between.
	 */
	private int recordState = AUDIO_RECORDER_STATE_NONE; // 录音状态
	private static final int AUDIO_RECORDER_STATE_NONE = -1;
	private static final int AUDIO_RECORDER_STATE_RECORD_START = 0;

	WaveformView waveform; // 录音时，波形显示

	/**
	 * Rounded seconds remaining, written by the countdown's onTick and read by updateCountdown.
	 */
	private long secondsLeft = 0; // 录音剩余时间
	private RelativeLayout waveLayout; // 波形布局
	private RelativeLayout waveLayoutTmp;
	private TextView tipsText; // 录音提示

	// 跟踪录音时，振幅的变化
	AmplitudeSampler amplitudeSampler;
	/**
	 * Receives what=0 messages whose obj is the Float amplitude computed on the sampler thread.
	 */
	private Handler amplitudeHandler = new RecordVolumeHandler(this);

	Button startButton;
	private Button okButton; // 录音上传按钮
	private Button cancelButton; // 录音放弃按钮
	private Button saveButton; // 保存到我的声音按钮
	private TextView recordText; // 正在录音 (倒计时)

	private String friendId = "";
	private String wakeMode = ""; // 录音的类型；friends-对个人的录音

	/**
	 * Sent as the isTop extra to the share screen; only the dialog in onCreate changes it.
	 */
	String isTop = "0"; // 是否把关注的人置于首页。1-置顶，0-不操作
	boolean isDefaultOn = true;

	private RecordView recordProgressView; // 倒计时播放频谱
	private ProgressDialog uploadDialog;
	/**
	 * Written by the upload tasks from the measured media length and by saveRecord's fallback;
	 * shown by the playback timer text.
	 */
	long recordDuration; // 录音长度（单位：秒）
	TextView recordTimeText; // 录音时间
	private EditText nameEditText; // 录音名称
	/**
	 * Cursor positions saved in afterTextChanged.
	 */
	private int selectionStart;
	private int selectionEnd;
	private TextView titleText;
	/**
	 * True for the friends, record_voice_sign and record_chat_ringtone modes, which show cancel
	 * instead of save and the name field, and which skip the daily upload limit.
	 */
	private boolean isSpecialMode = false;
	/**
	 * Id returned by a successful record upload and passed to the share screen.
	 */
	String alarmId;
	EditText nameInput;
	View contentView;
	private RelativeLayout alarmBadLayout;
	private Button alarmBadCloseButton;
	/**
	 * Screen-wake helper held while recording; it is released before each new acquire, in onPause
	 * and in onDestroy.
	 */
	private ScreenWakeHelper audioSession;
	private String friendNickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record);
		// Read into a local because isSpecialMode must be known before initViews picks the OK
		// button background, while the wakeMode field is only filled in later by parseIntent.
		String wakeMode = this.getIntent().getStringExtra("wakeMode");
		if (wakeMode != null && (wakeMode.equals("friends")
				|| wakeMode.equals("record_voice_sign")
				|| wakeMode.equals("record_chat_ringtone"))) {
			isSpecialMode = true;
		}
		// initViews must run before parseIntent, which writes into titleText and tipsText.
		initViews();
		parseIntent();
		// 音频采样率、缓冲区大小配置
		if (Build.VERSION.SDK_INT >= 21) {
			// API 21 and above record at 44100 Hz with buffer size 64; older devices use 16000 Hz
			// with 32.
			sampleRate = 44100;
			bufferSize = 64;
		} else {
			sampleRate = 16000;
			bufferSize = 32;
		}
		// Rebuilt here because parseIntent may have pointed recordPath at a new chat file; the
		// listener and notify flag are set on this instance, not on the one made by the field
		// initializer.
		recorder = new AudioPlayer2(recordPath, sampleRate, bufferSize);
		recorder.setRecorderListener(recorderListener);
		recorder.setNotifyEnabled(true);
		// 显示置顶选择信息
		if (app.officialTopUserIds.contains(app.getUserId())) {
			// Only users in the official top list are asked whether the upload should be pinned;
			// their answer is stored in isTop.
			final AlertDialog dialog = new AlertDialog.Builder(activity).create();
			dialog.show();
			LayoutInflater inflater = LayoutInflater.from(activity);
			View view = inflater.inflate(R.layout.alert_mydialog, null);
			dialog.setContentView(view);// 自定义布局应该在这里添加，要在dialog.show()的后面
			Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();// 获取屏幕宽、高用
			WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
			// For a display 1080 pixels wide, the dialog becomes (int)(1080 * 0.947) = 1022 pixels
			// wide.
			windowParams.width = (int) (display.getWidth() * 0.947F); // 改变对话框的宽度
			dialog.getWindow().setAttributes(windowParams);
			RelativeLayout dialogTitleLayout = (RelativeLayout) view.findViewById(R.id.alert_mydialog_title_layout);
			dialogTitleLayout.setVisibility(View.GONE);
			TextView dialogTitle = (TextView) view.findViewById(R.id.alert_mydialog_title);
			dialogTitle.setText(R.string.tips);
			TextView dialogContent = (TextView) view.findViewById(R.id.alert_mydialog_content);
			dialogContent.setText(R.string.oneday_official_top_msg);
			Button dialogCancelButton = (Button) view.findViewById(R.id.alert_mydialog_cancel);
			dialogCancelButton.setText(R.string.oneday_official_not_top);
			dialogCancelButton.setVisibility(View.VISIBLE);
			dialogCancelButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					isTop = "0";
				}
			});
			Button dialogOKButton = (Button) view.findViewById(R.id.alert_mydialog_ok);
			dialogOKButton.setText(R.string.oneday_official_top);
			dialogOKButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					isTop = "1";
				}
			});
		}
		MobclickAgent.onEvent(this, "EnterRecordView");
	}

	@Override
	public void onResume() {
		super.onResume();

		// The banner never shows in voice sign mode; otherwise the alarm_bad preference decides: 0
		// shows it with an arrow, 1 with a close mark, and any other value hides it.
		if ("record_voice_sign".equals(wakeMode)) {
			alarmBadLayout.setVisibility(View.GONE);
		} else {
			int type = PreferenceHelper.getUserInt("alarm_bad", 0);
			if (type == 0) {
				alarmBadCloseButton
						.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.alarm_bad_arrow));
				alarmBadLayout.setVisibility(View.VISIBLE);
			} else if (type == 1) {
				alarmBadCloseButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.alarm_bad_close));
				alarmBadLayout.setVisibility(View.VISIBLE);
			} else {
				alarmBadCloseButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.alarm_bad_close));
				alarmBadLayout.setVisibility(View.GONE);
			}
		}

		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		// The progress dialog is dismissed so it does not outlive the paused window; a running
		// upload task is not cancelled and dismisses the dialog again in onPostExecute.
		if (uploadDialog != null && uploadDialog.isShowing()) {
			uploadDialog.dismiss();
		}
		if (audioSession != null) {
			audioSession.release();
		}
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stops recording, playback and timers and clears isRecording before the wake helper is
		// released.
		stopAll();
		if (audioSession != null) {
			audioSession.release();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.leftButton:
			// While isRecording is true, leaving goes through the confirm dialog and its handler;
			// otherwise everything is stopped before the activity finishes.
			if (isRecording)
				ConfirmDialog.show(this, new RecordMainHandler(this), getText(R.string.quit_confirm).toString());
			else {
				stopAll();
				finish();
				playFinishAnimation();
			}
			break;
		case R.id.alarm_bad_layout:
			ActivityNavigator.getInstance().startActivity(this, AlarmBadActivity.class, false);
			break;
		case R.id.alarm_bad_close:
			// Type 0 means the arrow is showing, so a tap opens the page; type 1 means the close
			// mark is showing, so a tap stores 2, which onResume treats as hidden.
			int type = PreferenceHelper.getUserInt("alarm_bad", 0);
			if (type == 0) {
				// 点击箭头跳转
				ActivityNavigator.getInstance().startActivity(this, AlarmBadActivity.class, false);
			}
			if (type == 1) {
				// 点击X关闭
				PreferenceHelper.putUserInt("alarm_bad", 2);
				alarmBadLayout.setVisibility(View.GONE);
			}
			break;

		// 录音开始
		case R.id.startRecord:
			this.handleStartButton();
			isRecording = true;
			break;

		// 放弃录音
		case R.id.cancelBtn:
			// 重置录音状态
			this.resetUi();
			// 停止播放
			stopAll();
			break;

		// 保存录音
		case R.id.saveBtn:
			// 保存录音文件
			this.saveRecord();

			// History mode was opened from the history list, so it simply returns; the other modes
			// open the history screen. saveRecord has already called finish() on this activity.
			if ("record_history".equals(wakeMode)) {
				finish();
			} else {
				// 跳转至 “历史录音界面”
				ActivityNavigator.getInstance().startActivity(this, RecordHistoryActivity.class, false);
			}
			break;

		// 上传录音
		case R.id.okBtn:
			// Ordinary uploads are capped at three per day by the soundnum counter, which
			// RecordUploadTask increments after each successful non-friend upload; the three
			// special modes bypass the cap. Example: after three successful uploads today the
			// counter reads 3, and a fourth tap only shows the toast.
			if (ClockHelper.getDailyCounter("soundnum", false) >= 3
					&& !"friends".equals(wakeMode)
					&& !"record_voice_sign".equals(wakeMode)
					&& !"record_chat_ringtone".equals(wakeMode)) {
				Toast.makeText(this, R.string.record_restrict_oneday, Toast.LENGTH_LONG).show();
				return;
			}
			// A tap that ClockHelper judges to be a rapid repeat is ignored, so a double tap does
			// not start two uploads.
			if (ClockHelper.isRapidRepeat()) {
				return;
			}
			if ("record_voice_sign".equals(wakeMode)) {
				this.uploadVoiceSign();
			} else if ("record_chat_ringtone".equals(wakeMode)) {
				// Chat ringtone mode uploads nothing: it hands the local file path back to the
				// caller as ringtone_localpath with RESULT_OK.
				Intent dataIntent = new Intent();
				dataIntent.putExtra("ringtone_localpath", recordPath);
				this.setResult(Activity.RESULT_OK, dataIntent);
				finish();
				playFinishAnimation();
			} else {
				this.uploadRecord();
			}
			break;
		}
	}

	/**
	 * 初始化控件
	 * 
	 */
	private void initViews() {

		// 页面标题控制
		((LinearLayout) this.findViewById(R.id.leftButton)).setOnClickListener(this);
		ImageView leftButton = (ImageView) findViewById(R.id.leftButtonImg);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setBackgroundResource(R.drawable.selector_topbar_back);

		titleText = (TextView) findViewById(R.id.TextTitle);
		titleText.setVisibility(View.VISIBLE);

		alarmBadLayout = (RelativeLayout) this.findViewById(R.id.alarm_bad_layout);
		alarmBadCloseButton = (Button) this.findViewById(R.id.alarm_bad_close);

		// 录音波形显示区域
		waveLayout = (RelativeLayout) this.findViewById(R.id.surfaceView_layout);
		waveLayoutTmp = (RelativeLayout) this.findViewById(R.id.surfaceView_layout_tmp);
		tipsText = (TextView) this.findViewById(R.id.record_tips_txtview);
		waveform = (WaveformView) this.findViewById(R.id.surfaceView);

		wavePaint = new Paint();
		wavePaint.setColor(this.getResources().getColor(R.color.wave));
		wavePaint.setAntiAlias(true);
		wavePaint.setStrokeWidth(2);
		wavePaint.setStrokeCap(Paint.Cap.ROUND);
		wavePaint.setStyle(Paint.Style.STROKE);
		waveLayout.setVisibility(View.VISIBLE);
		BitmapFactory.Options myoptions = new BitmapFactory.Options();
		myoptions.inPreferredConfig = Bitmap.Config.RGB_565;
		myoptions.inPurgeable = true;
		myoptions.inInputShareable = true;

		cancelButton = (Button) this.findViewById(R.id.cancelBtn);
		saveButton = (Button) this.findViewById(R.id.saveBtn);
		startButton = (Button) this.findViewById(R.id.startRecord);
		okButton = (Button) this.findViewById(R.id.okBtn);

		recordProgressView = (RecordView) this.findViewById(R.id.record_progress);
		// Progress starts at zero; updateCountdown later sets it to the number of elapsed seconds.
		recordProgressView.setProgress(0);

		// 默认录音状态
		startButton.setTag(Integer.valueOf(1));
		startButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_record_start));

		recordTimeChronometer = (Chronometer) this.findViewById(R.id.record_time); // 录音时间显示组件
		recordText = (TextView) this.findViewById(R.id.record_txt);
		playTimeChronometer = (Chronometer) this.findViewById(R.id.play_time); // 录音播放时间显示
		// The tick listener gets this activity; the playback text is written through
		// updatePlayTime and resetPlayTimer.
		playTimeChronometer.setOnChronometerTickListener(new RecordChronometerListener(this));
		recordTimeText = (TextView) this.findViewById(R.id.record_time_txt);
		nameEditText = (EditText) this.findViewById(R.id.record_editText);
		// Special modes use a different background for the upload button.
		if (isSpecialMode) {
			okButton.setBackgroundResource(R.drawable.btn_record_upload_right);
		}
		// 录音名称限制字数
		nameEditText.addTextChangedListener(this);

		// Cancel and OK stay hidden until a recording exists and showPlaybackUi or showPlayingUi
		// reveals them.
		cancelButton.setVisibility(View.GONE);
		okButton.setVisibility(View.GONE);
	}

	/**
	 * 解析传递的信息
	 * 
	 */
	private void parseIntent() {

		// 录音类型判断
		Intent intent = this.getIntent();
		if (intent.hasExtra("friendID")) {
			friendId = intent.getStringExtra("friendID");
		}
		if (intent.hasExtra("wakeMode")) {
			wakeMode = intent.getStringExtra("wakeMode");
		}
		// The default target is the user's temporary recording file; only chat ringtone mode
		// replaces it below.
		recordPath = FileUtils.userRecordMp3File();
		if ("friends".equals(wakeMode)) {
			titleText.setText(R.string.record_for_fridens);
			if (intent.hasExtra("nickname")) {
				friendNickname = intent.getStringExtra("nickname");
			}
		} else if ("record_voice_sign".equals(wakeMode)) {
			titleText.setText(R.string.PersonnelSet_text9_2);
		} else if ("record_chat_ringtone".equals(wakeMode)) {
			titleText.setText(R.string.random_wake_up);
			if (intent.hasExtra("nickname")) {
				friendNickname = intent.getStringExtra("nickname");
			}
			// A timestamped name gives each chat ringtone its own file; the file is created empty
			// up front, and a creation failure is only logged.
			recordPath = FileUtils.chatRecordDir() + File.separator + System.currentTimeMillis() + ".mp3";
			File tmpFile = new File(recordPath);
			if (!tmpFile.exists()) {
				try {
					tmpFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			titleText.setText(this.getString(R.string.random_wake_up));
		}
		// The tips depend on wakeMode and friendNickname, so this runs after both have been read.
		this.updateRecordTips();
	}

	/**
	 * 录音开始、停止、播放按钮事件处理
	 * 
	 */
	private void handleStartButton() {
		// Tag values: 1 idle, 2 recording, 3 recorded and ready to play, 4 playing back. Tags 2
		// and 4 both mean stop, and stopRecording tells them apart.
		int buttonTag = (Integer) startButton.getTag();
		if (buttonTag == 1) {
			this.startRecording();
		} else if (buttonTag == 2 || buttonTag == 4) {
			this.stopRecording();
		} else if (buttonTag == 3) {
			this.startPlayback();
		}
	}

	/**
	 * 开始录音
	 * 
	 */
	private void startRecording() {
		// The audio data handler is attached and stopAll ends any playback or earlier recording
		// before the delayed message (what=1) reaches delayedHandler 50 ms later.
		waveLayoutTmp.setVisibility(View.GONE);
		tipsText.setVisibility(View.GONE);
		recorder.setAudioDataHandler(audioDataHandler);
		stopAll();
		delayedHandler.sendEmptyMessageDelayed(1, 50);
		if (audioSession != null) {
			audioSession.release();
		}
		// The previous helper is released before a new one is acquired, so at most one is held at
		// a time.
		audioSession = new ScreenWakeHelper(activity);
		audioSession.acquire();
	}

	/**
	 * 停止录音
	 * 
	 */
	private void stopRecording() {
		int buttonTag = (Integer) startButton.getTag();
		// With tag 2 only the recorder state is ended here and the tag is left as it is; with tag
		// 4 playback and the timers stop and the screen returns to the recorded state (tag 3).
		if (buttonTag == 2) {
			this.stopRecordState();

		} else {
			recorder.stop();
			recordTimeChronometer.stop();
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			this.showPlaybackUi();
		}
	}

	/**
	 * 开始播放
	 * 
	 */
	private void startPlayback() {

		// Ends any recording state before playing recordPath, then starts the playback chronometer
		// from the current elapsed time.
		this.stopRecordState();
		this.showPlayingUi();

		recorder.play(recordPath);
		// Shows 00 over the recorded duration before the first tick.
		this.resetPlayTimer(0);

		playTimeChronometer.setFormat("%s");
		playTimeChronometer.setBase(SystemClock.elapsedRealtime());
		playTimeChronometer.start();
	}

	/**
	 * 重置录音UI
	 * 
	 */
	final void resetUi() {
		// Returns to tag 1 with everything except the start button and the tips hidden; it does
		// not stop the recorder, so callers pair it with stopAll.
		startButton.setTag(Integer.valueOf(1));
		startButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_record_start));

		cancelButton.setVisibility(View.GONE);
		saveButton.setVisibility(View.GONE);
		okButton.setVisibility(View.GONE);

		playTimeChronometer.setVisibility(View.GONE);
		recordTimeChronometer.setVisibility(View.GONE);
		recordText.setVisibility(View.GONE);
		playTimeChronometer.setVisibility(View.GONE);
		recordTimeText.setVisibility(View.GONE);

		waveLayout.setVisibility(View.GONE);
		recordProgressView.setVisibility(View.GONE);
		nameEditText.setVisibility(View.GONE);
		this.updateRecordTips();
	}

	/*** 录音开始时的提示信息 ***/
	private void updateRecordTips() {
		// Voice sign mode hides the tips; friend and chat ringtone modes insert friendNickname
		// into the friend prompt; all other modes show the generic prompt.
		if ("record_voice_sign".equals(wakeMode)) {
			tipsText.setVisibility(View.GONE);
		} else {
			tipsText.setVisibility(View.VISIBLE);
			if ("friends".equals(wakeMode)
					|| "record_chat_ringtone".equals(wakeMode)) {
				String temStr = String.format(
						activity.getResources().getString(R.string.record_friend_tips), friendNickname);
				tipsText.setText(temStr);
			} else {
				tipsText.setText(R.string.record_tips);
			}
		}
	}

	/*** 录音结束时“上传”的提示信息 ***/
	private void updateUploadTips() {
		// Same mode split as updateRecordTips, but with the prompts shown after recording, before
		// upload.
		if ("record_voice_sign".equals(wakeMode)) {
			tipsText.setVisibility(View.GONE);
		} else {
			tipsText.setVisibility(View.VISIBLE);
			if ("friends".equals(wakeMode)
					|| "record_chat_ringtone".equals(wakeMode)) {
				String temStr = String.format(
						activity.getResources().getString(R.string.record_friendsupload_tips), friendNickname);
				tipsText.setText(temStr);
			} else {
				tipsText.setText(R.string.record_randomupload_tips);
			}
		}
	}

	/**
	 * 录音开始时的 UI 展现
	 * 
	 */
	final void showRecordingUi() {

		// Tag 2: the next press of the start button stops recording. Only the countdown text,
		// waveform and progress view stay visible.
		startButton.setTag(Integer.valueOf(2));
		startButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_record_stop_gray));

		cancelButton.setVisibility(View.GONE);
		saveButton.setVisibility(View.GONE);
		okButton.setVisibility(View.GONE);
		recordTimeText.setVisibility(View.GONE);
		playTimeChronometer.setVisibility(View.GONE);
		recordTimeChronometer.setVisibility(View.GONE);

		recordText.setVisibility(View.VISIBLE);
		waveLayout.setVisibility(View.VISIBLE);
		recordProgressView.setVisibility(View.VISIBLE);
	}

	/*** 录音结束后的 UI 展现 ***/
	final void showPlaybackUi() {

		// Tag 3: the next press plays the clip back.
		startButton.setTag(Integer.valueOf(3));
		startButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_record_play));

		waveLayout.setVisibility(View.GONE);
		recordTimeChronometer.setVisibility(View.GONE);
		recordText.setVisibility(View.GONE);
		playTimeChronometer.setVisibility(View.GONE);

		recordProgressView.setVisibility(View.GONE);
		this.updateUploadTips();

		recordTimeText.setVisibility(View.VISIBLE);
		// Special modes offer cancel; the others offer save plus a name field preset to the
		// default name, with the cursor at its end.
		if (isSpecialMode) {
			cancelButton.setVisibility(View.VISIBLE);
		} else {
			saveButton.setVisibility(View.VISIBLE);
		}
		okButton.setVisibility(View.VISIBLE);

		if (!isSpecialMode) {
			nameEditText.setVisibility(View.VISIBLE);
			nameEditText.setText(R.string.user_record_name);
			nameEditText.requestFocus();
			nameEditText.setSelection(nameEditText.getText().length());
		}
	}

	/**
	 * "声音预览"的UI
	 * 
	 */
	private void showPlayingUi() {

		// Tag 4: the next press stops playback through stopRecording.
		startButton.setTag(Integer.valueOf(4));
		startButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_record_stop));
		recordTimeChronometer.setVisibility(View.GONE);
		recordText.setVisibility(View.GONE);
		recordTimeText.setVisibility(View.GONE);
		waveLayout.setVisibility(View.GONE);
		playTimeChronometer.setVisibility(View.VISIBLE);

		if (isSpecialMode) {
			cancelButton.setVisibility(View.VISIBLE);
		} else {
			saveButton.setVisibility(View.VISIBLE);
		}
		okButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 停止录音，播放 录音状态置为，初始状态
	 * 
	 */
	final void stopAll() {

		// The recording state is ended first so the sampler and recorder stop, then playback and
		// every timer; each view and timer is null-checked, so ones that were never created are
		// skipped.
		this.stopRecordState();

		recorder.stop(); // 停止播放
		if (recordTimeChronometer != null) {
			recordTimeChronometer.stop();
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		if (playTimeChronometer != null) {
			playTimeChronometer.stop();
		}
		if (uploadDialog != null && uploadDialog.isShowing()) {
			uploadDialog.dismiss();
		}
		isRecording = false;
	}

	/**
	 * 录音时间刷新
	 * 
	 */
	private void updateCountdown() {
		// Example: with maxSeconds 60 and secondsLeft 45 the label shows "45s" and the progress
		// becomes 15 elapsed seconds.
		recordText.setText(String.format("%02ds", secondsLeft));
		recordText.setTextColor(Color.GRAY);
		int position = (int) (maxSeconds - secondsLeft);
		recordProgressView.setProgress(position);
	}

	/**
	 * 播放时间刷新
	 * 
	 * @param position
	 */
	private void resetPlayTimer(long position) {
		if (playTimeChronometer != null) {
			// %2d pads with a space, so a 7-second clip reads "00/ 7s".
			playTimeChronometer.setText(String.format("00/%2ds", recordDuration));
		}
	}

	/**
	 * 播放时间刷新
	 * 
	 * @param position
	 */
	final void updatePlayTime(long position) {
		// Example: position 3 of a 12-second clip shows "03/12s"; position 3 of a 7-second clip
		// shows "03/ 7s".
		playTimeChronometer.setText(String.format("%02d/%2ds", position, recordDuration));
		playTimeChronometer.setTextColor(Color.GRAY);
	}

	/**
	 * 倒计时定时器
	 * 
	 */
	class RecordCountDownTimer extends CountDownTimer {

		/**
		 * Inner class, so its callbacks can write secondsLeft and the views directly; onTick
		 * drives the countdown label and progress, and onFinish ends a recording that reaches the
		 * limit.
		 */
		public RecordCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		// overriding CountDownTimer

		@Override
		public void onTick(long millisUntilFinished) {
			// Rounds to the nearest second: 44,600 ms left gives 44.6, which becomes 45.
			secondsLeft = Math.round(millisUntilFinished / 1000.0f);
			AppLogger.logDebug("test_log1", "Record : onTick : timeLeftInS = " + secondsLeft);
			RecordMainActivity.this.updateCountdown();
		}

		@Override
		public void onFinish() {
			// Reaching the end means the full limit was recorded, so the label shows maxSeconds;
			// stopAll then ends recording and the screen switches to the recorded state (tag 3).
			recordTimeText.setText(maxSeconds + "s");
			recordTimeText.setTextColor(Color.GRAY);
			recordProgressView.setVisibility(View.GONE);
			recordProgressView.setProgress(0);
			RecordMainActivity.this.stopAll();
			RecordMainActivity.this.showPlaybackUi();
		}
	}

	/**
	 * 录音时，进行采样 跟踪录音时，振幅的变化
	 * 
	 */
	class AmplitudeSampler extends Thread {

		/**
		 * Sampler thread that drains the shared PlaybackData.mapItems list and posts one loudness
		 * value per buffer to amplitudeHandler for the UI thread; this flag keeps its loop alive.
		 */
		private boolean running = false;

		@Override
		public void run() {
			// stopSampling clears the flag; the loop checks it once per pass.
			running = true;

			while (running) {

				ArrayList<Map<String, Object>> mapItems = new ArrayList<Map<String, Object>>();

				// The list is shared with the code that fills it, so it is copied and cleared
				// under its own lock and then processed outside the lock; an empty list just
				// starts the next pass.
				synchronized (PlaybackData.mapItems) {
					if (PlaybackData.mapItems.size() == 0) {
						continue;
					}
					mapItems = (ArrayList<Map<String, Object>>) PlaybackData.mapItems.clone();
					PlaybackData.mapItems.clear();
				}

				for (int i = 0; i < mapItems.size(); i++) {

					Map<String, Object> map = mapItems.get(i);
					// Each entry carries bufferReadResult (an Integer sample count), buffer and
					// tmpBuf; the value is computed from tmpBuf and the count.
					int bufferReadResult = (Integer) map.get("bufferReadResult");
					short[] buffer = (short[]) map.get("buffer");
					short[] tmpBuf = (short[]) map.get("tmpBuf");

					if (tmpBuf != null && tmpBuf.length != 0) {

						int sum = 0;
						for (short s : tmpBuf) {
							sum += s * s;
						}

						// The value is the sum of squares divided by n to the power 1.5. Example:
						// four samples of 100 give a sum of 40000; with bufferReadResult 4 the
						// divisor is sqrt(4) * 4 = 8, so f = 5000.
						float f = (float) (sum * 1.0f / (Math.sqrt(bufferReadResult) * bufferReadResult));
						// Clamped into [-9999, 9999] before it is posted.
						if (f >= 0) {
							f = (float) Math.min(f, 9999.0f);
						} else {
							f = (float) Math.max(f, -9999.0f);
						}
						Message message = amplitudeHandler.obtainMessage(0, f);
						amplitudeHandler.sendMessage(message);
					} else {
						// An entry without samples ends the thread entirely, not just the current
						// pass.
						return;
					}
				}

			}
		}

		/**
		 * Only sets the flag; the thread finishes its current pass before it exits.
		 */
		public synchronized void stopSampling() {
			this.running = false;
		}
	}

	/**
	 * 录音 状态
	 * 
	 */
	void enterState(int state) {
		// Only leaves NONE: from any other state nothing changes. From NONE with RECORD_START,
		// recordStart starts the recorder and returns 1000, which is not -1, so recordState
		// becomes 0. An unknown state leaves nextState at -1 and the state unchanged. Example:
		// calling enterState(0) twice starts the recorder once.
		Integer nextState = -1;

		if (recordState != AUDIO_RECORDER_STATE_NONE) {
			// 已经处于某一状态,先退到 STATE_NONE
			nextState = null;
		} else {
			switch (state) {
			case AUDIO_RECORDER_STATE_RECORD_START:
				nextState = recordStart();
				break;
			}
		}

		if (nextState == null) {
			// 已处于其他状态，不切换
		} else if (nextState != -1) {
			recordState = state;
		}
	}

	/**
	 * 初始状态
	 * 
	 */
	private void stopRecordState() {
		// Does nothing in NONE. From RECORD_START it signals the sampler to stop and calls
		// stopRecord(false); any exception from these is printed, and the state still returns to
		// NONE.
		if (recordState != AUDIO_RECORDER_STATE_NONE) {
			switch (recordState) {
			case AUDIO_RECORDER_STATE_RECORD_START:
				try {
					if (amplitudeSampler != null) {
						amplitudeSampler.stopSampling();
					}

					recorder.stopRecord(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			recordState = AUDIO_RECORDER_STATE_NONE;
		}
	}

	/**
	 * 录音中
	 * 
	 */
	private Integer recordStart() {
		// The returned value only has to differ from -1 for enterState to record the new state.
		recorder.startRecord();
		AppLogger.logDebug("test_log1", "Record : 00 : recordStart : timeLeftInS = " + this.secondsLeft);
		return 1000;
	}

	/**
	 * 上传录音
	 * 
	 */
	private void uploadRecord() {
		// 停止播放
		recorder.stop();

		// Playback is stopped before the upload reads the file; without a network the helper shows
		// a toast and no task starts.
		if (NetworkUtils.checkNetworkWithToast(activity)) {
			new RecordUploadTask().execute();
		}
	}

	/**
	 * 上传声音签名
	 * 
	 */
	private void uploadVoiceSign() {
		// 停止播放
		recorder.stop();

		// Same network guard as uploadRecord, followed by the voice signature task.
		if (NetworkUtils.checkNetworkWithToast(activity)) {
			new VoiceSignUploadTask().execute();
		}
	}

	/**
	 * 等级信息
	 * 
	 */
	private void showScoreDialog() {
		// score_record is written by ClockHelper.updateScoreInfo after a record upload; the score
		// screen opens only for a positive value.
		int score = PreferenceHelper.getInt("score_record", 0);
		if (score > 0) {
			Intent _intent = new Intent(activity, MyScoreDialogActivity.class);
			_intent.putExtra("score_key", "score_record");
			_intent.putExtra("score_value", score);
			activity.startActivity(_intent);
		}
	}

	/**
	 * 保存录音文件 到本地
	 * 
	 */
	private void saveRecord() {
		// Falls back to the default record name when the name field is blank.
		String recName = activity.getString(R.string.user_record_name);
		if (!ClockHelper.isBlank(nameEditText.getText().toString())) {
			recName = nameEditText.getText().toString();
		}
		// Copies the temporary recording to a timestamped file in the record directory, so the
		// temporary path can be reused for the next recording.
		String targetName = FileUtils.recordDir() + File.separator + System.currentTimeMillis() + ".mp3";
		ClockHelper.copyFile(new File(recordPath), new File(targetName));

		long time = System.currentTimeMillis();
		// With no measured duration, the full limit of 60 seconds is stored.
		if (recordDuration == 0) {
			recordDuration = maxSeconds;
		}
		// The duration and save time are stored as strings.
		settings.addRecord(recName, targetName, recordDuration + "", time + "");

		Toast.makeText(activity, R.string.user_record_save, Toast.LENGTH_SHORT).show();
		finish();
		playFinishAnimation();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// When the weighted length computed by ClockHelper exceeds 32, the character before the
		// cursor (through the selection end) is removed and the text is reset with the cursor at
		// the end.
		selectionStart = nameEditText.getSelectionStart();
		selectionEnd = nameEditText.getSelectionEnd();

		if (ClockHelper.countWeightedChars(nameEditText.getText().toString()) > 32) {
			s.delete(selectionStart - 1, selectionEnd);
			nameEditText.setText(s);
			nameEditText.setSelection(nameEditText.getText().length());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * These handlers are created with this activity when it is constructed: delayedHandler gets
	 * the 50 ms message from startRecording, audioDataHandler is handed to the recorder there, and
	 * recorderListener is attached in onCreate.
	 */
	Handler timerHandler = new RecordUploadSuccessHandler(this);
	private Handler stateHandler = new RecordShareHandler(this);
	private Handler delayedHandler = new RecordUiHandler(this);
	private Handler audioDataHandler = new RecordCountdownHandler(this);

	private RecordCallback recorderListener = new RecordMainListener(this);

	// 声音上传任务
	public class RecordUploadTask extends AsyncTask<Void, Void, Boolean> {
		/**
		 * Uploads recordPath as a wake-up recording: onPreExecute shows a progress dialog,
		 * doInBackground sends the file with its hash, length and duration, and onPostExecute
		 * handles success according to wakeMode.
		 */
		private StateBean state = new StateBean();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Indeterminate; it can be cancelled with back but not by touching outside it.
			uploadDialog = ProgressDialog.show(activity, "",
					RecordMainActivity.this.getResources().getString(R.string.record_uploading), true, true);
			uploadDialog.setCanceledOnTouchOutside(false);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			File recordFile = new File(recordPath);

			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("userId", app.getUserId());
			paramMap.put("session", app.getSession());
			// The MD5 and byte length describe the exact file being sent.
			paramMap.put("fmd5", Md5Util.md5File(recordFile));
			paramMap.put("flen", String.valueOf(recordFile.length()));
			paramMap.put("lang", app.getLang());
			paramMap.put("name", nameEditText.getText().toString());
			// recordType 2 together with forUser marks a recording for one friend; 0 marks a
			// public recording.
			if ("friends".equals(wakeMode)) {
				paramMap.put("recordType", "2");
				paramMap.put("forUser", friendId);
			} else {
				paramMap.put("recordType", "0");
			}

			// The duration comes from the media file, not from the countdown, and it also updates
			// recordDuration.
			String duration = ClockHelper.getMediaDuration(recordPath);
			recordDuration = ClockHelper.parseLongSafe(duration);
			paramMap.put("duration", duration);

			AlarmRecordRes alarmRecordRes = ClockApi.getInstance().uploadAlarmRecord(paramMap, recordFile, state);
			// A non-null response means success: its alarm id is kept for sharing and its score
			// fields update the stored score.
			if (alarmRecordRes != null) {
				alarmId = alarmRecordRes.getAlarmId();
				ClockHelper.updateScoreInfo("score_record", alarmRecordRes.getScore(),
						alarmRecordRes.getCnt(), alarmRecordRes.getUpdScore());
				return true;
			}
			return false;
		}

		@SuppressLint("ShowToast")
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			uploadDialog.dismiss();
			if (result) {
				MobclickAgent.onEvent(activity, "UpdataRecord");

				// The recording state and timers are stopped before the screen navigates away.
				stopRecordState();
				recordTimeChronometer.stop();
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}

				// Friend uploads close the screen; other uploads count toward the daily limit,
				// show a one-time tip chosen by gender (1 uses the male text), and open the share
				// screen with alarmId and isTop.
				if ("friends".equals(wakeMode)) {
					Toast.makeText(activity, R.string.record_wake_up_friends, Toast.LENGTH_SHORT).show();
					showScoreDialog();
					finish();
					playFinishAnimation();
				} else {
					ClockHelper.incrementDailyCounter("soundnum", false);
					if (PreferenceHelper.getBoolean("isFirstUploadSound", true)) {
						if (app.getGender() == 1) {
							Toast.makeText(activity, R.string.record_upload_tips_male, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(activity, R.string.record_upload_tips_female, Toast.LENGTH_SHORT).show();
						}
						PreferenceHelper.putBoolean("isFirstUploadSound", false);
					}
					Intent intentShare = new Intent(activity, MyShareDialogActivity.class);
					intentShare.putExtra("shareType", 0);
					intentShare.putExtra("alarmId", alarmId);
					intentShare.putExtra("alarmUser", "");
					intentShare.putExtra("isTop", isTop);
					activity.startActivity(intentShare);
					showScoreDialog();
				}

				// In both success branches the screen is reset and RESULT_OK is set for the
				// caller.
				RecordMainActivity.this.resetUi();
				RecordMainActivity.this.stopAll();
				setResult(Activity.RESULT_OK);
			} else {
				Toast.makeText(activity, R.string.PersonnelSet_uploadfail, Toast.LENGTH_SHORT).show();
			}
		}

	}

	// 声音签名上传任务
	private class VoiceSignUploadTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Uploads recordPath as the user's voice signature without a progress dialog; the returned
		 * user info carries the new signature.
		 */
		private StateBean state = new StateBean();
		private UserSimple userInfo;

		@Override
		protected Void doInBackground(Void... params) {
			File recordFile = new File(recordPath);

			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("userId", app.getUserId());
			paramMap.put("session", app.getSession());
			paramMap.put("fmd5", Md5Util.md5File(recordFile));
			paramMap.put("flen", String.valueOf(recordFile.length()));

			String duration = ClockHelper.getMediaDuration(recordPath);
			// The media duration is rounded to whole seconds before it is sent and stored in
			// recordDuration.
			duration = ClockHelper.roundToSecondsStr(duration);
			recordDuration = ClockHelper.parseLongSafe(duration);
			paramMap.put("duration", duration);

			userInfo = ApiClient.getInstance().updateVoiceSign(paramMap, recordFile, state);
			return null;
		}

		@Override
		protected void onPostExecute(Void Result) {
			super.onPostExecute(Result);

			// On success the app stores the new signature and its duration, and the activity
			// finishes with result code 102.
			if (userInfo != null) {
				Toast.makeText(activity, R.string.PersonnelSet_uploadok, Toast.LENGTH_SHORT).show();
				app.setVoiceSign(userInfo.getVsign());
				app.setVoiceSignDuration(recordDuration);
				setResult(102);
				finish();
				playFinishAnimation();
			} else {
				Toast.makeText(activity, R.string.PersonnelSet_uploadfail, Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Pressing back during a recording session asks for confirmation and consumes the key;
		// RecordFinishHandler receives the answer.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && isRecording) {
			ConfirmDialog.show(this, new RecordFinishHandler(this), getText(R.string.quit_confirm).toString());
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
