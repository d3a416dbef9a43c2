/*
 * Keeps the alarm-clock app's local state in step with the server: sign-in and registration, alarm
 * sound downloads, configuration, wake-up and friend records, circle news, couple state, and
 * uploads of wake-ups, appointments and location. A lazily created singleton holds the
 * application, its context and the DbManager, all set once by init. Each public method follows the
 * same pattern: build a request bean, call one of the ApiClient, AlarmApi or ClockApi singletons
 * with a fresh StateBean, then write the result into MyApplication, PreferenceHelper or the
 * database. The calls block on network and file I/O, and downloadAlarms also sleeps between items.
 * The paged pulls recurse for as long as full pages come back.
 */
package com.veldalin.clock.task;

import android.content.Context;
import android.content.Intent;

import com.veldalin.clock.activity.MyScoreDialogActivity;
import com.veldalin.clock.activity.R;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.AddLocationBean;
import com.veldalin.clock.bean.AlarmAckReq;
import com.veldalin.clock.bean.AlarmReq;
import com.veldalin.clock.bean.AlarmRes;
import com.veldalin.clock.bean.AlarmResBean;
import com.veldalin.clock.bean.AlarmResListBean;
import com.veldalin.clock.bean.AppointInfo;
import com.veldalin.clock.bean.AuthBean;
import com.veldalin.clock.bean.BlackListRes;
import com.veldalin.clock.bean.CfgBean;
import com.veldalin.clock.bean.CircleNewsRes;
import com.veldalin.clock.bean.CircleReq;
import com.veldalin.clock.bean.CoupleStateBean;
import com.veldalin.clock.bean.FriendsBean;
import com.veldalin.clock.bean.GetActivityReq;
import com.veldalin.clock.bean.GetGiftBean;
import com.veldalin.clock.bean.GetGiftRes;
import com.veldalin.clock.bean.ListReq;
import com.veldalin.clock.bean.LoginBean;
import com.veldalin.clock.bean.MessageBean;
import com.veldalin.clock.bean.SessionBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.UserSimple;
import com.veldalin.clock.bean.WakeAdd;
import com.veldalin.clock.bean.WakeAddReq;
import com.veldalin.clock.bean.WakeAddRes;
import com.veldalin.clock.bean.WakeBean;
import com.veldalin.clock.bean.WakeListBean;
import com.veldalin.clock.bean.WakeUpBean;
import com.veldalin.clock.bean.WakeUpCntBean;
import com.veldalin.clock.manager.ShareConfig;
import com.veldalin.clock.database.AlarmApi;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.FileUtils;
import com.veldalin.clock.utils.Md5Util;
import com.veldalin.clock.utils.PreferenceHelper;
import com.veldalin.clock.utils.ScreenUtil;
import com.veldalin.clock.utils.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本类是将服务器的静态数据同步到本地表
 */
public class DataSyncManager {
    /**
     * Tag passed to every remote log call in this class, so all its entries can be grouped
     * together.
     */
    private String logTag = "TH";
    /**
     * These three fields stay null until init runs. Every method below dereferences them, so the
     * instance must come from getInstance, which calls init.
     */
    private Context context = null;
    private MyApplication app = null;
    private DbManager dbHelper = null;
    private static DataSyncManager instance;

    /**
     * The order matters: the context comes from the application, and the DbManager is bound to
     * that application context. Holding the application context rather than an activity context
     * keeps this long-lived singleton from pinning an activity.
     */
    public void init() {
        app = MyApplication.getInstance();
        context = app.getApplicationContext();
        dbHelper = DbManager.getInstance(context);
    }

    /**
     * The method is synchronized, so concurrent first callers wait on the lock and get a single
     * instance that has already been through init.
     */
    public static synchronized DataSyncManager getInstance() {
        if (instance == null) {
            instance = new DataSyncManager();
            instance.init();
        }
        return instance;
    }

    /**
     * Logs in with a third-party account, described by the keys bindNo, bindType and token in
     * userMap. If the server answers with a blank user id, the account is registered first, using
     * the remote avatar at headurl and a password derived from the device. Ids then go into
     * MyApplication, and existing users also get their profile pulled. Returns false when userMap
     * is null, when bindLogin returns null, or when registration fails. userMap must contain
     * bindType, because equals is called on it.
     */
    public boolean thirdPartyLogin(Map<String, String> userMap, StateBean stateBean) {
        if (userMap != null) {
            LoginBean bindReq = new LoginBean();
            bindReq.setBindNo(userMap.get("bindNo"));
            bindReq.setType(userMap.get("bindType"));
            bindReq.setEncoding("0");
            bindReq.setLang(app.getLoginTip());
            bindReq.setPhoneType("0");
            bindReq.setPushToken(PreferenceHelper.getXiaomiToken());
            bindReq.setPushType("0");
            bindReq.setToken(userMap.get("token"));
            LoginBean sbean = ApiClient.getInstance().bindLogin(bindReq, stateBean);
            if (sbean != null) {
                boolean isRegUser = false;
                // A response without a user id means this binding has no account yet, so the
                // registration path runs before the shared session setup below.
                if (ClockHelper.isBlank(sbean.getUserId())) {
                    // 注册用户
                    AppLogger.logRemote("M", logTag, "need register");
                    // oFile stays null if the avatar download fails or yields an empty file. In
                    // that case register is called with no file and without the fmd5, flen, fmt
                    // and makeThumb keys.
                    File oFile = null;
                    String fpath = FileUtils.downloadAlarmHead(userMap.get("headurl"));
                    if (fpath != null) {
                        oFile = new File(fpath);
                        if (oFile.exists() && oFile.length() > 0) {
                            AppLogger.logRemote("M", logTag, "register down head success");
                            // The file hash is sent empty on this path, while registerMobile
                            // computes it with Md5Util.md5File.
                            userMap.put("fmd5", "");
                            userMap.put("flen", "" + oFile.length());
                            userMap.put("fmt", "jpeg");
                            userMap.put("makeThumb", "0");
                        }
                    }
                    // The password is the lowercase MD5 hex of the device id, so it can be rebuilt
                    // on this device without any user input.
                    String pwd = Md5Util.md5(app.getDeviceId2()).toLowerCase();
                    userMap.put("pwd", pwd);
                    // sbean is replaced by the register response, so the ids stored below come
                    // from the new account rather than from the bind response.
                    sbean = ApiClient.getInstance().register(userMap, oFile, stateBean);
                    if (sbean != null) {
                        // 存储用户信息
                        app.setImageUrl("small", userMap.get("headurl"));
                        app.setUsername(userMap.get("nickNm"));
                        app.setLocation(userMap.get("place"));
                        // The sex value, parsed as an int, is passed to setScoreCount, the same
                        // way loadUserInfo and registerMobile do it.
                        app.setScoreCount(ClockHelper.parseIntSafe(userMap.get("sex")));
                        AppLogger.logRemote("M", logTag, "register success");
                        // syncRegisterFlags reads register_notification later to decide whether to
                        // ensure the official notification.
                        PreferenceHelper.putBoolean("register_notification", true);
                        PreferenceHelper.putBoolean("register_recomm", true);
                        isRegUser = true;
                    } else {
                        return false;
                    }
                }
                // Runs for both new and existing users. User id, session and password come from
                // the response, while token and bindNo come from the caller's map.
                app.setUserId(sbean.getUserId());
                app.setSessionId(sbean.getSession());
                app.setPassword(sbean.getPwd());
                app.setToken(userMap.get("token"));
                app.setBindNo(userMap.get("bindNo"));

                // bindType is matched against three ShareConfig.platformNames entries, and at most
                // one flag is set. Any other type is only recorded under platformflag below.
                if (userMap.get("bindType").equals(ShareConfig.platformNames.get("tencentweibo"))) {
                    PreferenceHelper.putBoolean("qq_flag", true);
                } else if (userMap.get("bindType").equals(ShareConfig.platformNames.get("sinaweibo"))) {
                    PreferenceHelper.putBoolean("sina_flag", true);
                } else if (userMap.get("bindType").equals(ShareConfig.platformNames.get("qzone"))) {
                    PreferenceHelper.putBoolean("qzone_flag", true);
                }
                PreferenceHelper.putString("platformflag", userMap.get("bindType"));
                AppLogger.logRemote("M", logTag, "bindLogin " + app.getCurrentServerTime());
                // Newly registered users skip the profile pull, because their name, place and
                // photo were just taken from userMap.
                if (!isRegUser) {
                    // 已有用户需要拉取个人资料
                    SessionBean sessionBean = new SessionBean();
                    // The ids come from the sbean response, as stored in app above.
                    sessionBean.setUserId(sbean.getUserId());
                    sessionBean.setSession(sbean.getSession());
                    loadUserInfo(sessionBean);
                }
                return true;
            } else {
                AppLogger.logRemote("M", logTag, "sbean is null");
            }
        }
        return false;
    }

