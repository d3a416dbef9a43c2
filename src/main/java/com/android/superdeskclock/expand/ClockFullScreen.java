/*
 * Shows the ringing-alarm screen and decides how the alarm ends. On launch it turns the screen on
 * and suspends the keyguard. It picks a wake-up recording from MessageDatabase using the alarm's
 * sex and follow values and the snooze counter "sharknum" kept in sharkPrefs, then plays an
 * optional start sound followed by that recording through the AlarmKlaxon service. A right swipe
 * on the full-screen overlay, a strong shake that requests a snooze, or a delayed alarmHandler
 * message leads to onCheckSuccess or onCheckFailed, which store the outcome and message history.
 * onDestroy releases the player, timer, sensor listener, pending messages and locks.
 */
package com.android.superdeskclock.expand;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.android.superdeskclock.Alarm;
import com.veldalin.clock.activity.R;
import com.veldalin.clock.activity.util.ApiClient;
import com.veldalin.clock.activity.util.Base_Helper;
import com.veldalin.clock.application.MyApplication;
import com.veldalin.clock.data.CWakeRecord;
import com.veldalin.clock.data.MessageDatabase;
import com.veldalin.clock.manager.WakeDataManager;
import com.veldalin.clock.net.NetworkUtil;
import com.veldalin.clock.record.Recorders;
import com.veldalin.clock.util.LogUtil;
import com.veldalin.clock.util.ShareDialog;
import com.veldalin.clock.util.SoundPlayer;
import com.veldalin.clock.view.CircularImage;
import com.veldalin.clock.view.ClockSeekBar;
import com.veldalin.clock.view.PlayView;
import com.veldalin.clock.widget.StorageUtil;
import com.veldalin.clock.widget.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class ClockFullScreen extends
		com.veldalin.clock.activity.Base_MainActivity implements
		SensorEventListener, View.OnClickListener {
	boolean running = true;
	/**
	 * Alarm from the launching intent, replaced by each later intent in onNewIntent; the screen
	 * itself is built from the separate alarm field read in loadAlarmData.
	 */
	protected Alarm triggeredAlarm;
	/**
	 * Local wake-record id returned by WakeDataManager.saveRecord in onCheckSuccess; -1 means
	 * nothing was saved, and the like button only updates a local record when it differs from -1.
	 */
	private int recordId = -1;
	public SensorManager sensorManager = null;
	Vibrator vibrator = null;
	/**
	 * Both locks are created in acquireLocks during onCreate and given back in releaseLocks from
	 * onDestroy.
	 */
	PowerManager.WakeLock wakeLock;
	KeyguardManager.KeyguardLock keyguardLock;
	public boolean enabled = false;
	boolean reported = false;// 已经举报
	boolean liked = false;// 已经喜欢
	/**
	 * Set true when a shake passes the strong threshold and reset to false in startAlarmRinging.
	 */
	boolean shakeDone = false;// 摇一摇做完了
	/**
	 * True once this screen has logged a shake message and raised the snooze counter; it stops a
	 * second increment and makes stopAlarm take the failure path.
	 */
	boolean sharkRecorded = false;// 摇一摇记录好了
	DisplayImageOptions imageOptions;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * Overwritten from the "shakeCount" field of a JSON reply delivered as alarmHandler message 6.
	 */
	int sharkLevel = 1;// 默认是正常的摇一摇的次数
	private TextView nameText;
	TextView reportText;
	private Button backButton;
	public ImageView deleteImage;
	Alarm alarm;
	ImageView touchImage, slidingImage;
	TextView hintText;
	CheckBox likeCheckBox;
	public int targetUserId;
	public String musicUri;
	String musicPath;
	/**
	 * Stays null when the lookup finds nothing or is skipped on the fourth snooze; most methods
	 * then fall back to the bundled sound, the clock icon and the official name with id 10000.
	 */
	CWakeRecord wakeRecord;
	/**
	 * sharkPrefs ("sharksetting") holds "sharknum", which starts at 1, and "sharkviewpagernum";
	 * settingsPrefs ("Preferences") holds "sharkbar", "volume", "startsound" and the saved "path".
	 */
	SharedPreferences sharkPrefs, settingsPrefs;
	SoundPlayer alarmSound;
	ClockSeekBar seekBar;
	public int alarmId;
	public ProgressDialog progressDialog;
	public MyApplication app;
	CircularImage userHead;
	int sharkIndex = 0;
	PlayView playView;
	/**
	 * Replaced on every startSleepTimer call and cancelled in onDestroy.
	 */
	Timer timer;
	Thread thread;// background thread.
	AnimationDrawable slidingAnimation;
	/**
	 * Each share outcome posts a status notification that is cleared again 1000 ms later.
	 */
	PlatformActionListener shareListener = new PlatformActionListener() {
		public void onComplete(Platform plat, int action,
				HashMap<String, Object> res) {
			showShareNotification(1000, "分享成功!");
		}

		public void onError(Platform plat, int action, Throwable t) {
			showShareNotification(1000, "分享失败!");
		}

		public void onCancel(Platform plat, int action) {
			showShareNotification(1000, "分享取消!");
		}
	};
	/**
	 * Sex value passed to addMessage for a shake; defaults to 1 and takes the record's sex when
	 * one exists.
	 */
	int gender = 1;

	/**
	 * Order matters: the locks are taken before the layout is set so the screen wakes first, and
	 * the dialog and views must exist before loadAlarmData, which writes to the name, avatar, like
	 * and back views and may start playback.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.log("check", "onCreate" + dateFormat.format(new Date()));
		sharkPrefs = getSharedPreferences("sharksetting", 0);

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		if (getIntent().getParcelableExtra("intent.extra.alarm") != null) {
			triggeredAlarm = getIntent().getParcelableExtra(
					"intent.extra.alarm");
		}

		LogUtil.log("check", "开始调用屏幕点亮" + dateFormat.format(new Date()));
		LogUtil.write("开始调用屏幕点亮" + dateFormat.format(new Date()));
		acquireLocks();
		LogUtil.log("check", "结束调用屏幕点亮" + dateFormat.format(new Date()));

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calcnew);
		app = (MyApplication) getApplication();
		initFullScreenDialog();
		initViews();
		loadAlarmData();
		MobclickAgent.onEvent(this, "AlarmRunning");
		// These avatar options are read only in onCheckSuccess, which runs later from a handler
		// message or a touch, so building them last is enough.
		imageOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.avatar_default)
				.showImageForEmptyUri(R.drawable.avatar_default)
				.showImageOnFail(R.drawable.avatar_default).cacheInMemory(true)
				.cacheOnDisc(true).build();

	}

	/**
	 * Starts the default ringing, listens for shakes, logs a type-3 message, raises the snooze
	 * counter and marks it recorded so onSensorChanged will not raise it again, then schedules the
	 * success message 57 after 120 s.
	 */
	public void startAlarmRinging() {
		StringBuilder sb = new StringBuilder(ContentResolver.SCHEME_ANDROID_RESOURCE
				+ "://");
		// The URI names a raw resource of this package by its numeric id.
		sb.append(getPackageName()).append("/raw/2131099648");
		final String defaultUri = sb.toString();
		Intent noMusicIntent = new Intent(ClockFullScreen.this,
				com.android.superdeskclock.AlarmKlaxon.class);
		noMusicIntent.putExtra("dowhat", 10);
		noMusicIntent.putExtra("path", defaultUri);
		noMusicIntent.putExtra("alarm", alarm);
		noMusicIntent.putExtra("defaultmusic", "1");
		startService(noMusicIntent);

		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);

		MessageDatabase.getInstance().addMessage(targetUserId, musicPath, gender,
				3, null, null, 0L, null);

		// For example, a stored count of 1 becomes 2, so the next launch treats the ring as a
		// repeat.
		saveSharkNum(sharkPrefs.getInt("sharknum", 1) + 1);
		sharkRecorded = true;

		shakeDone = false;

		alarmHandler.sendEmptyMessageDelayed(57, 120 * 1000L);
	}

	/**
	 * FULL_WAKE_LOCK combined with ACQUIRE_CAUSES_WAKEUP switches the screen on as soon as the
	 * lock is acquired. Turning reference counting off means the single release in releaseLocks
	 * frees it however often it was acquired. Disabling the keyguard lets this screen show over
	 * the lock screen.
	 */
	private void acquireLocks() {
		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK
						| PowerManager.ACQUIRE_CAUSES_WAKEUP, "a");
		wakeLock.setReferenceCounted(false);
		wakeLock.acquire();

		KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		keyguardLock = km.newKeyguardLock("a");
		keyguardLock.disableKeyguard();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// The handler is emptied so that a pending timeout (53), success (57) or
		// notification-clearing runnable cannot reach a destroyed activity; the locks are released
		// last to restore the screen timeout and the keyguard.
		super.onDestroy();
		ShareSDK.stopSDK(this);
		LogUtil.log("check", "摧毁方法被调用");
		running = false;
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
		if (timer != null) {
			timer.cancel();
		}
		alarmHandler.removeCallbacksAndMessages(null);
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
		if (fullScreenDialog != null && fullScreenDialog.isShowing()) {
			fullScreenDialog.dismiss();
		}
		releaseLocks();

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtil.log("check", "又来了一个");
		triggeredAlarm = intent.getParcelableExtra("intent.extra.alarm");
	}

	/**
	 * The sound player, the view helper and the view listeners are set up here, before
	 * loadAlarmData fills the views.
	 */
	private void initViews() {
		alarmSound = new SoundPlayer(ClockFullScreen.this, new MediaPlayer());
		ViewHelper.init(this);

		deleteImage = (ImageView) findViewById(R.id.alarmDel);
		nameText = (TextView) findViewById(R.id.checkname);
		userHead = (CircularImage) findViewById(R.id.userhead);// 用户头像
		likeCheckBox = (CheckBox) findViewById(R.id.Checkliked);// 喜欢的按钮
		likeCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							Toast.makeText(app, "您已经赞过了", Toast.LENGTH_LONG)
									.show();
						}

					}
				});
		backButton = (Button) findViewById(R.id.alarmback);
		backButton.setOnClickListener(this);

		playView = (PlayView) findViewById(R.id.btn_play23);
		// A checked play view pauses the seek bar and an unchecked one resumes it; the listener
		// returns early while seekBar is null, which keeps setChecked calls during reset harmless.
		playView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (seekBar == null) {
					return;
				}
				if (isChecked) {
					seekBar.pause();
				} else {
					seekBar.resume();
				}
			}
		});
		playView.setChecked(true);
	}

	/**
	 * Stores the last waker's id, recording URI and avatar URL in "global" so they survive the app
	 * exiting; it reads wakeRecord, so it is called only after a record was found.
	 */
	private void saveGlobalPrefs() {
		SharedPreferences pf = getSharedPreferences("global", 0);
		SharedPreferences.Editor ed = pf.edit();
		ed.putInt("lastWakeUpMeId", wakeRecord.getUserId());
		ed.putString("lastalarmRecord", wakeRecord.getRecordUri());
		ed.putString("lastHeadUrl", wakeRecord.getHeadUrl());
		ed.commit();
	}

	/**
	 * commit writes the count synchronously, so the next launch of this screen reads the new
	 * value.
	 */
	private void saveSharkNum(int num) {
		SharedPreferences.Editor ed = sharkPrefs.edit();
		ed.putInt("sharknum", num);
		ed.commit();
	}

	/**
	 * Shake listening is enabled only when the "sharkbar" setting is on (default true). The
	 * service receives request 2 with musicPath, which may be null when there is no SD card or
	 * file path. Message 53 is then scheduled 93 s later and stops the alarm as a failure unless a
	 * swipe or shake clears the handler first. This runs directly, or from the start sound's
	 * completion or error callback.
	 */
	public void playUserVoice() {
		if (settingsPrefs.getBoolean("sharkbar", true)) {
			sensorManager.registerListener(this,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
		Intent noMusicIntent = new Intent(ClockFullScreen.this,
				com.android.superdeskclock.AlarmKlaxon.class);
		System.out.println("currentRealPath播放地址-------" + musicPath);
		noMusicIntent.putExtra("path", musicPath);
		noMusicIntent.putExtra("dowhat", 2);
		noMusicIntent.putExtra("alarm", alarm);
		noMusicIntent.putExtra("nomusic", "true");
		startService(noMusicIntent);
		LogUtil.log("check", "开始播放用户声音,现在的时间是" + dateFormat.format(new Date()));
		startTime = new Date().getTime();
		Message message = new Message();
		message.what = 53;
		alarmHandler.sendMessageDelayed(message, 93000L);
		return;

	}

	private Base_Helper helper = null;// 助手工具类

	/**
	 * The snooze count decides the content. For example, count 1 is the first ring and looks up a
	 * record with willRepeat false; count 2 or 3 looks up with willRepeat true; count 4 or more
	 * skips the lookup and plays the bundled sound. The alarm must come from the intent, because
	 * alarm.time is read without a null check.
	 */
	private void loadAlarmData() {
		ShareSDK.initSDK(this);
		Intent ix = getIntent();
		settingsPrefs = getSharedPreferences("Preferences", 0);
		if (ix.getParcelableExtra("intent.extra.alarm") != null) {
			alarm = ix.getParcelableExtra("intent.extra.alarm");
		}
		long millis = alarm.time;
		long millisNow = System.currentTimeMillis();
		String currentTime = dateFormat.format(new Date(millis));
		int sharkCount = sharkPrefs.getInt("sharknum", 1);
		if (sharkCount > 1) {
			LogUtil.log("check", "第" + sharkCount + "次小睡来了,现在的时间是"
					+ dateFormat.format(new Date()));

		} else {
			LogUtil.log("check", "我定的闹钟来了,现在的时间是"
					+ dateFormat.format(new Date()));

		}
		boolean gameover = sharkCount >= 4;
		// 最后一次小睡没人过来
		boolean willRepeat = false;
		if (!gameover) {
			willRepeat = sharkCount > 1;
			wakeRecord = MessageDatabase.getInstance().findWakeRecord(alarm.sex,
					alarm.follow, willRepeat);
		}
		// With no record, both branches hide the like and back controls and show the clock icon;
		// they differ only in which bundled raw resource is played.
		if (wakeRecord == null) {
			if (gameover) {
				likeCheckBox.setVisibility(View.INVISIBLE);
				backButton.setVisibility(View.INVISIBLE);
				userHead.setImageResource(R.drawable.ic_clock_strip_desk_clock);
				musicPath = ContentResolver.SCHEME_ANDROID_RESOURCE
						+ "://"
						+ getPackageName()
						+ "/raw/2131099651";

			} else {
				likeCheckBox.setVisibility(View.INVISIBLE);
				backButton.setVisibility(View.INVISIBLE);
				userHead.setImageResource(R.drawable.ic_clock_strip_desk_clock);
				musicPath = ContentResolver.SCHEME_ANDROID_RESOURCE
						+ "://"
						+ getPackageName()
						+ "/raw/2131099654";
			}
		} else {
			// ...保存一些数据以供处理应用退出时的情况
			saveGlobalPrefs();
			alarmId = wakeRecord.getAlarmId();
			musicUri = wakeRecord.getRecordUri();
			// musicPath is set only when an SD card is present and the record carries a file path;
			// otherwise it keeps its previous value.
			if (StorageUtil.hasSdCard())
			{
				LogUtil.log("check", "判断有没有SD卡,现在的时间是"
						+ dateFormat.format(new Date()));
				Recorders.getRecorderCache();
				musicPath = wakeRecord.getFilePath();
				if (musicPath != null) {
					// The absolute path is also stored under "path" in "Preferences".
					musicPath = new File(musicPath).getAbsolutePath();
					savePath(this, musicPath);
					LogUtil.log("check", "保存要播放的文件路径"
							+ dateFormat.format(new Date()));
				}
			}

			targetUserId = wakeRecord.getUserId();
			photoUrl = wakeRecord.getHeadUrl();

			{
				if (sharkPrefs.getInt("sharknum", 1) == 4) {
					nameText.setText("谁叫我起床官方叫醒了你");
				} else {
					nameText.setText(wakeRecord.getNickName()
							+ "叫醒了你");
				}
			}
		}
		boolean hasStartSound = isStartSoundEnabled();
		LogUtil.log("check", "检查是否有启动音" + dateFormat.format(new Date()));
		Log.d("MainActivity", hasStartSound + "是否有启动音");

		// 播放大门声音
		if (hasStartSound && sharkPrefs.getInt("sharknum", 1) == 1) {
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int maxVolume = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_ALARM);
			int currentVolume = settingsPrefs.getInt("volume", maxVolume);
			audioManager.setStreamVolume(AudioManager.STREAM_ALARM,
					currentVolume, 0);

			// An existing player is reset and reused instead of allocating another one.
			if (mediaPlayer != null) {
				mediaPlayer.reset();
			} else {
				mediaPlayer = new MediaPlayer();
			}
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
			AssetFileDescriptor afd;
			Date date = new Date();
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd");
			String dateString = sDateFormat.format(date);
			// On three listed calendar days a seasonal start sound replaces the normal one.
			if ("20131223".equals(dateString) || "20131224".equals(dateString)
					|| "20131225".equals(dateString)) {
				afd = getResources().openRawResourceFd(R.raw.startchristmas);
			} else {
				afd = getResources().openRawResourceFd(R.raw.start);
			}

			if (afd != null) {
				try {
					mediaPlayer.setDataSource(afd.getFileDescriptor(),
							afd.getStartOffset(), afd.getLength());
					mediaPlayer.prepare();
					mediaPlayer
							.setOnErrorListener(new MediaPlayer.OnErrorListener() {
								@Override
								public boolean onError(MediaPlayer player,
										int what, int extra) {
									playUserVoice();// 播放这个用户的声音
									return false;
								}
							});
					mediaPlayer
							.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

								@Override
								public void onCompletion(MediaPlayer player) {
									playUserVoice();
								}
							});
					afd.close();
					mediaPlayer.start();
					LogUtil.log("check",
							"播放启动音,现在的时间是"
									+ dateFormat.format(new Date()));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			playUserVoice();// 播放这个用户的声音
		}
	}

	// 是否有开机音
	private boolean isStartSoundEnabled() {
		SharedPreferences shardPrefs = getSharedPreferences("Preferences",
				Context.MODE_PRIVATE);
		boolean startSound = shardPrefs.getBoolean("startsound", true);
		return startSound;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Stores the chosen playback path under "path" in "Preferences".
	 */
	public void savePath(Context context, String path) {
		SharedPreferences preferences = context.getSharedPreferences(
				"Preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("path", path);
		// 要确保所有的值都写入到xml中
		editor.commit();
	}

	/**
	 * Both locks are null-checked, so this is harmless if acquireLocks did not finish.
	 */
	public void releaseLocks() {
		if (wakeLock != null) {
			wakeLock.release();
		}
		if (keyguardLock != null) {
			keyguardLock.reenableKeyguard();
		}
	}

	// 检查失败
	final void onCheckFailed() {
		alarmHandler.removeCallbacksAndMessages(null);
		if (fullScreenDialog != null && fullScreenDialog.isShowing()) {
			fullScreenDialog.dismiss();
		}
		if (wakeRecord != null) {
			if (wakeRecord.getSex() == 0) {// 女
				userHead.setImageResource(R.drawable.avatar_female_default);
			} else {
				userHead.setImageResource(R.drawable.avatar_default);
			}

		}
		playView.setPlayProgress(0);
		playView.setChecked(true);
		nameText.setText("今天你没有被叫醒");
		backButton.setVisibility(View.GONE);
		likeCheckBox.setVisibility(View.GONE);
		Intent serviceIntent = new Intent(ClockFullScreen.this,
				com.android.superdeskclock.AlarmKlaxon.class);
		serviceIntent.putExtra("dowhat", 8);
		startService(serviceIntent);
		MobclickAgent.onEvent(this, "CheckFailBackground");
	}

	// 检查成功
	private void onCheckSuccess() {
		playView.setPlayProgress(0);
		playView.setChecked(true);
		SharedPreferences pf = getSharedPreferences("global", 0);
		SharedPreferences.Editor ed = pf.edit();
		ed.putString("success", "2");
		if (wakeRecord != null) {
			ed.putString("wakemewho", wakeRecord.getNickName());
			ed.putString("wakemeheadimg", wakeRecord.getHeadUrl());
			ed.putString("wakemetaid", targetUserId + "");
		} else {
			ed.putString("wakemetaid", "10000");
		}
		int wakeup_Hour = alarm.hour;
		int wakeup_Minute = alarm.minutes;
		String wakeup_HourString = "";
		String wakeup_MinuteString = "";
		if (wakeup_Hour >= 10) {
			wakeup_HourString = wakeup_Hour + "";
		} else {
			wakeup_HourString = "0" + wakeup_Hour;
		}
		if (wakeup_Minute >= 10) {
			wakeup_MinuteString = wakeup_Minute + "";
		} else {
			wakeup_MinuteString = "0" + wakeup_Minute;
		}
		long currentTime = System.currentTimeMillis();

		ed.putLong("wakeupday", currentTime);

		Log.d("MainActivity", "wakeupday==fullscreenchecksuccess"
				+ currentTime);

		ed.putString("wakemetime", wakeup_HourString + ":"
				+ wakeup_MinuteString);
		ed.commit();

		MobclickAgent.onEvent(this, "CheckSuccessBackground");

		// 0 means no waker was set, so the official id 10000 is used for the history entry.
		if (targetUserId == 0) {
			targetUserId = 10000;
		}
		int sex = 1;
		String nickName = "谁叫我起床官方";
		String headUrl = null;
		if (wakeRecord != null) {
			headUrl = wakeRecord.getHeadUrl();
			nickName = wakeRecord.getNickName();
			sex = wakeRecord.getSex();
			nameText.setText(nickName + "叫醒了你");
			ImageLoader.getInstance().displayImage(headUrl, userHead,
					imageOptions);
			if (sex == 0) {
				userHead.setImageResource(R.drawable.avatar_female_default);
			}
			if (NetworkUtil.isNetworkUnavailable(this)) {
				recordId = WakeDataManager.getInstance().saveRecord(wakeRecord, 0);
			} else if (wakeRecord != null && wakeRecord.getUserId() != 0) {
				recordId = WakeDataManager.getInstance().saveRecord(wakeRecord, 2);
				new WakeRecordTask(this).execute(app, wakeRecord);

			}
		} else {
			userHead.setImageResource(R.drawable.ic_clock_strip_desk_clock);
			nameText.setText("谁叫我起床官方叫醒了你");
		}
		// On the fourth snooze the screen stops here, so no history message is added.
		if (sharkPrefs.getInt("sharknum", 1) == 4) {
			return;
		}

		// 如果第一次播放的是官方
		if (wakeRecord == null) {
			musicPath = ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
					+ getPackageName() + "/raw/2131099651";
			MessageDatabase.getInstance().addMessage(targetUserId, musicPath, sex,
					2, "谁叫我起床官方", null, currentTime, wakeup_HourString
							+ ":" + wakeup_MinuteString);

		} else {
			MessageDatabase.getInstance().addMessage(targetUserId, musicPath, sex,
					2, nickName, headUrl, currentTime,
					wakeup_HourString + ":" + wakeup_MinuteString);
		}

	}

	/**
	 * alarmDel tells the service request 3 and closes the screen. selectLove likes once: offline
	 * it marks the local record with status 1, and online it runs PraiseTask. shareSelect and
	 * alarmback open the share dialog only when online, passing the music URI and photo when
	 * known.
	 */
	@Override
	public void onClick(View v) {
		ShareDialog dialog;
		Map<String, String> paramsMap;
		switch (v.getId()) {
		case R.id.reportText:
			reportUser();
			break;
		case R.id.alarmDel:
			Intent serviceIntent1 = new Intent(ClockFullScreen.this,
					com.android.superdeskclock.AlarmKlaxon.class);
			serviceIntent1.putExtra("dowhat", 3);
			startService(serviceIntent1);
			active = false;
			thread = null;
			alarmSound.stop();
			finish();
			break;

		case R.id.check_Select:
			seekBar.pause();
			System.out.println("暂停了");
			break;

		case R.id.selectLove:
			if (liked) {
				Toast.makeText(app, "您已经赞过了", Toast.LENGTH_LONG).show();
			} else if (NetworkUtil.isNetworkUnavailable(this)) {
				// 本地起床记录
				if (recordId != -1) {
					WakeDataManager.getInstance()
							.updateRecord(recordId, 1);
				}
			} else {
				new PraiseTask().execute();
			}
			break;
		case R.id.shareSelect:
			if (!NetworkUtil.isNetworkUnavailable(this)) {
				dialog = new ShareDialog(this,
						findViewById(R.id.popwindowparent));
				paramsMap = new HashMap<String, String>();
				if (musicUri != null) {
					paramsMap.put("musicuri", musicUri);
				}
				if (photoUrl != null) {
					paramsMap.put("photo", photoUrl);
				}
				dialog.show(paramsMap);
			}
			break;
		case R.id.alarmback:
			if (!NetworkUtil.isNetworkUnavailable(this)) {
				dialog = new ShareDialog(this,
						findViewById(R.id.popwindowparent));
				paramsMap = new HashMap<String, String>();
				if (musicUri != null) {
					paramsMap.put("musicuri", musicUri);
				}
				if (photoUrl != null) {
					paramsMap.put("photo", photoUrl);
				}
				dialog.show(paramsMap);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only a record from a real user (non-zero id) can be reported; once ReportTask has seen "ok",
	 * repeats just show a toast.
	 */
	private void reportUser() {
		if (wakeRecord != null && wakeRecord.getUserId() != 0) {
			if (!reported) {
				new ReportTask().execute();
			} else {
				Toast.makeText(this, "已经被加入了黑名单", Toast.LENGTH_LONG).show();
			}
		}
	}

	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				break;
			case 2:
				break;
			case 3:
				break;
			case 4:
				break;

			default:
				break;
			}
		}
	};
	private String status, photoUrl;
	private boolean alarmActive = true;
	/**
	 * Codes: 49 runs the failure path, 53 is the playback timeout that stops the alarm as a
	 * failure, 57 runs the success path, 6 carries a JSON reply with the shake level, and 54 and
	 * 55 only log. startSleepTimer posts 55 after a shake.
	 */
	Handler alarmHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 49:// 验证失败
				onCheckFailed();
				break;
			case 50:
				break;
			case 51:
				break;
			case 52:
				break;
			case 53:
				alarmSound.stop();
				playView.setPlayProgress(0);
				playView.setChecked(true);
				stopAlarm(true);
				break;
			case 54:
				LogUtil.log("check", "进入54这里");
				break;
			case 55:
				LogUtil.log("check", "进入55这里");
				break;
			case 56:
				break;
			case 57:
				LogUtil.log("check", "过去了1分钟");
				onCheckSuccess();
				break;
			case 6:
				String response = null;
				if (msg.obj != null) {
					response = msg.obj.toString();
				}
				try {
					if (response != null) {
						// A reply without "shakeCount" throws JSONException, which is printed and
						// leaves sharkLevel unchanged.
						JSONObject object = new JSONObject(response);
						sharkLevel = object.getInt("shakeCount");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	private boolean pending = false;

	/**
	 * Returns true for the listed keys, which marks them handled so back, menu, home or
	 * volume-down cannot leave or silence the screen; any other key returns false without calling
	 * the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_SOFT_RIGHT:
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_CALL:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_POWER:
		case KeyEvent.KEYCODE_CAMERA:
		case KeyEvent.KEYCODE_DEL:// 回退键
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_MUTE:
			return true;
		}
		return false;
	}

	/**
	 * Cancels all of the app's notifications, then posts one with id 1 that auto-cancels and
	 * carries an empty intent. When aTime is positive, a runnable on alarmHandler clears them
	 * again after aTime ms; any later removeCallbacksAndMessages on that handler also drops this
	 * runnable.
	 */
	private void showShareNotification(long aTime, String aMessage) {
		try {
			final Context context = getApplicationContext();
			NotificationManager aNoMgr = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			aNoMgr.cancelAll();
			Notification notification = new Notification(R.drawable.ic_launcher,
					aMessage, System.currentTimeMillis());
			PendingIntent intent = PendingIntent.getActivity(context, 0,
					new Intent(), 0);
			notification.setLatestEventInfo(context, "分享消息", aMessage, intent);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			aNoMgr.notify(1, notification);

			if (aTime <= 0) {
				return;
			}
			final NotificationManager noMgr = aNoMgr;
			alarmHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					noMgr.cancelAll();
				}
			}, aTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	long startTime;

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	boolean pausedForSensor = false;

	/**
	 * Handles shakes in two stages on the x and y axes; z is ignored. The first reading above 7
	 * m/s² stops listening for 1.5 s and re-registers at the faster game rate, and pausedForSensor
	 * keeps this from happening twice. After that, a reading above 17 counts as a shake. For
	 * example, x = 9 triggers the pause, and a later x = 18 counts as the shake.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		float[] values = event.values;
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			System.out
					.println("妖的次数" + sharkPrefs.getInt("sharknum", 1));
			System.out.println(Math.abs(values[0]) + ":"
					+ Math.abs(values[1]) + ":" + Math.abs(values[2]));
			// 第一次超过阈值时暂停监听1.5秒，之后改用更快的采样频率
			if ((Math.abs(values[0]) > 7 || Math.abs(values[1]) > 7)
					&& !pausedForSensor) {
				pausedForSensor = true;
				try {
					sensorManager.unregisterListener(this);
					Thread.sleep(1500);
					sensorManager.registerListener(
							this,
							sensorManager
									.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
							SensorManager.SENSOR_DELAY_GAME);
					System.out.println("休眠2秒");
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return;
			}

			// The listener is removed before anything else so one shake cannot be handled twice;
			// with a count of 4 or more nothing further happens.
			if (Math.abs(values[0]) > 17 || Math.abs(values[1]) > 17) {
				sensorManager.unregisterListener(this);
				gender = 1;
				if (wakeRecord != null) {
					targetUserId = wakeRecord.getUserId();
					gender = wakeRecord.getSex();
				} else {
					// 播放官方的声音
					targetUserId = 10000;
				}
				shakeDone = true;
				if (sharkPrefs.getInt("sharknum", 1) <= 3) {
					if (!sharkRecorded) {
						LogUtil.log("check", "播放文件路径==" + musicPath);
						MessageDatabase.getInstance().addMessage(targetUserId,
								musicPath, gender, 3, null, null, 0L, null);

						// The counter is raised only when startAlarmRinging or an earlier shake
						// has not already done so.
						saveSharkNum(sharkPrefs.getInt("sharknum", 1) + 1);
						LogUtil.log("check",
								"下次小睡次数==="
										+ sharkPrefs.getInt("sharknum", 1) + "1");
					}
					sharkRecorded = true;
					// A duration of 0 is Toast.LENGTH_SHORT.
					Toast.makeText(this, "摇一摇成功", 0).show();
					vibrator.vibrate(500L);
					startSleepTimer();
				}
				return;
			}
		}
	}

	/**
	 * Empties the handler, which cancels the 93 s timeout, sends the service request 8 and stores
	 * "success" as "2". It then asks the service for request 1 with downtype 0, opportunity 4 and
	 * the alarm's sex and follow values. The timer polls about every millisecond from now, and
	 * once 10 s have passed it posts 57. Because alarmHandler belongs to the main thread,
	 * onCheckSuccess runs there even though the timer thread sends the message.
	 */
	private void startSleepTimer() {
		alarmHandler.removeCallbacksAndMessages(null);
		Intent intent = new Intent(this,
				com.android.superdeskclock.AlarmKlaxon.class);
		intent.putExtra("dowhat", 8);
		startService(intent);
		SharedPreferences pf = getSharedPreferences("global", 0);
		SharedPreferences.Editor ed = pf.edit();

		ed.putString("success", "2");
		ed.commit();
		alarmHandler.sendEmptyMessageDelayed(55, 1000L);

		Intent noMusicIntent = new Intent(this,
				com.android.superdeskclock.AlarmKlaxon.class);
		noMusicIntent.putExtra("dowhat", 1);
		noMusicIntent.putExtra("downtype", 0);
		noMusicIntent.putExtra("opportunity", 4);

		noMusicIntent.putExtra("sex", alarm.sex);
		noMusicIntent.putExtra("follow", alarm.follow);
		startService(noMusicIntent);

		final long currentTimeMillis = System.currentTimeMillis();

		// Any earlier timer is cancelled so that two pollers cannot both post message 57.
		if (timer == null) {
			timer = new Timer();
		} else {
			timer.cancel();
			timer = new Timer();
		}
		timer.schedule(new TimerTask() {
			public void run() {
				long intervalTime = System.currentTimeMillis()
						- currentTimeMillis;
				LogUtil.log("check", "该点亮10秒钟了" + intervalTime);
				if (intervalTime >= 10 * 1000) {
					alarmHandler.sendEmptyMessage(57);
					timer.cancel();
				}
			}
		}, new Date(), 1);
	}

	private final int alarmIdNone = -10004, // Alarm disabled, or no alarm set.
			alarmIdDefault = -10000, // Alarm falls back to defaults.
			alarmIdFallback = -10001;// Alarm loaded using fallback data.

	DisplayMetrics displayMetrics;
	Dialog fullScreenDialog;
	/**
	 * Cleared when the delete control closes the screen.
	 */
	boolean active;

	/**
	 * Builds and shows a translucent, full-screen, non-cancelable dialog over the screen. Calling
	 * stop before start restarts the sliding frame animation from its first frame. Only ACTION_UP
	 * is acted on, and every release dismisses the dialog whether or not it was a swipe.
	 */
	public void initFullScreenDialog() {
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		fullScreenDialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		fullScreenDialog.setContentView(R.layout.fullscreen_dialog);
		touchImage = (ImageView) fullScreenDialog.findViewById(R.id.im);
		slidingImage = (ImageView) fullScreenDialog
				.findViewById(R.id.imageView1);
		slidingImage.setBackgroundResource(R.drawable.slidinganimation);
		slidingAnimation = (AnimationDrawable) slidingImage.getBackground();
		slidingAnimation.stop();
		slidingAnimation.start();
		hintText = (TextView) fullScreenDialog.findViewById(R.id.textView1);
		fullScreenDialog.show();
		fullScreenDialog.setCancelable(false);
		touchImage.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				float x = event.getX();
				float y = event.getY();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_UP:
					// The offsets are measured from the screen centre, not from the touch-down
					// point. A release at least 90 px right of centre, mostly horizontal, counts
					// as a swipe right.
					float deltaX1 = x - (displayMetrics.widthPixels / 2);
					float deltaY1 = y - (displayMetrics.heightPixels / 2);
					if (deltaX1 >= 90 && deltaX1 >= Math.abs(deltaY1)) {
						// 向右滑动
						vibrator.vibrate(500);
						// A swipe resets the snooze count to 1 and stops the alarm with flag
						// false, which is the success path unless a shake was already recorded.
						saveSharkNum(1);
						playView.setPlayProgress(0);
						playView.setChecked(true);
						stopAlarm(false);
					}
					fullScreenDialog.dismiss();
					break;
				default:
					break;
				}
				return true;
			}
		});
	}

	MediaPlayer mediaPlayer;

	/**
	 * 
	 * 停止启动美声
	 * */
	public void stopAlarm(boolean flag) {
		SharedPreferences.Editor ed = sharkPrefs.edit();
		ed.putInt("sharkviewpagernum", 1);
		ed.commit();
		// The play view is reset only when the sound player exists.
		if (alarmSound != null) {
			if (playView != null) {
				playView.setChecked(true);
				playView.setPlayProgress(0);
			}
		}
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		Intent serviceIntent = new Intent(ClockFullScreen.this,
				com.android.superdeskclock.AlarmKlaxon.class);
		serviceIntent.putExtra("dowhat", 8);
		startService(serviceIntent);

		alarmActive = false;
		sensorManager.unregisterListener(ClockFullScreen.this);
		alarmHandler.removeCallbacksAndMessages(null);
		if (sharkRecorded) {
			onCheckFailed();
		} else {
			if (flag) {
				onCheckFailed();
			} else {
				onCheckSuccess();
			}
		}
	}

	/**
	 * Reports the waker's user id, using "1000" and an empty token when the app has no user id or
	 * token. A reply with stat "ok" sets reported. Timeouts, nulls and bad JSON are printed and
	 * leave reported false. onPostExecute runs on the main thread and updates the report label
	 * only after success.
	 */
	class ReportTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (reported) {
				reportText.setText("已举报");
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			String result;
			try {
				result = ApiClient.reportUser(
						(app.getUserId() == null) ? "1000" : app.getUserId(),
						(app.getToken() == null) ? "" : app.getToken(),
						String.valueOf(wakeRecord.getUserId()), "zh").getResponse();
				if (result != null) {
					JSONObject object;
					object = new JSONObject(result);
					String status = object.getString("stat");
					if ("ok".equals(status)) {
						reported = true;
					}
				}
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Sends a praise for targetUserId and alarmId with the same id and token fallbacks as the
	 * report. The progress dialog opens in onPreExecute and is dismissed on every path. liked
	 * becomes true only when the activity's status field reads "ok". A reply that fails JSON
	 * parsing leaves status at its previous value. A timeout or null sets networkOk false, and
	 * then no toast is shown.
	 */
	public class PraiseTask extends AsyncTask<Void, Void, Void> {
		boolean networkOk = true;

		@Override
		protected Void doInBackground(Void... params) {
			String result;
			try {
				System.out.println("赞  他id---" + targetUserId + "--闹铃id--" + alarmId);
				result = ApiClient.praise(
						(app.getUserId() == null) ? "1000" : app.getUserId(),
						(app.getToken() == null) ? "" : app.getToken(),
						String.valueOf(targetUserId), String.valueOf(alarmId),
						"zh").getResponse();
				System.out.println("赞信息===result=" + result);
				if (result != null) {
					JSONObject object;
					try {
						object = new JSONObject(result);
						status = object.getString("stat");
						if (status.equals("ok")) {
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					System.out.println("信息为空......");
				}
			} catch (ConnectTimeoutException e) {
				networkOk = false;
			} catch (NullPointerException e) {
				networkOk = false;
			}

			return null;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(ClockFullScreen.this, "",
					"添加赞中!请稍后...", true, true);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			if (!networkOk) {
				progressDialog.dismiss();
			} else if ("ok".equals(status)) {
				progressDialog.dismiss();
				liked = true;
				Toast.makeText(ClockFullScreen.this, "赞成功!", Toast.LENGTH_SHORT)
						.show();
			} else {
				progressDialog.dismiss();
				Toast.makeText(ClockFullScreen.this, "赞失败!", Toast.LENGTH_SHORT)
						.show();
			}
			super.onPostExecute(result);
		}
	}

}
