/*
 * Holds process-wide state for the app and starts its background work. onCreate stores the
 * instance, starts the log facade, configures the image loader, starts the thread that drains
 * commandQueue, sets up push and schedules two repeating alarms. Most user and session values
 * follow one pattern: a field cached in memory, filled from PreferenceHelper when blank, and
 * written to both places by its setter. clearSession resets many of them at once. Several public
 * fields and alias methods expose the same objects or values under different names, so a change
 * through one name is seen through all of them.
 */
package com.veldalin.clock.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.android.superdeskclock.AlarmHelper;
import com.veldalin.clock.bean.ChatPicBean;
import com.veldalin.clock.bean.UserSimple;
import com.veldalin.clock.manager.ActivityNavigator;
import com.veldalin.clock.manager.ShareConfig;
import com.veldalin.clock.task.DataHolder;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.FileUtils;
import com.veldalin.clock.utils.LogFacade;
import com.veldalin.clock.utils.PreferenceHelper;
import com.umeng.analytics.MobclickAgent;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class MyApplication extends Application {
	private static MyApplication instance = null;

	/**
	 * Returns the object onCreate stored. A call made before onCreate runs builds a separate
	 * object whose onCreate fields are unset.
	 */
	public static synchronized MyApplication getInstance() {
		if (null == instance) {
			instance = new MyApplication();
		}
		return instance;
	}

	@Override
	public void onCreate() {
		// instance and context must be set first, because the steps below and the command thread
		// (command 14) read context.
		instance = this;
		context = this.getApplicationContext();

		// registerActivity and finishActivity use this map, so they may be called only after
		// onCreate.
		activities = new HashMap<String, Activity>();
		registerActivityLifecycleCallbacks(ActivityNavigator.getInstance());
		// 程序出错捕获
		com.tencent.bugly.crashreport.a.a(context, "", false);

		ClockHelper.applyAppLocale(context);

		dataManager = new LogFacade();
		if (dataManager != null)
			dataManager.start();

		// 创建默认的ImageLoader配置参数
		String dir = FileUtils.alarmHeadDir();
		File directFile = new File(dir);
		// Images are cached on disk without limit under alarmHeadDir, and in memory up to 10 *
		// 1024 * 1024 = 10,485,760 bytes. Downloads use a 5 s connect and 30 s read timeout. LIFO
		// loads the most recently requested image first, and loader threads run at NORM_PRIORITY -
		// 2 = 3.
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCache(new UnlimitedDiskCache(directFile))
				.memoryCache(new UsingFreqLimitedMemoryCache(10 * 1024 * 1024))
				.imageDownloader(
						new com.nostra13.universalimageloader.core.download.BaseImageDownloader(
								context, 5 * 1000, 30 * 1000)).build();
		// 完成ImageLoader初始化
		ImageLoader.getInstance().init(configuration);

		try {
			// A reflective read of a system property. A blank result sets hasSystemProperty to
			// false; an exception leaves the field at its initial false.
			Class<?> c = Class.forName("android.os.SystemProperties");
			// 先获取一个SystemProperties的对象
			Object get = c.newInstance();
			Method mth = c.getDeclaredMethod("get", String.class);
			// 再通过该对象调用get方法
			String nickName = (String) mth.invoke(get, "");
			if (ClockHelper.isBlank(nickName)) {
				hasSystemProperty = false;
			} else {
				hasSystemProperty = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 启动命令处理线程
		startCommandThread();
		initPush();
		AppLogger.logRemote("", logTag, "app oncreate");
		// 设置定时闹钟，定时开启服务

		AlarmManager alarmmanager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Sends restart.service with opportunity 2, first 5000 ms after onCreate and then every 60
		// * 60 * 1000 * 2 = 7,200,000 ms (two hours), waking the device.
		Intent intent = new Intent("restart.service");
		intent.setPackage(getPackageName());
		// 在Intent中放入参数
		intent.putExtra("opportunity", 2);
		// 获取PendingIntent
		PendingIntent pi = PendingIntent.getService(
				getApplicationContext(), 0, intent, 0);
		// 设置闹钟的开始时间
		long triggerAtTime = System.currentTimeMillis() + 5000;
		// 设置定时
		alarmmanager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtTime,
				60 * 60 * 1000 * 2, pi);

		// Both alarms use request code 0, but their different actions keep the two PendingIntents
		// distinct. Without that, the second getService would return the first one.
		Intent intent3 = new Intent("weekend.notify");
		intent3.setPackage(getPackageName());
		Calendar calendar = Calendar.getInstance();
		// DAY_OF_WEEK resolves within the week set by the locale's first day, so the Sunday picked
		// can fall before or after today. The check below moves a past time forward by 604,800,000
		// ms, which is one week and also the repeat period.
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		calendar.set(Calendar.HOUR_OF_DAY, 22);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// This week's Sunday 22:00 may have passed already; then the first notice is next week's.
		if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
			calendar.add(Calendar.DAY_OF_YEAR, 7);
		}
		PendingIntent pi3 = PendingIntent.getService(
				getApplicationContext(), 0, intent3, 0);
		alarmmanager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				7 * 24 * 60 * 60 * 1000, pi3);

	}

	public Context getContext() {
		return context;
	}

	public String getSignature() {
		// A blank field means "not loaded yet". A value cleared to blank is therefore reread from
		// preferences on every call.
		if (ClockHelper.isBlank(signature)) {
			signature = PreferenceHelper.getString2("signaturetext", "");
		}
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
		PreferenceHelper.putString("signaturetext", signature);
	}

	public String getVoiceSignature() {
		if (ClockHelper.isBlank(voiceSignature)) {
			voiceSignature = PreferenceHelper.getString2("voicesignature", "");
		}
		return voiceSignature;
	}

	public void setVoiceSignatureDuration(long duration) {
		this.voiceSignatureDuration = duration;
		PreferenceHelper.putLong("voicesignatureduration", duration);
	}

	public long getVoiceSignatureDuration() {
		// A duration of 0 counts as unloaded, so a stored 0 is reread on every call.
		if (voiceSignatureDuration == 0) {
			voiceSignatureDuration = PreferenceHelper.getLong2(
					"voicesignatureduration", 0);
		}
		return this.voiceSignatureDuration;
	}

	public void setVoiceSignature(String voiceSignature) {
		this.voiceSignature = voiceSignature;
		PreferenceHelper.putString("voicesignature", voiceSignature);
	}

	public int getAlarmCount() {
		// Reads preferences on every call and overwrites the field, so the field's -1 start value
		// is never returned.
		alarmCount = PreferenceHelper.getInt2("", 0);
		return alarmCount;
	}

	public void setAlarmCount(int alarmCount) {
		this.alarmCount = alarmCount;
		PreferenceHelper.putInt("", this.alarmCount);
	}

	public String getUserId() {
		if (ClockHelper.isBlank(userId)) {
			userId = PreferenceHelper.getString2("userId", "");
		}
		return userId;
	}

	public void setCoinsTotal(String coinsTotal) {
		this.coinsTotal = coinsTotal;
		PreferenceHelper.putString("coins_total", coinsTotal);
	}

	public String getCoinsTotal() {
		if (ClockHelper.isBlank(coinsTotal)) {
			coinsTotal = PreferenceHelper.getString2("coins_total", "0");
		}
		return coinsTotal;
	}

	public void setUserId(String userId) {
		this.userId = userId;
		PreferenceHelper.putString("userId", userId);
	}

	public String getLoginId() {
		if (ClockHelper.isBlank(loginId)) {
			loginId = PreferenceHelper.getString2("loginId", "");
		}
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
		PreferenceHelper.putString("loginId", loginId);
	}

	public String getSessionId() {
		if (ClockHelper.isBlank(sessionId)) {
			sessionId = PreferenceHelper.getString2("sessionId", "");
		}
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
		PreferenceHelper.putString("sessionId", sessionId);
	}

	public String getPassword() {
		if (ClockHelper.isBlank(password)) {
			password = PreferenceHelper.getString2("password", "");
		}
		// If nothing is stored under password, the value kept under xmpppassword is used instead.
		if (ClockHelper.isBlank(password)) {
			password = PreferenceHelper.getString2("xmpppassword", "");
		}
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
		PreferenceHelper.putString("password", password);
	}

	public String getDeviceId2() {
		// Queried from TelephonyManager once, then cached. A null id is returned as "", and
		// setDeviceId(null) forces a new query.
		if (ClockHelper.isBlank(deviceId)) {
			TelephonyManager tm = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
		}

		return deviceId != null ? deviceId : "";
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getMcc() {
		// The result is the first three characters of the IMSI, for example "310" for an IMSI
		// starting 310. A blank IMSI yields "460". The value stays cached until setMcc(null).
		if (ClockHelper.isBlank(mcc)) {
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = telephonyManager.getSubscriberId();
			if (ClockHelper.isBlank(imsi)) {
				mcc = "460";
			} else {
				if (imsi.substring(0, 3).equals("460")) {
					mcc = "460";
				} else {
					mcc = imsi.substring(0, 3);
				}
			}
			AppLogger.logDebug("test_log1", "Country : getMcc : imsi = "
					+ imsi + ""
					+ mcc);

		}
		return mcc;
	}

	public void setMcc(String mcc) {
		this.mcc = mcc;
	}

	public String getTimezone() {
		// The value is whole hours of the raw offset, truncated and ignoring daylight time. For
		// example, UTC+5:30 gives 19,800,000 / 3,600,000 = 5 → "5", and UTC-3:30 gives "-3".
		if (ClockHelper.isBlank(timezone)) {
			TimeZone tz = TimeZone.getDefault();
			timezone = tz.getRawOffset() / (60 * 60 * 1000) + "";
		}
		AppLogger.logDebug("test_log1", "Country : getMcc : timezone = "
				+ timezone);
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public String getVersionName() {
		// Name and code load together; either one missing triggers the read, and a failed lookup
		// leaves both unchanged.
		if (ClockHelper.isBlank(versionName)) {
			loadPackageVersion();
		}

		return versionName;
	}

	public int getVersionCode() {
		if (0 == versionCode) {
			loadPackageVersion();
		}

		return versionCode;
	}

	public String getTimeZoneOffset() {
		return timeZoneOffset;
	}

	public void setTimeZoneOffset(String timeZoneOffset) {
		this.timeZoneOffset = timeZoneOffset;
	}

	public long getCurrentServerTime() {
		// The device clock plus the stored offset in ms; an offset of "-1500" gives a time 1.5 s
		// earlier. Long.parseLong throws if the stored offset is not a whole number.
		return System.currentTimeMillis() + Long.parseLong(getTimeOffset());
	}

	public void setMaxAlarm(String maxAlarm) {
		this.maxAlarm = maxAlarm;
		PreferenceHelper.putString("maxAlarm", maxAlarm);
	}

	public String getTimeOffset() {
		if (ClockHelper.isBlank(timeOffset)) {
			timeOffset = ClockHelper.orZeroIfBlank(PreferenceHelper
					.getString2("timeoffset", ""));
		}
		return timeOffset;
	}

	public void setTimeOffset(String timeOffset) {
		this.timeOffset = timeOffset;
		PreferenceHelper.putString("timeoffset", timeOffset);
	}

	public String getOfficialUser() {
		if (ClockHelper.isBlank(officialUser)) {
			officialUser = PreferenceHelper.getString2("officialUser", "");
		}
		return officialUser;
	}

	public void setOfficialUser(String officialUser) {
		this.officialUser = officialUser;
		PreferenceHelper.putString("officialUser", officialUser);
	}

	public String getOneDayTopicList() {
		if (ClockHelper.isBlank(oneDayTopicList)) {
			oneDayTopicList = PreferenceHelper.getString2(
					"oneday_topic_list", "");
		}
		return oneDayTopicList;
	}

	public void setOneDayTopicList(String oneDayTopicList) {
		this.oneDayTopicList = oneDayTopicList;
		PreferenceHelper.putString("oneday_topic_list",
				oneDayTopicList);
	}

	private void loadPackageVersion() {
		// Both version fields come from one PackageInfo of this package.
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
			versionCode = info.versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void setToken(String token) {
		this.token = token;
		PreferenceHelper.putString("token", this.token);
	}

	public void setDiamondTotal(String diamondTotal) {
		this.diamondTotal = diamondTotal;
		PreferenceHelper.putString("diamond_total",
				diamondTotal);
	}

	public String getDiamondTotal() {
		if (ClockHelper.isBlank(diamondTotal)) {
			diamondTotal = PreferenceHelper.getString2("diamond_total",
					"0");
		}
		return diamondTotal;
	}

	public void setUsername(String username) {
		this.username = username;
		PreferenceHelper.putString("username", this.username);
	}

	public String getUsername() {
		if (ClockHelper.isBlank(username)) {
			username = PreferenceHelper.getString2("username", "");
		}
		return username;
	}

	public void setScoreTotal(String scoreTotal) {
		this.scoreTotal = scoreTotal;
		PreferenceHelper.putString("score_total", scoreTotal);
	}

	public String getScoreTotal() {
		if (ClockHelper.isBlank(scoreTotal)) {
			scoreTotal = PreferenceHelper.getString2("score_total",
					"0");
		}
		return scoreTotal;
	}

	public String getLoginTip() {
		String content = "";
		if (ShareConfig.defaultPlatform == 1) {
			content = "";
		} else if (ShareConfig.defaultPlatform == 2) {
			content = "";
		}
		return content;
	}

	public void setBindNo(String bindNo) {
		PreferenceHelper.putString("bindNo", bindNo);
		this.bindNo = bindNo;
	}

	public int getScoreCount() {
		// Reads preferences on every call and overwrites the field.
		scoreCount = PreferenceHelper.getInt2("", 0);
		return scoreCount;
	}

	public void setScoreCount(int scoreCount) {
		this.scoreCount = scoreCount;
		PreferenceHelper.putInt("", this.scoreCount);
	}

	public String getLocation() {
		if (ClockHelper.isBlank(location)) {
			location = PreferenceHelper.getString2("location", "");
		}
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
		PreferenceHelper.putString("location", location);
	}

	/**
	 * ArrayBlockingQueue.add does not block: it throws IllegalStateException if 100 commands are
	 * already waiting.
	 */
	public void addCommand(DataHolder dh) {
		commandQueue.add(dh);
	}

	public String getImageUrl(String type) {
		// Lookup order: the memory map, then the stored imageurl-<type>, then the generic
		// imageurl. For example, "middle" with nothing cached falls through to imageurl-middle and
		// then imageurl.
		String url = imageUrlMap.get(type);
		if (ClockHelper.isBlank(url)) {
			url = PreferenceHelper.getString2("imageurl-" + type, "");
		}

		if (ClockHelper.isBlank(url)) {
			url = PreferenceHelper.getString2("imageurl", "");
		}
		return url;
	}

	public void setImageUrl(String type, String url) {
		imageUrlMap.put(type, url);
		PreferenceHelper.putString("imageurl-" + type, url);
	}

	/**
	 * Only the photo and small sizes are cleared. Other types stay in memory and storage, and the
	 * generic imageurl is not touched.
	 */
	private void clearImageUrls() {
		imageUrlMap.remove("photo");
		imageUrlMap.remove("small");
		PreferenceHelper.putString("imageurl-photo", "");
		PreferenceHelper.putString("imageurl-small", "");
	}

	public String getBackgroundUrl() {
		if (ClockHelper.isBlank(backgroundUrl)) {
			backgroundUrl = PreferenceHelper.getString2("backgroundurl", "");
		}
		return backgroundUrl;
	}

	public void setBackgroundUrl(String backgroundUrl) {
		this.backgroundUrl = backgroundUrl;
		PreferenceHelper.putString("backgroundurl", backgroundUrl);
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
		PreferenceHelper.putString("birthday", birthday);
	}

	public String getBirthday() {
		if (ClockHelper.isBlank(birthday)) {
			birthday = PreferenceHelper.getString2("birthday", "");
		}
		return birthday;
	}

	public void setSessionCount(int sessionCount) {
		this.sessionCount = sessionCount;
		PreferenceHelper.putInt("", this.sessionCount);
	}

	public int getSessionCount() {
		// A count of 0 counts as unloaded, so a stored 0 is reread on every call.
		if (sessionCount == 0) {
			sessionCount = PreferenceHelper.getInt2("", 0);
		}
		return sessionCount;
	}

	/**
	 * Registering "Main" twice finishes the first activity before the second takes its place.
	 */
	public void registerActivity(String name, Activity activity) {
		// 同名的activity已注册时，先关闭旧的
		if (activities.containsKey(name)) {
			finishActivity(name);
		}
		activities.put(name, activity);
	}

	public void finishActivity(String name) {
		// The name is removed even when no activity was registered under it.
		Activity activity = activities.get(name);
		if (activity != null) {
			activity.finish();
		}

		activities.remove(name);

	}

	public void initPush() { // 初始化push推送服务
		// 判断mainProcess
		if (isMainProcess()) {
			com.xiaomi.mipush.sdk.c.a(this, "",
					"");
		}
		com.xiaomi.mipush.sdk.b.a(this, new LogCallback(this));
	}

	private boolean isMainProcess() {
		ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
		// 通过包名获得主进程
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = getPackageName();
		int myPid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			// Both the pid and the process name must match. A secondary process of this app shares
			// the package prefix, but its name is not equal to it.
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				return true;
			}
		}
		return false;
	}

	public synchronized void startMusicService(int opportunity, int cid,
			int isFollow) {
		// The service is started on every call. Only the alert rescheduling below is limited.
		Intent intent = new Intent("download.music");
		intent.setPackage(getPackageName());
		// 在Intent中放入参数
		intent.putExtra("opportunity", opportunity);
		intent.putExtra("", cid);
		intent.putExtra("follow", isFollow);
		this.getApplicationContext().startService(intent);
		if (opportunity == 6 || opportunity == 2) {
			long cur = System.currentTimeMillis();
			long i = cur - lastSyncTime;
			// 最多每小时执行一次
			if (i > 60 * 60 * 1000) {
				// lastSyncTime starts at 0, so the first qualifying call always reschedules. A
				// later call runs only if more than 3,600,000 ms have passed: one 30 minutes later
				// skips, and one exactly an hour later also skips.
				AlarmHelper.setNextAlert(getApplicationContext());
				lastSyncTime = cur;
			}
		}
	}

	public String getLongitude() {
		String longitude = this.longitude;
		// Unlike most getters, this checks null rather than blank and does not cache what it
		// reads, so each call rereads storage until a setter stores a value.
		if (longitude == null) {
			longitude = PreferenceHelper.getString2("longitude", "");
		}
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
		PreferenceHelper.putString("longitude", longitude);

	}

	public String getLatitude() {
		String latitude = this.latitude;
		// Same rule as getLongitude: only null triggers a read, and the read value is not kept in
		// the field.
		if (latitude == null) {
			latitude = PreferenceHelper.getString2("latitude", "");
		}
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;

		PreferenceHelper.putString("latitude", latitude);

	}

	public float getScreenWidth() {
		float screenwidth = this.screenWidth;
		// A width of 0 means unset. The stored value is read on each call and not kept in the
		// field.
		if (screenwidth == 0) {
			screenwidth = PreferenceHelper.getFloat2("screen_width", 0);
		}
		return screenwidth;
	}

	public void setScreenWidth(float screenwidth) {
		this.screenWidth = screenwidth;
		PreferenceHelper.putFloat("screen_width", screenwidth);

	}

	public boolean isPhotoChanged() {
		boolean photoChange = this.photoChanged;
		// A true in memory wins; only false falls back to storage. Setting false therefore writes
		// false to storage as well.
		if (!photoChange)
			photoChange = PreferenceHelper.getBoolean2("photo_change_214", false);
		return photoChange;
	}

	public void setPhotoChanged(boolean photoChanged) {
		this.photoChanged = photoChanged;

		PreferenceHelper.putBoolean("photo_change_214", photoChanged);

	}

	public float getScreenHeight() {
		float screenheight = this.screenHeight;
		// A height of 0 means unset. The stored value is read on each call and not kept in the
		// field.
		if (screenheight == 0) {
			screenheight = PreferenceHelper.getFloat2("screen_height", 0);
		}
		return screenheight;
	}

	public void setScreenHeight(float screenheight) {
		this.screenHeight = screenheight;

		PreferenceHelper.putFloat("screen_height", screenheight);

	}

	public void clearSession() {
		// Each setter clears memory and storage together. deviceId, mcc and timezone are cleared
		// in memory only and are recomputed from the system on next read. loginId, coins, diamonds
		// and the time offset are not reset here.
		setBindNo(null);
		setDeviceId(null);
		clearImageUrls();
		setLocation(null);
		setSessionId(null);
		setScoreCount(0);
		setUserId(null);
		setUsername(null);
		setPassword(null);
		setToken(null);
		setBirthday(null);
		setSignature(null);
		setVoiceSignature(null);
		setVoiceSignatureDuration(0);
		setBackgroundUrl(null);
		setScoreTotal(null);
		setMcc(null);
		setTimezone(null);
	}

	// 应用退出时，停止命令处理线程
	@Override
	public void onTerminate() {
		super.onTerminate();
		// The command thread is usually blocked in take, so it sees this flag only after its next
		// command completes.
		this.running = false;
	}

	private void startCommandThread() {
		// Called from onCreate after the queue field exists. The thread reads commandQueue and
		// running directly.
		commandThread = new CommandThread(this);
		commandThread.start();
	}

	public int getPendingCount() {
		return pendingCount;
	}

	public void setPendingCount(int pendingCount) {
		this.pendingCount = pendingCount;
	}

	public List<String> getTopicList() {
		// Returns the live list. Callers that modify it change the stored topics.
		return topicList;
	}

	public void setTopicList(List<String> topicList) {
		// The setter copies, so later changes to the caller's list do not reach the stored one.
		List<String> c = new ArrayList<String>();
		c.addAll(topicList);
		this.topicList = c;
	}

	public List<String> getTopicCache(String theme) {
		// A miss returns a new empty list that is not stored, so items added to it are lost.
		if (topicCache.containsKey(theme))
			return topicCache.get(theme);
		return new ArrayList<String>();
	}

	public void setTopicCache(String theme, List<String> topicList) {

		// When more than 30 themes are cached, the whole cache is dropped. With 31 entries, the
		// next put leaves only the new theme.
		if (topicCache.size() > 30) {
			topicCache.clear();
		}
		// 复制一份列表，避免外部修改影响缓存内容
		List<String> cc = new ArrayList<String>();
		cc.addAll(topicList);
		topicCache.put(theme, cc);
	}

	public int getSavedCount() {
		return savedCount;
	}

	public void setSavedCount(int savedCount) {
		this.savedCount = savedCount;
	}

	public String getSavedValue() {
		return savedValue;
	}

	public void setSavedValue(String savedValue) {
		this.savedValue = savedValue;
	}

	public String getSavedTag() {
		return savedTag;
	}

	public boolean isSavedState() {
		return savedState;
	}

	public void setSavedState(boolean savedState) {
		this.savedState = savedState;
	}

	public void setSavedTag(String savedTag) {
		this.savedTag = savedTag;
	}

	/**
	 * Both names return the server-adjusted time, not the raw device clock.
	 */
	public long getCurrentTime() { return getCurrentServerTime(); }

	public long getCurrentTimeMillis() { return getCurrentServerTime(); }

	/**
	 * getCurrentUserId and getLoginUserId both return the stored user id, not the loginId field.
	 */
	public String getCurrentUserId() { return getUserId(); }

	public String getLoginUserId() { return getUserId(); }

	public String getSession() { return getSessionId(); }

	/**
	 * getDiamond and getDiamondCount return the same string total; it is "0" when nothing is
	 * stored.
	 */
	public String getDiamond() { return getDiamondTotal(); }

	public String getDiamondCount() { return getDiamondTotal(); }

	public void setDiamond(String diamond) { setDiamondTotal(diamond); }

	public String getScore() { return getScoreTotal(); }

	public String getScoreText() { return getScoreTotal(); }

	public void setScore(String score) { setScoreTotal(score); }

	/** The user's sex, kept under scoreCount (1 male, 0 female). */
	public int getSex() { return getScoreCount(); }

	/**
	 * getGender and getDefaultSex return the same stored int that getScoreCount reads.
	 */
	public int getGender() { return getScoreCount(); }

	public int getDefaultSex() { return getScoreCount(); }

	public String getNickName() { return getUsername(); }

	/** Avatar url of a size: "small", "middle" or "photo". */
	public String getPhoto(String type) { return getImageUrl(type); }

	/**
	 * getPhotoUrl and getUserInfo use the same three-step image URL lookup as getImageUrl.
	 */
	public String getPhotoUrl(String type) { return getImageUrl(type); }

	public String getUserInfo(String type) { return getImageUrl(type); }

	public void setVoiceSign(String voiceSign) { setVoiceSignature(voiceSign); }

	public void setVoiceDuration(long duration) { setVoiceSignatureDuration(duration); }

	public void setVoiceSignDuration(long duration) { setVoiceSignatureDuration(duration); }

	/**
	 * Same queue as addCommand, so it also throws when 100 commands are waiting.
	 */
	public void postData(DataHolder dh) { addCommand(dh); }

	/** Starts the music service for an alarm of the given sex, as startMusicService does. */
	public void sendSexUpdate(int opportunity, int sex, int isFollow) { startMusicService(opportunity, sex, isFollow); }

	public String getAppVersion() { return getVersionName(); }

	/**
	 * getDevice and getDeviceModel return this same Build.MODEL string.
	 */
	public String getDeviceName() { return android.os.Build.MODEL; }

	public String getDevice() { return getDeviceName(); }

	public String getDeviceModel() { return getDeviceName(); }

	/**
	 * Returns the default locale's language code, for example "en". It reflects the locale at call
	 * time.
	 */
	public String getLanguage() { return Locale.getDefault().getLanguage(); }

	public String getLang() { return getLanguage(); }

	/**
	 * Counts existingImages, a list separate from the selected and preview image lists.
	 */
	public int getExistingImageCount() { return existingImages.size(); }

	/** The topic chosen for the next one-day post: its id and its title. */
	public String getTopic() { return topicId; }

	/**
	 * setTopic and setTopicId write the same field, and getPublishCode returns it too.
	 */
	public void setTopic(String topicId) { this.topicId = topicId; }

	public void setTopicId(String topicId) { this.topicId = topicId; }

	public String getPublishCode() { return topicId; }

	public String getTopicTitle() { return topicTitle; }

	public void setTopicTitle(String topicTitle) { this.topicTitle = topicTitle; }

	/**
	 * Despite its name, this writes topicTitle, the same field setTopicTitle writes.
	 */
	public void setTopicContent(String topicTitle) { this.topicTitle = topicTitle; }

	/** While a topic page is open, topic links in posts do not open another one. */
	public void setTopicPageOpen(boolean topicPageOpen) { this.topicPageOpen = topicPageOpen; }

	/**
	 * Returns the flag set by setTopicPageOpen.
	 */
	public boolean isTopicClickBlocked() { return topicPageOpen; }

	public void setAlbumUrls(List<String> albumUrls) { this.albumUrls = albumUrls; }

	/**
	 * Writes the same albumUrls field as setAlbumUrls and keeps the caller's list without copying
	 * it. taId does not select a separate slot.
	 */
	public void saveAlbumUrls(String taId, List<String> albumUrls) { this.albumUrls = albumUrls; }

	public void setPreviewCount(int previewCount) { this.previewCount = previewCount; }

	public void setDraftContent(String draftContent) { this.draftContent = draftContent; }

	public void setDraftExtra(String draftExtra) { this.draftExtra = draftExtra; }

	public void setValentineDay(boolean valentineDay) { this.valentineDay = valentineDay; }

	/** Counts the first sound a user uploads. */
	public void onFirstUploadSound() { MobclickAgent.onEvent(context, "firstUploadSound"); }

	/**
	 * Sends the same analytics event as onFirstUploadSound, so calling both counts twice.
	 */
	public void playFirstUploadSound() { onFirstUploadSound(); }

	/**
	 * Set in onCreate; null until then.
	 */
	Context context;
	private String bindNo;
	private String deviceId;
	private String sessionId;
	private String loginId;
	private String userId;
	private String signature;
	private String voiceSignature;
	private long voiceSignatureDuration;
	private String password;
	private String versionName;
	private String timezone;
	private String mcc;
	/**
	 * Starts at "0" and, unlike timeOffset, has no storage behind it.
	 */
	private String timeZoneOffset = "0";
	private String maxAlarm;
	private String officialUser;
	/**
	 * Stays null until getTimeOffset first reads storage.
	 */
	private String timeOffset = null;
	private int versionCode;
	private String oneDayTopicList;
	private String token;

	private String username;
	private String coinsTotal;
	private String diamondTotal;
	private String scoreTotal;
	private String longitude;
	private String latitude;
	private String location;
	private String savedTag;
	private String savedValue;
	private int scoreCount = 0;
	private int sessionCount = 0;
	private String birthday = "";
	private String backgroundUrl = "";
	private Map<String, String> imageUrlMap = new HashMap<String, String>();
	/**
	 * Created in onCreate.
	 */
	private Map<String, Activity> activities = null;
	private Thread commandThread;
	private int pendingCount = 0;
	public long timestamp = 0;

	public static boolean enabled = true;
	public boolean needRefresh = false;
	public LogFacade dataManager = null;
	private float screenWidth = 0;
	private float screenHeight = 0;
	private boolean photoChanged = false;
	public Set<String> selectedSet = new HashSet<String>();
	public Set<String> selectedNames = new HashSet<String>();
	private List<String> topicList = new ArrayList<String>();
	private Map<String, List<String>> topicCache = new HashMap<String, List<String>>();
	private boolean savedState = false;
	public String sharedText = "";
	public boolean sharedFlag = true;
	public boolean hasSystemProperty = false;
	public boolean showTips = true;
	public List<ChatPicBean> chatPics = new ArrayList<ChatPicBean>();
	/**
	 * -1 stays only until the first getAlarmCount call, which overwrites it.
	 */
	private int alarmCount = -1;
	private int savedCount = 0;
	/**
	 * Time in ms of the last alert rescheduling by startMusicService. 0 lets the first call
	 * through.
	 */
	private long lastSyncTime = 0;
	public Map<String, Integer> unreadCounts = new HashMap<String, Integer>();
	public boolean pendingNotify = false;
	public Map<String, UserSimple> simpleUsers = new HashMap<String, UserSimple>();
	// Official user ids from the config; they act as one-day admins.
	public Set<String> officialUserIds = selectedNames;
	/**
	 * adminIds and officialTopUserIds refer to the same set object as selectedNames, so adding to
	 * any one changes all of them. Each must stay declared after selectedNames, because a forward
	 * reference in a field initializer does not compile.
	 */
	public Set<String> adminIds = selectedNames;
	public Set<String> officialTopUserIds = selectedNames;
	// Images picked in the image grid, under the names its screens use.
	public List<String> selectedImagePaths = new ArrayList<String>();
	/**
	 * One list object under several names; onedayUploadImages below refers to it too.
	 */
	public List<String> selectedImages = selectedImagePaths;
	public List<String> photoPaths = selectedImagePaths;
	// Images shown by the preview screens, under the names their openers use.
	public List<String> previewImages = new ArrayList<String>();
	/**
	 * previewImageUrls, previewPaths, list3 and imageUrls all refer to this one list object.
	 */
	public List<String> previewImageUrls = previewImages;
	public List<String> previewPaths = previewImages;
	public List<String> list3 = previewImages;
	public List<String> imageUrls = previewImages;
	public List<String> existingImages = new ArrayList<String>();
	public List<String> onedayUploadImages = selectedImagePaths;
	public List<String> cacheList = new ArrayList<String>();
	// Users of the boutique screens, under the names they use.
	public Map<String, UserSimple> userMap = simpleUsers;
	/**
	 * userMap, userCache and userSimpleMap all refer to the simpleUsers map object.
	 */
	public Map<String, UserSimple> userCache = simpleUsers;
	public Map<String, UserSimple> userSimpleMap = simpleUsers;
	private String topicId;
	private String topicTitle;
	private boolean topicPageOpen = false;
	private List<String> albumUrls = new ArrayList<String>();
	private int previewCount = 0;
	private String draftContent;
	private String draftExtra;
	private boolean valentineDay = false;
	public String currentChatId = "";
	public boolean appendMode = false;
	public boolean chatVisible = false;
	public boolean deleteEnabled = false;
	public boolean editorOpen = false;
	public boolean onedayEditerOpen = false;
	public boolean personInfoOpen = false;
	public boolean isFromBack = false;
	public boolean isTouching = false;
	public boolean messageRefreshPaused = false;
	public boolean needReload = false;
	public boolean pendingClear = false;
	public boolean photoUpdated = false;
	public boolean refreshPending = false;
	public boolean resumeChecksDisabled = false;
	public boolean uiLocked = false;
	public boolean syncing = false;
	/**
	 * Taken when the object is constructed, before onCreate runs.
	 */
	public long logStartTime = System.currentTimeMillis();

	public List<String> pendingItems = new ArrayList<String>();

	public List<String> cachedItems = new ArrayList<String>();

	public List<String> recentItems = new ArrayList<String>();

	public boolean listLoaded = false;
	public boolean dataLoaded = false;
	public boolean pendingUpdate = false;
	private String logTag = "";

	/**
	 * Filled by addCommand and postData and drained by CommandThread. Its capacity is fixed at
	 * 100.
	 */
	BlockingQueue<DataHolder> commandQueue = new ArrayBlockingQueue<DataHolder>(
			100);
	/**
	 * Read by the command thread on each loop pass; onTerminate sets it to false.
	 */
	boolean running = true;

}