    /**
     * Uses its own StateBean, so a failure is not reported to the caller. If the profile comes
     * back null, the stored profile is left untouched. On success it stores three photo sizes
     * (photo, middle, small), the nickname, place and mobile number.
     */
    public void loadUserInfo(SessionBean sessionBean) {
        StateBean taInfoState = new StateBean();
        UserSimple selfInfo = ApiClient.getInstance().getUserInfo(sessionBean, taInfoState);
        if (selfInfo != null) {
            app.setImageUrl("photo", selfInfo.getPhoto());
            app.setImageUrl("middle", selfInfo.getMphoto());
            app.setImageUrl("small", selfInfo.getSphoto());
            app.setUsername(selfInfo.getNickNm());
            app.setLocation(selfInfo.getPlace());
            app.setScoreCount(ClockHelper.parseIntSafe(selfInfo.getSex()));
            PreferenceHelper.putString("mobile", selfInfo.getMobile());
        }
    }

    /* 注册 */
    public boolean registerMobile(Map<String, String> userMap, String filePath, StateBean stateBean) {
        // The avatar is attached only when filePath names an existing, non-empty file, together
        // with its MD5, length, format and makeThumb "1". Otherwise register receives a null file
        // and no file keys.
        File oFile = null;
        if (filePath != null) {
            oFile = new File(filePath);
            if (oFile.exists() && oFile.length() > 0) {
                userMap.put("fmd5", Md5Util.md5File(oFile));
                userMap.put("flen", "" + oFile.length());
                userMap.put("fmt", "jpeg");
                userMap.put("makeThumb", "1");
            }
        }
        // On success the ids, password, token, bindNo, nickname and score are stored. Unlike the
        // third-party path, no image URL or location is set and no profile is pulled.
        LoginBean sbean = ApiClient.getInstance().register(userMap, oFile, stateBean);
        if (sbean != null) {
            AppLogger.logRemote("M", logTag, "mobile register success");
            app.setUserId(sbean.getUserId());
            app.setSessionId(sbean.getSession());
            app.setPassword(sbean.getPwd());
            app.setToken(userMap.get("token"));
            app.setBindNo(userMap.get("bindNo"));
            app.setUsername(userMap.get("nickNm"));
            app.setScoreCount(ClockHelper.parseIntSafe(userMap.get("sex")));
            PreferenceHelper.putString("platformflag", userMap.get("bindType"));
            AppLogger.logRemote("M", logTag, "registerMobile " + app.getCurrentServerTime());
            return true;
        }
        return false;
    }

    /* 三方绑定手机号 */
    public boolean bindMobile(String mobile, String pwd, StateBean stateBean) {
        // Binds a phone number and password to the account currently held in MyApplication, so it
        // needs a logged-in user id and session.
        LoginBean bindReq = new LoginBean();
        bindReq.setUserId(app.getUserId());
        bindReq.setSession(app.getSessionId());
        bindReq.setMobile(mobile);
        bindReq.setPwd(pwd);
        LoginBean sbean = ApiClient.getInstance().bindMobile(bindReq, stateBean);
        if (sbean != null) {
            app.setPassword(sbean.getPwd());
            // 积分
            ClockHelper.updateScoreInfo("score_bind", sbean.getScore(), sbean.getCnt(), sbean.getUpdScore());
            AppLogger.logRemote("M", logTag, "bindMobile " + app.getCurrentServerTime());
            return true;
        }
        return false;
    }

    /* 手机号登录 */
    public boolean mobileLogin(String mobile, String pwd, String countryCode, StateBean stateBean) {
        // mobile, pwd and stateBean must all be non-null, or the method returns false without a
        // request. countryCode is passed through as given, even when null.
        if (mobile != null && pwd != null && stateBean != null) {
            LoginBean sbean = new LoginBean();
            sbean.setBindNo(mobile);
            sbean.setType("10");
            sbean.setPushToken(PreferenceHelper.getXiaomiToken());
            sbean.setPushType("0");
            sbean.setPwd(pwd);
            sbean.setCountryCode(countryCode);
            LoginBean cbean = ApiClient.getInstance().mobileLogin(sbean, stateBean);
            if (cbean != null) {
                app.setUserId(cbean.getUserId());
                app.setSessionId(cbean.getSession());
                app.setPassword(cbean.getPwd());
                AppLogger.logRemote("M", logTag, "mobileLogin " + app.getCurrentServerTime());
                // 初始化我的资料
                SessionBean sessionBean = new SessionBean();
                sessionBean.setUserId(cbean.getUserId());
                sessionBean.setSession(cbean.getSession());
                // Reached through getInstance, which returns this same singleton. The fresh
                // session bean carries the ids just stored.
                DataSyncManager.getInstance().loadUserInfo(sessionBean);
                return true;
            }
        }
        return false;
    }

    /**
     * Downloads every alarm in the server's list through downloadAlarmFile with download type 2.
     * Returns true if at least one alarm was newly downloaded; alarms already stored locally
     * return false and do not count. An empty or null list logs and returns false.
     */
    public boolean downloadAlarms(AlarmReq params, List<String> allIconList) {
        StateBean stateBean = new StateBean();
        List<AlarmRes> methRes = AlarmApi.getInstance().getAlarms(params, stateBean);
        if (methRes != null && methRes.size() > 0) {
            AppLogger.logRemote("D", logTag, "down cnt=" + methRes.size());
            boolean isUpdateNewsCount = false;
            for (int i = 0; i < methRes.size(); i++) {
                AlarmRes ares = methRes.get(i);
                if (downloadAlarmFile(2, ares, allIconList)) {
                    AppLogger.logRemote("D", logTag, "down succ=" + ares.getAlarmId());
                    isUpdateNewsCount = true;
                }
                // The pause runs only between items, never after the last one, so 3 alarms give 2
                // waits. i < size-1 already implies size is at least 2.
                if (methRes.size() > 1 && i < methRes.size() - 1) {
                    // nextInt(10) gives 0–9, adding 1 gives 1–10, and multiplying by 3 gives a
                    // wait of 3 to 30 seconds in steps of 3. For example, a draw of 4 gives 15
                    // seconds.
                    int randTime = (new Random().nextInt(10) + 1) * 3;
                    AppLogger.logRemote("D", logTag, "wait time=" + randTime);
                    ClockHelper.sleepSeconds(randTime);
                }
            }
            return isUpdateNewsCount;
        }
        AppLogger.logRemote("D", logTag, "meth get empty");
        return false;
    }

    /**
     * Fetches one alarm's detail and goes through downloadAlarmFast, which skips the local
     * existence check and always writes to the main alarm table.
     */
    public boolean downloadAlarm(AlarmReq params, List<String> allIconList) {
        StateBean stateBean = new StateBean();
        AlarmRes methRes = AlarmApi.getInstance().getAlarmDetail(params, stateBean);
        if (methRes != null) {
            if (downloadAlarmFast(2, methRes, allIconList)) {
                AppLogger.logRemote("D", logTag, "down succ=" + methRes.getAlarmId());
                return true;
            }
        } else {
            AppLogger.logRemote("D", logTag, "meth get empty");
        }
        return false;
    }

    /**
     * Like downloadAlarm, but uses download type 3 and downloadAlarmLater, so the row goes to the
     * custom collect table before the file is fetched. A null detail returns false without a log.
     */
    public boolean downloadAlarmOnce(AlarmReq params, List<String> allIconList) {
        StateBean stateBean = new StateBean();
        AlarmRes methRes = AlarmApi.getInstance().getAlarmDetail(params, stateBean);
        if (methRes != null) {
            if (downloadAlarmLater(3, methRes, allIconList)) {
                AppLogger.logRemote("D", logTag, "down succ=" + methRes.getAlarmId());
                return true;
            }
        }
        return false;
    }

    /*
     * 下载好友闹钟并确认下载状态
     */
    public synchronized boolean ackDownloadedAlarms(List<String> allIconList) {
        // Synchronized on the singleton, so two callers cannot download and acknowledge the same
        // friend list at the same time. It fetches friend alarms, joins each one with its sender's
        // profile, downloads the files, and sends one batched acknowledgement. Returns true when
        // at least one alarm was queued for acknowledgement, even if that final request fails.
        AlarmReq params = new AlarmReq();
        StateBean stateBean = new StateBean();
        AlarmResListBean methRes = AlarmApi.getInstance().getFriendAlarms(params, stateBean);
        boolean isAckAlarm = false;
        if (methRes != null) {
            List<AlarmResBean> fhAlarms = methRes.getAlarmList();
            List<UserSimple> taUsers = methRes.getUsers();
            // Lookup by user id. Every alarm's user id must appear in the users list, because the
            // profile found here is dereferenced without a check. With duplicate ids, the last
            // entry wins.
            Map<String, UserSimple> usCache = new HashMap<String, UserSimple>();
            for (UserSimple taInfo : taUsers) {
                usCache.put(taInfo.getUserId(), taInfo);
            }
            List<AlarmRes> downedFhAlarms = new ArrayList<AlarmRes>();
            // The response carries string fields, which are converted to the numeric fields of
            // AlarmRes through the parse helpers, and then joined with the sender's profile.
            for (AlarmResBean inbean : fhAlarms) {
                AlarmRes outbean = new AlarmRes();
                String taUserId = inbean.getUserId();
                outbean.setUserId(taUserId);
                outbean.setAlarmId(inbean.getAlarmId());
                outbean.setAlarmUrl(inbean.getAlarmUrl());
                outbean.setDuration(ClockHelper.parseIntSafe(inbean.getDuration()));
                outbean.setRecordTime(ClockHelper.parseLongSafe(inbean.getRecordTime()));
                outbean.setAlarmType(inbean.getAlarmType());
                outbean.setGrade(ClockHelper.parseIntSafe(inbean.getGrade()));
                outbean.setNoSex(ClockHelper.parseIntSafe(inbean.getNoSex()));
                outbean.setFileSize(ClockHelper.parseIntSafe(inbean.getFileSize()));
                outbean.setDistance(inbean.getDistance());
                outbean.setIsWake(inbean.getIsWake());
                outbean.setPushId(inbean.getPushId());
                outbean.setDownAck(inbean.getDownAck());
                UserSimple taInfo = usCache.get(taUserId);
                outbean.setNickNm(taInfo.getNickNm());
                outbean.setSex(ClockHelper.parseIntSafe(taInfo.getSex()));
                outbean.setPhoto(taInfo.getPhoto());
                outbean.setSphoto(taInfo.getSphoto());
                outbean.setMphoto(taInfo.getMphoto());
                outbean.setPlace(taInfo.getPlace());
                outbean.setSign(taInfo.getSign());
                downedFhAlarms.add(outbean);
            }
            // A single request gathers one map per acknowledged alarm, so the server receives one
            // call instead of one call per alarm.
            AlarmAckReq ackReq = new AlarmAckReq();
            for (AlarmRes lastDownedAlarm : downedFhAlarms) {
                // Uses download type 5. Alarms already stored locally return false here and are
                // therefore never acknowledged again.
                if (downloadAlarmFile(5, lastDownedAlarm, allIconList)) {
                    // 确认单个下载状态
                    if ("1".equals(lastDownedAlarm.getDownAck())) {
                        Map<String, String> ackMap = new HashMap<String, String>();
                        ackMap.put("alarmId", lastDownedAlarm.getAlarmId());
                        ackMap.put("fromId", lastDownedAlarm.getUserId());
                        ackMap.put("pushId", lastDownedAlarm.getPushId());
                        ackReq.addMap(ackMap);
                        isAckAlarm = true;
                    }
                }
            }
            // A failed acknowledgement is only logged. The alarm rows stay inserted and the return
            // value is unchanged.
            if (isAckAlarm && !ackReq.isEmpty()) {
                // 总状态上报
                StateBean stateBean2 = new StateBean();
                if (!AlarmApi.getInstance().acknowledgeAlarm(ackReq, stateBean2)) {
                    AppLogger.logRemote("D", logTag, "ackSucc fail");
                }
            }
        }
        return isAckAlarm;
    }

    /**
     * 下载服务器返回的闹钟,本地已存在则跳过
     */
    public boolean downloadAlarmFile(int downType, AlarmRes alarm, List<String> allIconList) {
        // A blank alarm id returns false without touching the database or the icon list.
        if (!ClockHelper.isBlank(alarm.getAlarmId())) {
            boolean isSucc = false;
            String tpDir = FileUtils.alarmDir();
            // If the sound row already exists, nothing is downloaded, isSucc stays false, and no
            // icon is added.
            boolean isSoundExist = dbHelper.isSoundExist(alarm.getAlarmId());
            if (isSoundExist) {
                AppLogger.logRemote("D", logTag, "exist" + alarm.getAlarmId());
            } else {
                // The download time is stamped before the file transfer, so the stored row records
                // when the download started.
                alarm.setDownTime(ClockHelper.getCurrentTime());
                // The file is saved in the alarm directory, named by the alarm id. The expected
                // size and download type go to the retry helper.
                isSucc = FileUtils.downloadWithRetry(downType, tpDir, alarm.getAlarmUrl(), alarm.getAlarmId() + "", alarm.getFileSize());
                if (isSucc) {
                    AppLogger.logRemote("D", logTag, "insert" + alarm.getAlarmId());
                    // Type "10" rows go to the custom collect table; every other type goes to the
                    // main alarm table.
                    if ("10".equals(alarm.getAlarmType())) {
                        // 插入到自定义收藏表
                        dbHelper.insertAlarmCustomCollect(alarm);
                    } else {
                        dbHelper.insertAlarm(alarm);
                    }
                } else {
                    AppLogger.logRemote("D", logTag, "insertfail");
                }
                // The sender's icon is queued whether or not the download worked. The medium photo
                // is preferred and the small photo is used when it is blank.
                String hurl = alarm.getMphoto();
                allIconList.add(ClockHelper.isBlank(hurl) ? alarm.getSphoto() : hurl);
            }
            return isSucc;
        }
        return false;
    }

    /**
     * 直接下载闹钟,不检查本地是否已存在
     */
    public boolean downloadAlarmFast(int downType, AlarmRes alarm, List<String> allIconList) {
        // No existence check is made: every non-blank id is downloaded again and, on success,
        // inserted into the main table whatever its alarm type. The icon is queued on both
        // outcomes.
        if (!ClockHelper.isBlank(alarm.getAlarmId())) {
            boolean isSucc = false;
            String tpDir = FileUtils.alarmDir();
            alarm.setDownTime(ClockHelper.getCurrentTime());
            isSucc = FileUtils.downloadWithRetry(downType, tpDir, alarm.getAlarmUrl(), alarm.getAlarmId() + "", alarm.getFileSize());
            if (isSucc) {
                AppLogger.logRemote("D", logTag, "insert" + alarm.getAlarmId());
                dbHelper.insertAlarm(alarm);
            } else {
                AppLogger.logRemote("D", logTag, "insertfail");
            }
            String hurl = alarm.getMphoto();
            allIconList.add(ClockHelper.isBlank(hurl) ? alarm.getSphoto() : hurl);
            return isSucc;
        }
        return false;
    }

    /**
     * 先插入自定义收藏表,再下载闹钟文件
     */
    public boolean downloadAlarmLater(int downType, AlarmRes alarm, List<String> allIconList) {
        // The collect-table row is inserted before the download, so it exists even when the file
        // transfer fails. The return value reflects only the download. Files go to the custom
        // collect directory, not the alarm directory.
        if (!ClockHelper.isBlank(alarm.getAlarmId())) {
            boolean isSucc = false;
            String tpDir = FileUtils.alarmCustomCollectDir();
            alarm.setDownTime(ClockHelper.getCurrentTime());
            // 插入到自定义收藏表
            dbHelper.insertAlarmCustomCollect(alarm);
            isSucc = FileUtils.downloadWithRetry(downType, tpDir, alarm.getAlarmUrl(), alarm.getAlarmId() + "", alarm.getFileSize());
            String hurl = alarm.getMphoto();
            allIconList.add(ClockHelper.isBlank(hurl) ? alarm.getSphoto() : hurl);
            return isSucc;
        }
        return false;
    }

    // 下载起床铃声
    private boolean downloadMusic(String downUrl, String voiceSize, String fileName) {
        // A blank voiceSize leaves the expected size at 0. The file is saved in the start-music
        // directory with download type 3.
        int fileSize = 0;
        if (!ClockHelper.isBlank(voiceSize)) {
            fileSize = ClockHelper.parseIntSafe(voiceSize);
        }
        boolean isSucc = FileUtils.downloadWithRetry(3, FileUtils.startmDir(), downUrl, fileName, fileSize);
        // The file name is remembered only after a successful download, so startMusic retries a
        // failed download on the next config sync.
        if (isSucc) {
            PreferenceHelper.putString("startMusic", fileName);
        }
        return isSucc;
    }

    // 下载启动铃声
    private void startMusic(String downUrl, String voiceSize) {
        // Both the URL and the size are required; if either is blank, nothing happens.
        if (!ClockHelper.isBlank(downUrl) && !ClockHelper.isBlank(voiceSize)) {
            String voiceDir = FileUtils.startmDir();
            // The local name is derived from the URL, so a new URL with a new file name forces a
            // new download.
            String voiceName = ClockHelper.getFileName(downUrl);
            File voicePath = new File(voiceDir, voiceName);
            String oldVoiceName = PreferenceHelper.getString2("startMusic", "");
            // The download is skipped only when the remembered name matches and the file is still
            // on disk. A deleted file is fetched again even if the name matches.
            if (voiceName.equals(oldVoiceName) && voicePath != null && voicePath.exists()) {
                // 缓存有启动闹钟,不再下载
                AppLogger.logRemote("D", logTag + ":" + logTag, "start=" + voiceName);
            } else {
                boolean downloadMusic = DataSyncManager.getInstance().downloadMusic(downUrl, voiceSize, voiceName);
                if (downloadMusic) {
                    AppLogger.logRemote("D", logTag, "startdownsucc");
                } else {
                    AppLogger.logRemote("D", logTag, "startdownfail");
                }
            }
        }
    }

    // 同步配置
    public void syncConfig() {
        // Runs in a fixed order: time offset, limits, official users, config row, start music,
        // activity ads, boutique list, banner broadcast, gift images. isRefresh collects whether
        // the activity or boutique data changed, so at most one banner broadcast is sent.
        StateBean cState = new StateBean();
        boolean isRefresh = false;
        CfgBean ret = ClockApi.getInstance().fetchCfg(cState);
        if (ret != null) {
            long ct = System.currentTimeMillis();
            // The server time must be a decimal number of milliseconds, or Long.parseLong throws.
            long st = Long.parseLong(ret.getServetTime());
            // The offset is server time minus local time. For example, server 1,000,500 and local
            // 1,000,000 give +500 ms, stored as the string "500".
            long diff = st - ct;
            AppLogger.logRemote("X", logTag, "loadCfg : stime = " + ret.getServetTime() + ",offset = " + diff);
            app.setTimeOffset(String.valueOf(diff));
            app.setTimeZoneOffset(ret.getLog());
            app.setMaxAlarm(ret.getMaxAlarm());
            String officialUser = ret.getOfficialUser();
            if (!ClockHelper.isBlank(officialUser)) {
                // The official user field is a comma-separated id list, and each id is passed to
                // setOfficialUser in turn.
                String[] userIds = officialUser.split(",");
                for (String officialUserId : userIds) {
                    app.setOfficialUser(officialUserId);
                    // The contains check keeps repeated syncs from adding the same id to
                    // selectedNames more than once.
                    if (!app.selectedNames.contains(officialUserId)) {
                        app.selectedNames.add(officialUserId);
                    }
                }
            }
            // The config row is stored before the optional downloads, so a later failure does not
            // lose it.
            dbHelper.insertConfigComm(ret);
            // 下载启动闹钟
            startMusic(ret.getDefaultVoice(), ret.getSize());
            // 活动广告
            String actNo = ret.getActivityNo();
            // The activity number is kept in a preference that is not cleared, and the ad data is
            // fetched again only when the number changes. If the server sends no number,
            // equals(null) is false, so the ads are fetched on every sync.
            String cacheActNo = PreferenceHelper.getNotClearString("activity_no", "");
            if (!cacheActNo.equals(actNo)) {
                PreferenceHelper.putNotClearString("activity_no", actNo);
                syncActivityInfo();
                isRefresh = true;
            }

            AppLogger.logDebug("test_log1", "FragmentFind : banner : getActivityInfo : 00 : isRefresh = " + isRefresh);
            // 存储精品闹钟
            String resString = AlarmApi.getInstance().getCurrentRecommend(new StateBean());
            String oldString = PreferenceHelper.getNotClearString("boutique_json", "");
            if (resString != null && oldString != null && !resString.trim().equals(oldString.trim())) {
                PreferenceHelper.putNotClearString("boutique_json", resString);
                isRefresh = true;
            }

            AppLogger.logDebug("test_log1", "FragmentFind : banner : loadBoutieque : 11 : isRefresh = " + isRefresh);

            // A single broadcast covers a change in either the activity ads or the boutique list.
            if (isRefresh) {

                AppLogger.logDebug("test_log1", "FragmentFind : banner : send broadcast : 22 : isRefresh = " + isRefresh);

                // 发广播
                ClockHelper.sendFindBannerRefresh();
            }

            // 下载礼品图片
            String giftNo = ret.getGiftNo();
            // Gift images are fetched again only when the gift number differs from the cached one,
            // with the same handling for a missing value as the activity number.
            String cacheGiftNo = PreferenceHelper.getNotClearString("gift_no", "");
            if (!cacheGiftNo.equals(giftNo)) {
                PreferenceHelper.putNotClearString("gift_no", giftNo);
                loadGiftImages();
            }

        } else {
            // On failure only the response code is logged; the cached config, offsets and
            // preferences stay as they were.
            String code = cState.getCode();
            AppLogger.logRemote("X", logTag, "loadCfg : code = " + code);
        }
    }

    private void syncActivityInfo() {
        StateBean state = new StateBean();
        GetActivityReq getActivity = new GetActivityReq();
        // Screen width and height in pixels are sent as strings.
        getActivity.setWidth(ScreenUtil.getScreenWidth(context) + "");
        getActivity.setHeight(ScreenUtil.getScreenHeight(context) + "");
        String resString = ApiClient.getInstance().getActivities(getActivity, state);

        AppLogger.logDebug("test_log1", "FragmentFind : banner : getActivityInfo : resString = " + resString);

        // A null response keeps the old ad JSON. A new one also resets second_ad to "0".
        if (resString != null) {
            PreferenceHelper.putNotClearString("activity_ad_json", resString);
            PreferenceHelper.putNotClearString("second_ad", "0");
        }
    }

    private void loadGiftImages() {
        StateBean state = new StateBean();
        String action = ApiClient.getInstance().getGift(state);
        // A blank response keeps the cached gift JSON. Otherwise it is cached, parsed, and each
        // gift's URL is handed to the image loader with a GiftImageListener holding this manager
        // and the gift bean.
        if (!ClockHelper.isBlank(action)) {
            PreferenceHelper.putNotClearString("gift_json", action);
            GetGiftRes giftRes = ClockHelper.parseGiftRes(action);
            DisplayImageOptions options = ClockHelper.buildDisplayOptions(true, true, 1);
            for (int i = 0; i < giftRes.getList().size(); i++) {
                GetGiftBean giftbean = (GetGiftBean) giftRes.getList().get(i);
                ImageLoader.getInstance().loadImage(giftbean.getUrl(), options, new GiftImageListener(this, giftbean));
            }
        }
    }

    public void sendWakeUpMessage() {
        // Only the first row of the latest wake-up list is used, turned into a message under the
        // fixed conversation id "13". An empty or null list writes nothing.
        List<WakeUpBean> wakeList = dbHelper.getLastWakeUp();
        if (wakeList != null && wakeList.size() > 0) {
            WakeUpBean wubean = wakeList.get(0);
            MessageBean mbean = new MessageBean();
            mbean.setTaid("13");
            String headNo = context.getResources().getString(R.string.wake_up_me);
            mbean.setNickName(headNo);
            mbean.setTime(wubean.getWupTime());
            String nickNm = wubean.getRemark();
            // A remark set by the user takes precedence over the nickname in the formatted
            // message.
            nickNm = ClockHelper.isBlank(nickNm) ? wubean.getNickNm() : nickNm;
            String welcome = context.getResources().getString(R.string.who_wake_up_me);
            mbean.setLastmsg(String.format(welcome, nickNm));
            mbean.setType(4);
            mbean.setMsgFlag(9);
            dbHelper.insertMessage(mbean, "13");
        }
    }

    /** 拉取用户的备注名 */
    public void syncRecentUsers() {
        // Writes server remark names into the local user rows. A null or empty list leaves them
        // unchanged.
        StateBean stateBean = new StateBean();
        List<UserSimple> list = ApiClient.getInstance().getRemarkList(stateBean);
        if (list != null && list.size() != 0) {
            dbHelper.updateUserInfoList(list);
        }
    }

    /** 收藏约会 */
    public boolean syncAppoints() {
        // Uploads the locally stored appointments. Returns false without a request when there are
        // none; otherwise returns the result of the collect call.
        List<AppointInfo> list = dbHelper.getAppointList();
        if (list != null && list.size() != 0) {
            StateBean stateBean = new StateBean();
            boolean collect = ApiClient.getInstance().collect(list, stateBean);
            return collect;
        }
        return false;
    }

    /* 同步会话状态 */
    public boolean syncSessionState() {
        // Calls the logout API with a fresh StateBean and returns its result.
        StateBean stateBean = new StateBean();
        return ApiClient.getInstance().logout(stateBean);
    }

    /* 改变时区 */
    public boolean syncTimeZone() {
        StateBean stateBean = new StateBean();
        // getRawOffset ignores daylight saving, and the integer division truncates. For example,
        // UTC+5:30 gives 19,800,000 / 3,600,000 = 5.
        int timeZone = (int) (TimeZone.getDefault().getRawOffset() / (1000 * 60 * 60));
        // The hour offset is stored in the application before the API call, which itself receives
        // only the StateBean.
        MyApplication.getInstance().setTimezone(timeZone + "");
        return ClockApi.getInstance().setTimezone(stateBean);
    }

    /** 存储唤醒信息 */
    public boolean saveWakeUp(AlarmRes alarm, long wupTime, int wFlag, String isWup, String isUpWup, String alarmType) {
        // Builds a wake-up record from the alarm and the given flags and returns the database save
        // result. A null alarm returns false. A blank user id is stored as 0, and wupMode is
        // always 0.
        if (alarm != null) {
            WakeUpBean bean = new WakeUpBean();
            bean.setAlarmId(ClockHelper.parseLongSafe(alarm.getAlarmId()));
            bean.setAlarmUrl(alarm.getAlarmUrl());
            bean.setPlace(alarm.getPlace());
            bean.setNickNm(alarm.getNickNm());
            bean.setSphoto(alarm.getSphoto());
            bean.setSex(alarm.getSex() + "");
            if (!ClockHelper.isBlank(alarm.getUserId())) {
                bean.setUserId(ClockHelper.parseLongSafe(alarm.getUserId()));
            } else {
                bean.setUserId(0);
            }
            bean.setWupTime("" + wupTime);
            bean.setWakeupFlag(wFlag);
            bean.setWupMode(0);
            bean.setSign(alarm.getSign());
            bean.setOpenId(alarm.getOpenId());
            bean.setDuration(alarm.getDuration() + "");
            bean.setIsWup(isWup);
            bean.setIsUpWup(isUpWup);
            bean.setAlarmType(alarmType);
            return dbHelper.saveWakeUp(bean);
        }
        return false;
    }

    /** 提交从数据库中提取唤醒信息闹钟 */
    public void uploadWakeUps() {
        // Uploads wake-up rows that still need submitting, then marks them and shows the earned
        // score. Returns early when logged out or when there is nothing to send.
        if (!ClockHelper.isLoggedIn()) {// 未登录直接返回
            AppLogger.logRemote("AC", logTag, "notlogin");
            return;
        }
        List<WakeUpBean> wakeupList = dbHelper.getWakeupForSubmit();
        if (wakeupList == null || wakeupList.isEmpty()) {
            AppLogger.logRemote("AC", logTag, "emptylist");
            return;
        }
        WakeAddReq addReq = new WakeAddReq();

        // 封装数据
        List<WakeAdd> wakeLst = new ArrayList<WakeAdd>();
        for (int i = 0; i < wakeupList.size(); i++) {
            WakeUpBean info = wakeupList.get(i);
            // Null rows are skipped. The second emptiness check below covers a list that held only
            // nulls.
            if (info != null) {
                WakeAdd wakeInfo = new WakeAdd();
                wakeInfo.setAlarmId(info.getAlarmId() + "");
                wakeInfo.setIsWup(info.getIsWup());
                wakeInfo.setUserId(info.getUserId() + "");
                wakeInfo.setWupTime(info.getWupTime());
                // 闹钟类型
                wakeInfo.setAlarmType(info.getAlarmType());
                wakeLst.add(wakeInfo);
            }
        }

        if (wakeLst == null || wakeLst.isEmpty()) {
            AppLogger.logRemote("AC", logTag, "emptylist2");
            return;
        }

        addReq.setWakeList(wakeLst);

        // cnt stays 0 when no wake times exist, and in that case the cached wakeup_count is not
        // overwritten.
        int cnt = 0;
        List<String> times = DbManager.getInstance(context).getWorkMeTimeList();
        if (times != null && times.size() > 0) {
            cnt = TimeUtils.computeWakeUpCount(times);
            // 存储在缓存中
            PreferenceHelper.putString("wakeup_count", cnt + "");
        }
        addReq.setCnt(cnt + "");
        StateBean stateBean = new StateBean();
        WakeAddRes addRes = ClockApi.getInstance().addWakeList(addReq, stateBean);

        if (addRes != null) {
            // Rows are marked only after the server accepts them, so a failed upload leaves them
            // pending for the next call.
            dbHelper.updateWakeUp(wakeupList);

            // 更新积分信息
            ClockHelper.updateScoreInfo("score_wakeup", addRes.getScore(), addRes.getCnt(), addRes.getUpdScore());

            // 弹出积分
            int tempScore = PreferenceHelper.getInt2("score_wakeup", 0);
            if (tempScore > 0) {
                Intent intent = new Intent(context, MyScoreDialogActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("score_key", "score_wakeup");
                intent.putExtra("score_value", tempScore);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 拉取唤醒信息
     */
    public void pullWakeUps() {
        // The newest local record sets the start time, so only newer records are pulled. Paging
        // starts at 1.
        String lastSayhi = dbHelper.getLastSayhi();
        pullWakeUpPage(1, lastSayhi);
    }

    /**
     * 拉取唤醒纪录一页,满页时继续拉取下一页
     */
    private void pullWakeUpPage(int currentPage, String lastSayhi) {
        // Pages of up to 100 records of type "0", starting at lastSayhi.
        StateBean stateBean = new StateBean();
        ListReq ioreq = new ListReq();
        ioreq.setType("0");
        ioreq.setStartTime(lastSayhi);
        ioreq.setNo(currentPage + "");
        ioreq.setSize("100");
        WakeListBean ioresp = ClockApi.getInstance().fetchWakeList(ioreq, stateBean);
        if (ioresp != null) {
            List<WakeBean> oldwakeList = ioresp.getWakeList();
            List<UserSimple> rUsers = ioresp.getUsers();
            Map<String, UserSimple> rUserMap = new HashMap<String, UserSimple>();
            // 查询出唤醒纪录需要恢复的头像
            boolean isPhotoChanged = MyApplication.getInstance().isPhotoChanged();
            Set<String> set = new HashSet<String>();
            for (UserSimple rInfo : rUsers) {
                String rUserId = rInfo.getUserId();
                rUserMap.put(rUserId, rInfo);
                if (isPhotoChanged && "1".equals(rInfo.getRecover())) {
                    set.add(rUserId);
                }
            }
            List<WakeUpBean> wakeupList = new ArrayList<WakeUpBean>();
            for (WakeBean wakeup : oldwakeList) {
                WakeUpBean bean = new WakeUpBean();
                String wuserId = wakeup.getUserId();
                bean.setUserId(ClockHelper.parseLongSafe(wuserId));
                bean.setAlarmId(ClockHelper.parseLongSafe(wakeup.getAlarmId()));
                bean.setWupTime(wakeup.getWupTime());
                bean.setAlarmUrl(wakeup.getAlarmUrl());
                bean.setDuration(wakeup.getDuration());
                bean.setIsPraise(ClockHelper.parseIntSafe(wakeup.getIsPraise()));
                bean.setIsAddTag(wakeup.getIsAddTag());
                bean.setIsCollect(wakeup.getIsCollector());
                bean.setAlarmType(wakeup.getAlarmType());
                bean.setIsWup(wakeup.getIsWup());
                bean.setRecovered(wakeup.getRecovered());
                // Every record's user id must appear in the users list, because the profile looked
                // up here is dereferenced without a check.
                UserSimple rInfo2 = rUserMap.get(wuserId);
                bean.setNickNm(rInfo2.getNickNm());
                bean.setSex(rInfo2.getSex());
                bean.setSphoto(rInfo2.getSphoto());
                bean.setPlace(rInfo2.getPlace());
                bean.setSign(rInfo2.getSign());
                wakeupList.add(bean);
            }
            // Users to recover are stored before the wake records of this page.
            dbHelper.insertRecoverUsers(set);
            boolean result = false;
            // 有起始时间时逐条保存,否则批量保存
            if (!ClockHelper.isBlank(lastSayhi)) {
                for (WakeUpBean wakeup : wakeupList) {
                    dbHelper.saveWakeUp(wakeup);
                }
                result = true;
            } else {
                result = dbHelper.batchSaveWakeUp(wakeupList, 2);
            }
            AppLogger.logDebug("test_log1", "Login : pullServerDataToLocalTask : pull : succ = " + result + ", currentPage = "
                    + currentPage);

            if (result) {
                // A page of 100 or more asks for the next one. For example, 230 records are read
                // as pages 1, 2 and 3 with 100, 100 and 30 records.
                boolean isFinishPull = wakeupList.size() >= 100 ? false : true;
                if (!isFinishPull) {
                    pullWakeUpPage(currentPage + 1, lastSayhi);
                }
            } else {
                // A failure on the first page, whether the save fails or there is no response,
                // still ensures the default wake-up message exists. Failures on later pages do
                // not.
                if (currentPage == 1) {
                    ClockHelper.ensureWakeUpMessage();
                }
                AppLogger.logRemote("AC", logTag, "batchSaveWakeUpMefail");
            }
        } else {
            if (currentPage == 1) {
                ClockHelper.ensureWakeUpMessage();
            }
        }
    }

    public void pullFriendsByScene(int scene) {
        // Always starts at page 1 and keeps the scene for every following page.
        pullFriendPage(1, scene);
    }

    /**
     * 拉取好友纪录一页,满页时继续拉取下一页
     */
    private void pullFriendPage(int currentPage, int scene) {
        // Pages of up to 500 records of type "2" for the given scene.
        StateBean stateBean = new StateBean();
        ListReq ioreq = new ListReq();
        ioreq.setType("2");
        ioreq.setNo(currentPage + "");
        ioreq.setSize("500");
        ioreq.setScene(scene + "");
        List<FriendsBean> list = ClockApi.getInstance().fetchFriends(ioreq, stateBean);
        if (list != null) {
            // 补全好友备注
            for (int i = 0; i < list.size(); i++) {
                FriendsBean fb = list.get(i);
                if (fb != null) {
                    String remark = dbHelper.getUserRemark(fb.getTaId() + "");
                    fb.setRemark(remark);
                }
            }

            for (int i = 0; i < list.size(); i++) {
                FriendsBean fb = list.get(i);
                if (fb != null) {
                    boolean isSaved = dbHelper.hasFriend(fb.getTaId(), 2);
                    // Status "1" saves a friend not yet stored, and status "2" deletes a stored
                    // one. Every other combination is left alone. The status must be non-null.
                    if (!isSaved && fb.getStatus().equals("1")) {// 存储新添加人
                        dbHelper.saveFriend(fb, 2);
                    } else if (isSaved && fb.getStatus().equals("2")) {// 删除好友
                        dbHelper.deleteFriend(2, fb.getTaId() + "");
                    }
                }
            }
            // A short page ends the pull and records the newest friend time. Exactly 500 records
            // trigger one more request, which may come back empty and then record the time.
            if (list.size() < 500) {
                String maxFriendTime = dbHelper.getFriendMaxTime(2);
                PreferenceHelper.putString("friend_time", maxFriendTime);
            } else {
                pullFriendPage(currentPage + 1, scene);
            }
        }
    }

    /** 上传位置信息 */
    public boolean uploadLocation(double lon, double lat) {
        // Reverse-geocodes the coordinates and uploads the structured address. Returns true only
        // when the upload succeeds.
        boolean isUpload = false;
        StateBean stateBean = new StateBean();
        StringBuffer jsonObject = ClockHelper.fetchGeocodeResponse(lon, lat);
        String locResult = jsonObject.toString();
        if (locResult != null && !"".equals(locResult.trim())) {
            try {
                JSONObject jobject = new JSONObject(locResult);
                // Only a status of "OK" leads to an upload; any other status returns false.
                if ("OK".equals(jobject.getString("status"))) {
                    jobject = jobject.optJSONObject("result");
                    JSONObject coordinateObject = jobject.optJSONObject("location");
                    String clng = coordinateObject.optString("lng");
                    String clat = coordinateObject.optString("lat");
                    String location = clng + "," + clat;
                    coordinateObject = jobject.optJSONObject("addressComponent");
                    // Country is always sent empty, whatever the geocode result contains.
                    String country = ""; // 国家
                    String province = coordinateObject.optString("province");// 省
                    String city = coordinateObject.optString("city");// 市
                    String district = coordinateObject.optString("district");// 区
                    String street = coordinateObject.optString("street");// 街道
                    String streetNumber = coordinateObject.optString("street_number");// 门牌号
                    String cityCode = jobject.optString("cityCode");
                    AddLocationBean locationReq = new AddLocationBean();
                    locationReq.setLocation(location);
                    // The map type is a fixed string matching the source of the geocode response.
                    locationReq.setMapType("baidu");
                    locationReq.setCountry(country);
                    locationReq.setProvince(province);
                    locationReq.setCity(city);
                    locationReq.setDistrict(district);
                    locationReq.setStreet(street);
                    locationReq.setStreetNumber(streetNumber);
                    locationReq.setCityCode(cityCode);
                    isUpload = ApiClient.getInstance().addLocation(locationReq, stateBean);
                    // The upload time is recorded only on success, formatted from the current
                    // local time.
                    if (isUpload) {
                        String nowTime = TimeUtils.formatTime(System.currentTimeMillis());
                        PreferenceHelper.putString("add_location", nowTime);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return isUpload;
    }

    /** 同步黑名单 */
    public void syncBlackList() {
        // Stores the server filter list. An empty or null list leaves the local table unchanged.
        StateBean stateBean = new StateBean();
        List<BlackListRes> reslist = ApiClient.getInstance().getFilterList(stateBean);
        if (reslist != null && reslist.size() != 0) {
            dbHelper.insertBlackFilter(reslist);
        }
    }

    /* 同步关注好友的圈子动态 */
    public void syncCircleNews() {
        // Only items newer than the local maximum id are asked for, limited to the listed content
        // types.
        StateBean stateBean = new StateBean();
        CircleReq circleReq = new CircleReq();
        String maxId = DbManager.getInstance(context).getCircleFriendMaxId(true);
        circleReq.setMaxId(maxId);
        circleReq.setContentType("1,2,3,4,6,7,8");
        CircleNewsRes circleRes = ApiClient.getInstance().getCircleNews(circleReq, stateBean);
        // cnt must be numeric, since Integer.parseInt throws otherwise. A positive count shows the
        // news marker; otherwise it is hidden.
        if (circleRes != null && Integer.parseInt(circleRes.getCnt()) > 0) {
            PreferenceHelper.putBoolean("circle_news_visible", true);
            // The small photo is preferred and the full photo is used when it is blank. If both
            // are blank, the previous photo preference stays.
            String sphoto = circleRes.getSphoto();
            if (!ClockHelper.isBlank(sphoto)) {
                PreferenceHelper.putString("circle_news_photo", sphoto);
            } else {
                String photo = circleRes.getPhoto();
                if (!ClockHelper.isBlank(photo)) {
                    PreferenceHelper.putString("circle_news_photo", photo);
                }
            }
            String userId = circleRes.getUserId();
            PreferenceHelper.putString("circle_news_userid", userId);
            // 检查是否需要恢复资料
            boolean isPhotoChanged = MyApplication.getInstance().isPhotoChanged();
            // The poster is queued for recovery only when the local photo changed and the server
            // marks recover "1".
            if (isPhotoChanged && "1".equals(circleRes.getRecover())) {
                DbManager.getInstance(context).insertRecoverUser(userId);
            }
        } else {
            PreferenceHelper.putBoolean("circle_news_visible", false);
        }
        // The refresh broadcast is sent on every call, including failed requests, so the view
        // re-reads the visibility flag.
        ClockHelper.sendFindRefresh();
    }

    /* 更新唤醒次数信息 */
    public void syncWakeUpCount() {
        StateBean stateBean = new StateBean();
        WakeUpCntBean cntreq = new WakeUpCntBean();
        cntreq.setType("1");
        // Without a stored value, the start time defaults to the current server time.
        long lastWakeUpTime = PreferenceHelper.getLong2("lastmewakeuptime", app.getCurrentServerTime());
        cntreq.setStartTime(lastWakeUpTime + "");
        WakeUpCntBean rInfo = ClockApi.getInstance().fetchWakeUpCnt(cntreq, stateBean);
        if (rInfo != null) {
            long lastTime = rInfo.getLastTime();
            // The server's last time is stored even when total is 0, so the next call starts after
            // it.
            PreferenceHelper.putLong("lastmewakeuptime", lastTime);// 更新唤醒信息时间
            int total = rInfo.getTotal();
            // A positive total writes the follow message under the fixed conversation id "10",
            // with total filled into its format string.
            if (total > 0) {
                int unread = rInfo.getCnt();
                MessageBean mbean = new MessageBean();
                mbean.setTaid("10");
                String followNo = context.getString(R.string.peoplefollow);
                mbean.setNickName(followNo);
                mbean.setTime(lastTime + "");
                mbean.setUnread(unread);
                String lastmsg = String.format(context.getString(R.string.mysound_wakeup), total);
                mbean.setLastmsg(lastmsg);
                mbean.setType(3);
                mbean.setMsgFlag(8);
                dbHelper.insertMessage(mbean, "10");
                // Unread counts set the badge flag and tell the message list to refresh.
                if (unread > 0) {
                    PreferenceHelper.putInt("me_wakeup_flag", 1);
                    ClockHelper.sendPrivateLetterRefresh();
                }
            } else {
                // A zero total and a failed request both fall back to ensuring the follow message
                // exists.
                ClockHelper.ensureFollowMessage();
            }
        } else {
            ClockHelper.ensureFollowMessage();
        }
    }

    public void syncCoupleState() {
        // Reads the couple state from the auth response, updates the couple table, and broadcasts
        // the auth bean together with a flag saying whether a newer couple time arrived.
        StateBean stateBean = new StateBean();
        AuthBean authBean = ApiClient.getInstance().getAuth(stateBean);
        if (authBean != null) {
            // cTime is filled only in the existCp "0" branch with a user, so the receive flag can
            // become true only there.
            String cTime = "";
            String lastTime = "";
            CoupleStateBean cbean = new CoupleStateBean();
            cbean.setReceive(app.getUserId());// 固定为我自己的id
            String existCp = authBean.getExistCp();
            if ("0".equals(existCp)) {// 暗恋
                String cpUser = authBean.getCpUser();
                lastTime = dbHelper.getCoupleUserTime(cpUser, "0");// 检测暗恋状态
                cbean.setSend(cpUser);
                // A blank partner in state "0" clears the local couple state instead of inserting
                // a row.
                if (ClockHelper.isBlank(cpUser)) {
                    ClockHelper.clearCoupleState(context);
                } else {
                    cTime = authBean.getCpTime();
                    cbean.setCptime(cTime);
                    cbean.setState("0");
                    dbHelper.insertCoupleUser(cbean);
                    // 刷新用户信息
                    ClockHelper.refreshUserSimple(context, cpUser);
                }
            } else if ("1".equals(existCp)) {// 表白
                // State "1" stores the row without a couple time, so the flag below ends up false
                // on this path.
                String cpUser = authBean.getCpUser();
                lastTime = dbHelper.getCoupleUserTime(cpUser, "0");// 检测暗恋状态
                cbean.setSend(cpUser);
                cbean.setState("1");
                dbHelper.insertCoupleUser(cbean);
                // 刷新用户信息
                ClockHelper.refreshUserSimple(context, cpUser);
            }

            if (!ClockHelper.isBlank(cTime)) {
                // The times are compared as strings, which matches numeric order only for
                // equal-length values. For example, "20" > "19", but "9" > "10".
                if (ClockHelper.isBlank(lastTime) || cTime.compareTo(lastTime) > 0) {
                    authBean.setCoupleReceive(true);
                } else {
                    authBean.setCoupleReceive(false);
                }
            } else {
                authBean.setCoupleReceive(false);
            }
            // The broadcast goes out whenever the auth response is non-null, including when
            // existCp is neither "0" nor "1".
            ClockHelper.sendAuthBroadcast(authBean);
        }
    }

    /* 保证注册时需要的消息 */
    public void syncRegisterFlags() {
        // The gift message is always ensured. The official notification needs both an official
        // user and the flag set during third-party registration.
        ClockHelper.ensureGiftMessage();
        boolean notification = PreferenceHelper.getBoolean2("register_notification", false);
        if (!ClockHelper.isBlank(app.getOfficialUser()) && notification) {
            ClockHelper.ensureOfficeNotification();
        }
    }
}
