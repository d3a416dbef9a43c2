/*
 * Collects static helpers for a clock app with chat, sharing and score features. They cover
 * building server URLs and XMPP addresses from configuration stored through DbManager,
 * null-tolerant string and number parsing, duration and money formatting, cache-path lookup,
 * location capture, emoji and tag view construction, and JSON result parsing. Most methods reach
 * the MyApplication singleton for the user id, session and synchronized clock, so they assume it
 * already exists. Shared state is limited to a LocationManager created on first use and reused
 * across the location methods, and one timestamp shared by both repeat guards. Counters and flags
 * persist through PreferenceHelper, and several helpers end by broadcasting an intent so screens
 * can refresh.
 */
package com.veldalin.clock.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.android.superdeskclock.Alarm;
import com.android.superdeskclock.AlarmHelper;
import com.google.gson.Gson;
import com.veldalin.clock.activity.R;
import com.veldalin.clock.adapter.EmojiPagerAdapter;
import com.veldalin.clock.adapter.LotteryCodeAdapter;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.AlarmBoutiqueActivityBean;
import com.veldalin.clock.bean.AlarmRes;
import com.veldalin.clock.bean.AlarmShareFriend;
import com.veldalin.clock.bean.AppointInfo;
import com.veldalin.clock.bean.AuthBean;
import com.veldalin.clock.bean.CfgBean;
import com.veldalin.clock.bean.CircleMessage;
import com.veldalin.clock.bean.CommonActivityBean;
import com.veldalin.clock.bean.CoupleStateBean;
import com.veldalin.clock.bean.GetGiftRes;
import com.veldalin.clock.bean.GetLotteryAllCodeRes;
import com.veldalin.clock.bean.ImpressRes;
import com.veldalin.clock.bean.MessageBean;
import com.veldalin.clock.bean.MessageXmppBean;
import com.veldalin.clock.bean.ResChatBean;
import com.veldalin.clock.bean.ResData;
import com.veldalin.clock.bean.SessionBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.UserDetailBean;
import com.veldalin.clock.bean.UserScoreBean;
import com.veldalin.clock.bean.UserSimple;
import com.veldalin.clock.bean.WakeUpBean;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.listener2.DotIndicatorListener;
import com.veldalin.clock.manager.ShareConfig;
import com.veldalin.clock.task.AddScoreTask;
import com.veldalin.clock.task.DataHolder;
import com.veldalin.clock.xmpp.ChatMessage;
import com.veldalin.clock.xmpp.ChatMessageFactory;
import com.veldalin.clock.xmpp.XmppManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ClockHelper {
    public static String getAlarmUrl() {
        DbManager dbMan = DbManager.getInstance(MyApplication.getInstance().getApplicationContext());
        String appUrl = dbMan.getConfigValue(CfgBean.Key_AppUrl);
        String retUrl;
        if (isBlank(appUrl)) {
            retUrl = "http://ws.alarmclock.example/alarm";
        } else {
            retUrl = "http://" + appUrl + "/alarm";
        }
        return retUrl;
    }

    /**
     * Same host-wrapping pattern as getAlarmUrl, for the payment service and over https.
     */
    public static String getPayUrl() {
        DbManager dbMan = DbManager.getInstance(MyApplication.getInstance().getApplicationContext());
        String payUrl = dbMan.getConfigValue(CfgBean.Key_PayUrl);
        String retUrl;
        if (isBlank(payUrl)) {
            retUrl = "https://pay.alarmclock.example/alarm";
        } else {
            retUrl = "https://" + payUrl + "/alarm";
        }
        return retUrl;
    }

    /**
     * Returns the configured XMPP host, or the fixed default host when the config value is blank.
     */
    public static String getXmppHost() {
        DbManager dbMan = DbManager.getInstance(MyApplication.getInstance().getApplicationContext());
        String xmppHost = dbMan.getConfigValue(CfgBean.Key_XmppHost);
        return isBlank(xmppHost) ? "xmpp.alarmclock.example" : xmppHost;
    }

    /**
     * A blank config value falls back to 5222, the standard XMPP client port. A non-blank value
     * that is not an integer makes Integer.parseInt throw NumberFormatException, which is not
     * caught here.
     */
    public static int getXmppPort() {
        DbManager dbMan = DbManager.getInstance(MyApplication.getInstance().getApplicationContext());
        String xmppPort = dbMan.getConfigValue(CfgBean.Key_XmppPort);
        return isBlank(xmppPort) ? 5222 : Integer.parseInt(xmppPort);
    }

    /**
     * Same host-wrapping pattern as getAlarmUrl, for the file service; buildFileUrl consumes the
     * result.
     */
    public static String getFileUrl() {
        DbManager dbMan = DbManager.getInstance(MyApplication.getInstance().getApplicationContext());
        String fileUrl = dbMan.getConfigValue(CfgBean.Key_FileUrl);
        String retUrl;
        if (isBlank(fileUrl)) {
            retUrl = "http://file.alarmclock.example/alarm";
        } else {
            retUrl = "http://" + fileUrl + "/alarm";
        }
        return retUrl;
    }

    /**
     * This domain is appended to bare user ids by normalizeJid and toFullJid, so changing the
     * config value changes every JID built afterwards.
     */
    public static String getXmppServerName() {
        DbManager dbMan = DbManager.getInstance(MyApplication.getInstance().getApplicationContext());
        String xmppServerNm = dbMan.getConfigValue(CfgBean.Key_XmppServerNm);
        return isBlank(xmppServerNm) ? "im.alarmclock.example" : xmppServerNm;
    }

    /**
     * Returns the raw config value, possibly null or blank; the two public share URL builders
     * below apply the default.
     */
    private static String getShareUrl() {
        DbManager dbMan = DbManager.getInstance(MyApplication.getInstance().getApplicationContext());
        String shareUrl = dbMan.getConfigValue(CfgBean.Key_ShareUrl);
        return shareUrl;
    }

    /**
     * Only the exact string "1" enables the lottery; null, blank or any other value reads as
     * hidden.
     */
    public static boolean isLotteryShown() {
        DbManager dbMan = DbManager.getInstance(MyApplication.getInstance().getApplicationContext());
        boolean show = "1".equals(dbMan.getConfigValue(CfgBean.Key_showLottery));
        return show;
    }

    /**
     * The result ends in "?" so buildShareAuthUrl can append its first parameter without a
     * separator.
     */
    public static String getWxShareUrl() {
        String shareUrl = getShareUrl();
        String retUrl;
        if (isBlank(shareUrl)) {
            retUrl = "http://share.alarmclock.example/wxshare/?";
        } else {
            retUrl = "http://" + shareUrl + "/wxshare/?";
        }
        return retUrl;
    }

    /**
     * The result ends in "?id=" so buildShareUrl can append the share id directly.
     */
    public static String getShareIdUrl() {
        String shareUrl = getShareUrl();
        String retUrl;
        if (isBlank(shareUrl)) {
            retUrl = "http://share.alarmclock.example/share/?id=";
        } else {
            retUrl = "http://" + shareUrl + "/share/?id=";
        }
        return retUrl;
    }

    /**
     * Concatenates the base URL, the operation and a user parameter. Because only "&user=" is
     * appended, operation must already carry the path and the opening of the query string. When no
     * user id is set, a fixed fallback id is sent instead.
     */
    public static String buildAlarmUrl(String operation) {
        MyApplication mApp = MyApplication.getInstance();
        String userId = mApp.getUserId();
        String alarmUrl = getAlarmUrl();
        String url = alarmUrl + operation + "&user=" + (userId == null ? "1000" : userId);
        return url;
    }

    /**
     * Same composition as buildAlarmUrl against the payment base URL, with the same fallback user
     * id.
     */
    public static String buildPayUrl(String operation) {
        MyApplication mApp = MyApplication.getInstance();
        String userId = mApp.getUserId();
        String payUrl = getPayUrl();
        String url = payUrl + operation + "&user=" + (userId == null ? "1000" : userId);
        return url;
    }

    /**
     * Adds the login id and the application's synchronized time as a timestamp. A null login id is
     * appended as the text "null".
     */
    public static String buildShareAuthUrl() {
        MyApplication mApp = MyApplication.getInstance();
        String loginId = mApp.getLoginId();
        String shareUrl = getWxShareUrl();
        long currTime = mApp.getCurrentTime();
        String url = shareUrl + "u=" + loginId + "&ts=" + currTime;
        return url;
    }

    /**
     * Same composition as buildAlarmUrl against the file service base.
     */
    public static String buildFileUrl(String operation) {
        MyApplication mApp = MyApplication.getInstance();
        String userId = mApp.getUserId();
        String fileUrl = getFileUrl();
        String url = fileUrl + operation + "&user=" + (userId == null ? "1000" : userId);
        return url;
    }

    /**
     * Uses a fixed host rather than the configured alarm URL, so changing Key_AppUrl does not
     * affect this link.
     */
    public static String buildLotteryShowUrl(String sceneType) {
        MyApplication mApp = MyApplication.getInstance();
        String userId = mApp.getUserId();
        String url = "http://ws.alarmclock.example/alarm/lo.do?action=show&userid="
                + (userId == null ? "1000" : userId) + "&scene=" + sceneType;
        return url;
    }

    /**
     * Puts latitude before longitude in the location parameter, so callers must pass latitude
     * first; fetchGeocodeResponse reorders its own longitude-first parameters to match.
     */
    public static String buildGeocoderUrl(double latitude, double longtitude) {
        String url = "http://api.map.baidu.com/geocoder?output=json&location="
                + latitude + "," + longtitude;
        return url;
    }

    /**
     * Cuts everything from the first "@" onward, so "123@host/res" becomes "123". Null, empty or
     * ids without "@" come back unchanged.
     */
    public static String removeXmppDomain(String xmppId) {
        if (!TextUtils.isEmpty(xmppId) && xmppId.indexOf("@") != -1) {
            return xmppId.substring(0, xmppId.indexOf("@"));
        }
        return xmppId;
    }

    /**
     * A non-empty id without "@" gets the configured server domain appended, so "123" becomes
     * "123@<server name>". An id that already has "@" loses any "/resource" suffix, so
     * "123@host/phone" becomes "123@host". The branches are exclusive, and null or empty input is
     * returned as given.
     */
    public static String normalizeJid(String taId) {
        if (!TextUtils.isEmpty(taId) && !taId.contains("@")) {
            taId += "@" + getXmppServerName();
        } else if (!TextUtils.isEmpty(taId) && taId.contains("/")) {
            taId = taId.substring(0, taId.indexOf("/"));
        }
        return taId;
    }

    /**
     * Builds a full JID with a resource. A bare id gains the domain and then the fixed Android
     * resource, an id with a domain but no "/" gains only the resource, and an id that already has
     * "/" is left alone. Null or empty input yields the empty string rather than null.
     */
    public static String toFullJid(String taId) {
        if (TextUtils.isEmpty(taId)) {
            taId = "";
        } else {
            if (!taId.contains("@")) {
                taId += "@" + getXmppServerName();
            }
            if (!taId.contains("/")) {
                taId += "/mobile_client_android";
            }
        }
        return taId;
    }

    /**
     * Whitespace-only strings count as blank because the length is checked after trim; the string
     * itself is never altered.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() <= 0;
    }

    /**
     * Same rule as isBlank, so a string of spaces is also reported as empty.
     */
    public static boolean isEmpty(String str) { return isBlank(str); }

    public static String getRestUrl(String operation) { return buildAlarmUrl(operation); }

    public static String getPhpUrl(String operation) { return buildFileUrl(operation); }

    /**
     * Delegates to parseLongSafe, so blank input gives 0 and malformed text still throws.
     */
    public static long toLong(String longStr) { return parseLongSafe(longStr); }

    public static String toJid(String taId) { return normalizeJid(taId); }

    public static String buildJid(String taId) { return normalizeJid(taId); }

    /**
     * True when the bean's user id is zero or negative, exactly as isWakeUpUserIdInvalid decides.
     */
    public static boolean isWechatUser(WakeUpBean bean) { return isWakeUpUserIdInvalid(bean); }

    /**
     * Returns the original string, untrimmed, when it has content; only null or whitespace-only
     * input becomes "0".
     */
    public static String orZeroIfBlank(String str) {
        String retStr;
        if (str == null || str.trim().length() <= 0) {
            retStr = "0";
        } else {
            retStr = str;
        }
        return retStr;
    }

    /**
     * Like orZeroIfBlank but substitutes the empty string, so callers never receive null.
     */
    public static String orEmptyIfBlank(String str) {
        String retStr;
        if (str == null || str.trim().length() <= 0) {
            retStr = "";
        } else {
            retStr = str;
        }
        return retStr;
    }

    /**
     * Blank input gives 0. Text with surrounding spaces such as " 5" passes the blank check and
     * then makes Integer.parseInt throw NumberFormatException, as does non-numeric text.
     */
    public static int parseIntSafe(String intStr) {
        int ret = 0;
        if (!isBlank(intStr)) {
            ret = Integer.parseInt(intStr);
        }
        return ret;
    }

    /**
     * Blank input gives 0. Float.parseFloat tolerates surrounding whitespace but still throws on
     * non-numeric text.
     */
    public static float parseFloatSafe(String floatStr) {
        float ret = 0;
        if (!isBlank(floatStr)) {
            ret = Float.parseFloat(floatStr);
        }
        return ret;
    }

    /**
     * Blank input gives 0; as with parseIntSafe, padded or non-numeric text throws
     * NumberFormatException.
     */
    public static long parseLongSafe(String longStr) {
        long ret = 0;
        if (!isBlank(longStr)) {
            ret = Long.parseLong(longStr);
        }
        return ret;
    }

    /**
     * Blank input gives 0. Surrounding whitespace is accepted by Double.parseDouble; other
     * malformed text throws.
     */
    public static double parseDoubleSafe(String doubleStr) {
        double ret = 0;
        if (!isBlank(doubleStr)) {
            ret = Double.parseDouble(doubleStr);
        }
        return ret;
    }

    /**
     * Requires both a user id and a session token; either one being blank counts as logged out.
     */
    public static boolean isLoggedIn() {
        MyApplication mApp = MyApplication.getInstance();
        String loginId = mApp.getUserId();
        String session = mApp.getSession();
        return !isBlank(loginId) && !isBlank(session);
    }

    /**
     * Takes the text after the last "/", so "/a/b/song.mp3" gives "song.mp3". A path with no "/"
     * is returned whole, because lastIndexOf gives -1 and the start becomes 0.
     */
    public static String getFileName(String filePath) {
        String ret = "";
        if (!isBlank(filePath)) {
            ret = filePath.substring(filePath.lastIndexOf("/") + 1);
        }
        return ret;
    }

    /**
     * Cuts between the last "/" and the last "."; for "/a/b/song.mp3" start is 5 and end is 9,
     * giving "song". When the last dot lies before the name, as in "/a.b/song", end is smaller
     * than start, so the whole name "song" is kept instead of throwing.
     */
    public static String getFileNameWithoutExt(String filePath) {
        String ret = "";
        if (!isBlank(filePath)) {
            int start = filePath.lastIndexOf("/") + 1;
            int end = filePath.lastIndexOf(".");
            ret = filePath.substring(start, end < start ? filePath.length() : end);
        }
        return ret;
    }

    /**
     * Returns everything after the last ".". With no dot lastIndexOf is -1, so the start is 0 and
     * the whole path comes back: "song" gives "song". A trailing dot gives "".
     */
    public static String getFileExtension(String filePath) {
        String ret = "";
        if (!isBlank(filePath)) {
            ret = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length());
        }
        return ret;
    }

    /**
     * Names the cached image by the MD5 of the full path. Only an exact lowercase "jpg" extension
     * keeps a ".jpg" suffix; every other extension, including "JPG" or "png", yields the bare
     * hash.
     */
    public static String getImageFileName(String filePath) {
        String ret = "";
        if (isBlank(filePath)) {
            return ret;
        }

        String temp = filePath.substring(filePath.lastIndexOf(".") + 1);
        if ("jpg".equals(temp)) {
            ret = Md5Util.md5(filePath) + ".jpg";
        } else {
            ret = Md5Util.md5(filePath);
        }
        return ret;
    }

    /**
     * Pairs ShareConfig.platformIds[i] with the i-th entry of the week-name array. The string
     * array must have at least as many entries as platformIds, or an
     * ArrayIndexOutOfBoundsException follows; duplicate ids keep the later name.
     */
    public static Map<Integer, String> getWeekNames() {
        MyApplication mApp = MyApplication.getInstance();
        String[] weekNames = mApp.getResources().getStringArray(R.array.main_weeks);

        Map<Integer, String> sampleNames = new HashMap<Integer, String>();
        for (int i = 0; i < ShareConfig.platformIds.length; i++) {
            sampleNames.put(ShareConfig.platformIds[i], weekNames[i]);
        }
        return sampleNames;
    }

    /**
     * Requests outside 0..100000 are ignored. Within that bound seconds * 1000 is at most
     * 100,000,000, which stays inside int range before it is widened to long. Blocks the calling
     * thread for the whole span.
     */
    public static void sleepSeconds(int seconds) {
        if (seconds < 0 || seconds > 100000) {
            return;
        }

        try {
            long span = seconds * 1000;
            Thread.sleep(span);
        } catch (InterruptedException e) {
            // Interruption ends the sleep early; it is only logged.
            e.printStackTrace();
        }
    }

    /**
     * Characters inside the given range count as two units and every other character as one: "ab"
     * scores 2, and two characters from the range score 4. str must not be null.
     */
    public static int countWeightedChars(String str) {
        int valueLength = 0;
        String chinese = "[Α-￥]";

        for (int i = 0; i < str.length(); i++) {
            String temp = str.substring(i, i + 1);
            if (temp.matches(chinese)) {
                valueLength += 2;
            } else {
                valueLength += 1;
            }
        }
        return valueLength;
    }

    /**
     * Blank input yields -1, which lets callers tell "no value" apart from a real 0; malformed
     * text still throws.
     */
    public static double parseDoubleOrNegative(String str) {
        return isBlank(str) ? -1 : Double.parseDouble(str);
    }

    /**
     * Builds a sparse JSON payload: string fields are written only when non-blank and numeric
     * fields only when positive, so a zero duration, size or dimension is left out rather than
     * sent as 0. A JSONException is logged and the object built so far is returned; null input
     * gives null.
     */
    public static JSONObject toJsonObject(ResChatBean myres) {
        if (myres == null) {
            return null;
        } else {
            JSONObject obj = null;
            try {
                obj = new JSONObject();
                String url = myres.getUrl();
                long duration = myres.getDuration();
                int size = myres.getSize();
                int w = myres.getW();
                int h = myres.getH();
                String surl = myres.getSurl();
                String userId = myres.getUserId();
                String alarmId = myres.getAlarmId();
                String alarmType = myres.getAlarmType();
                String openId = myres.getOpenId();
                String wupCnt = myres.getWupCnt();
                String messageType = myres.getMessagetype();

                if (!isBlank(url)) obj.put("url", url);
                if (duration > 0) obj.put("duration", duration);
                if (size > 0) obj.put("size", size);
                if (w > 0) obj.put("w", w);
                if (h > 0) obj.put("h", h);
                if (!isBlank(surl)) obj.put("surl", surl);
                if (!isBlank(userId)) obj.put("userId", userId);
                if (!isBlank(alarmId)) obj.put("alarmId", alarmId);
                if (!isBlank(alarmType)) obj.put("alarmType", alarmType);
                if (!isBlank(openId)) obj.put("openId", openId);
                if (!isBlank(wupCnt)) obj.put("wupCnt", wupCnt);
                if (!isBlank(messageType)) obj.put("messagetype", messageType);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj;
        }
    }

    /**
     * Selects image-loader settings by a numeric profile. Each profile caches in memory and on
     * disk as the two flags say, and shows a placeholder drawable for empty or failed URIs.
     * Profiles 0, 3 and 4 are identical avatar settings, and any other productNo returns null.
     */
    public static DisplayImageOptions buildDisplayOptions(
            boolean cacheInMemory, boolean cacheOnDisk, int productNo) {

        DisplayImageOptions options = null;

        if (productNo == 0) {
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.avatar_default)
                    .showImageOnFail(R.drawable.avatar_default).cacheInMemory(cacheInMemory)
                    .cacheOnDisc(cacheOnDisk).build();

        } else if (productNo == 1){
            // Profile 1 also shows the placeholder while loading, skips scaling, decodes as
            // RGB_565 (two bytes per pixel instead of four) and waits 100 ms before starting each
            // load.
            options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.oneday_image_bg)
                    .showImageForEmptyUri(R.drawable.oneday_image_bg).showImageOnFail(R.drawable.oneday_image_bg)
                    .cacheInMemory(cacheInMemory).cacheOnDisc(cacheOnDisk).imageScaleType(ImageScaleType.NONE)
                    .bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(100).build();

        } else if (productNo == 2) {
            // Profile 2 uses the alarm background drawable for the stub, empty and failure images.
            options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.alarm_time_bg2)
                    .showImageForEmptyUri(R.drawable.alarm_time_bg2)
                    .showImageOnFail(R.drawable.alarm_time_bg2).cacheInMemory(cacheInMemory)
                    .cacheOnDisc(cacheOnDisk).build();

        } else if (productNo == 3) {
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.avatar_default)
                    .showImageOnFail(R.drawable.avatar_default).cacheInMemory(cacheInMemory)
                    .cacheOnDisc(cacheOnDisk).build();

        } else if (productNo == 4) {
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.avatar_default)
                    .showImageOnFail(R.drawable.avatar_default).cacheInMemory(cacheInMemory)
                    .cacheOnDisc(cacheOnDisk).build();
        }
        else if(productNo == 5) {
            // Profile 5 uses the detail placeholder for empty and failed loads and shows no stub
            // while loading.
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.detail_default)
                    .showImageOnFail(R.drawable.detail_default).cacheInMemory(cacheInMemory)
                    .cacheOnDisc(cacheOnDisk).build();
        }
        return options;
    }

    /**
     * Interprets a chat body as JSON with an "em" type: "text" yields its "msg" field and
     * "sticker" yields a fixed localized label. Any other type falls through, and a body that is
     * not JSON or a text message missing "msg" ends in the caught JSONException; both cases return
     * the original string unchanged.
     */
    public static String extractMessageText(Context context, String chatFmt) {
        String ret = chatFmt;
        String chatJson = chatFmt;
        try {
            JSONObject json = new JSONObject(chatJson);

            String jsonType = json.optString("em");
            if (jsonType == null) {
                return ret;
            }

            if ("text".equals(jsonType)) {
                ret = json.getString("msg");
            } else if ("sticker".equals(jsonType)) {
                ret = context.getResources().getString(R.string.last_mes_custom);
            }

        } catch (JSONException e) {
        }

        return ret;
    }

    /**
     * Maps a numeric message type to the preview shown in the conversation list. Type 1 is parsed
     * as text via extractMessageText, and 2 (voice), 3 (picture) and 5 (ringtone) use localized
     * labels. Any other type, including 4, gives "".
     */
    public static String getLastMessageText(String chatMessage, int type) {
        String retStr = "";
        Context context = MyApplication.getInstance().getApplicationContext();

        if (type == 1) {
            retStr = extractMessageText(context, chatMessage);
        } else if (type == 2) {
            retStr = context.getResources().getString(R.string.last_mes_voice);
        } else if (type == 3) {
            retStr = context.getResources().getString(R.string.last_mes_picture);
        } else if (type == 5) {
            retStr = context.getResources().getString(R.string.last_mes_ringtone);
        }

        return retStr;
    }

    /**
     * Same preview rule for the enum type: text content is shown as is, both ringtone variants
     * share one label, and unlisted types give "".
     */
    public static String getLastMessageTextByType(Context context, String content, ChatMessage.MessageType type) {
        String ret = "";
        if (type == ChatMessage.MessageType.text) {
            ret = content;
        } else if (type == ChatMessage.MessageType.image) {
            ret = context.getResources().getString(R.string.last_mes_picture);
        } else if (type == ChatMessage.MessageType.sound) {
            ret = context.getResources().getString(R.string.last_mes_voice);
        } else if (type == ChatMessage.MessageType.shareringtone ||
                type == ChatMessage.MessageType.recordringtone) {
            ret = context.getResources().getString(R.string.last_mes_ringtone);
        }
        return ret;
    }

    /**
     * Prepares the media synchronously on the calling thread to read its length in milliseconds.
     * Any failure to open or prepare leaves the result at "0".
     */
    public static String getMediaDuration(String filePath) {
        MediaPlayer player = new MediaPlayer();
        long duration = 0;
        try {
            player.setDataSource(filePath);
            player.prepare();
            duration = player.getDuration();
            player.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String durationStr = String.valueOf(duration);
        return durationStr;
    }

    /**
     * Treats values under 100 as already being seconds and rounds them half up: "12.6" gives "13".
     * Larger values are taken as milliseconds, rounded to a whole millisecond and then truncated
     * by integer division, so "1999" gives "1" and "123456" gives "123". Blank input gives "0";
     * non-numeric text throws.
     */
    public static String roundToSecondsStr(String durationStr) {
        String retStr = "0";
        if (!isBlank(durationStr)) {
            double origDuration = Double.valueOf(durationStr);

            if (origDuration < 100) {
                retStr = String.valueOf((long)(origDuration + 0.5));
            } else {
                long newDuration = Math.round(origDuration*1.0) / 1000;
                retStr = String.valueOf((long)newDuration);
            }
        }
        return retStr;
    }

    /**
     * Numeric twin of roundToSecondsStr with the same cut-off at 100: 40 stays 40, and 2500
     * becomes 2. Zero returns 0 without conversion, and negative inputs take the under-100 branch.
     */
    public static long roundToSeconds(long duration) {
        long retLong = 0;
        if (duration != 0) {
            double origDuration = Double.valueOf(duration);

            if (origDuration < 100) {
                retLong = (long)(origDuration + 0.5);
            } else {
                long newDuration = Math.round(origDuration*1.0) / 1000;
                retLong = (long)newDuration;
            }
        }
        return retLong;
    }

    /**
     * Always treats the input as milliseconds and truncates to whole seconds, so "2500" gives "2"
     * and "999" gives "0", whereas roundToSecondsStr would keep small values.
     */
    public static String millisStrToSeconds(String millisStr) {
        String retStr = "0";
        if (!isBlank(millisStr)) {
            double millis = Double.valueOf(millisStr);
            long newDuration = Math.round(millis*1.0) / 1000;
            retStr = String.valueOf((long)newDuration);
        }
        return retStr;
    }

    /**
     * Prefers the application's synchronized clock and falls back to the device clock only when
     * the application singleton is not yet available.
     */
    public static long getCurrentTime() {
        MyApplication mApp = MyApplication.getInstance();
        return mApp == null ? System.currentTimeMillis() : mApp.getCurrentTime();
    }

    /**
     * Same weighting as countWeightedChars: characters in the range count 2, others 1.
     */
    public static int countWeightedCharsOnly(String str) {
        int valueLength = 0;
        String chinese = "[Α-￥]";

        for (int i = 0; i < str.length(); i++) {
            String temp = str.substring(i, i + 1);
            if (temp.matches(chinese)) {
                valueLength += 2;
            } else {
                valueLength += 1;
            }
        }
        return valueLength ;
    }

    /**
     * Warms the image loader's memory and disk caches using the avatar profile. No listener is
     * attached, so results are not observed; null or empty lists do nothing.
     */
    public static void preloadImages(List<String> picUrls) {
        if (picUrls != null && !picUrls.isEmpty()) {
            for (int i = 0; i < picUrls.size(); i++) {
                String url = picUrls.get(i);
                if (isBlank(url)) {
                    return;
                }

                ImageLoader.getInstance().loadImage(url,
                        buildDisplayOptions(true, true, 0), null);
            }
        }
    }

    /**
     * True when the id is missing, blank or not positive; a non-numeric id throws from
     * parseLongSafe.
     */
    public static boolean isUserIdInvalid(AlarmRes res) {
        long userId = parseLongSafe(res.getUserId());
        return userId <= 0;
    }

    /**
     * The bean holds a numeric id, so only zero or negative values count as invalid.
     */
    public static boolean isWakeUpUserIdInvalid(WakeUpBean bean) {
        long userId = bean.getUserId();
        return userId <= 0;
    }

    /**
     * Same rule, applied to the partner id of an appointment.
     */
    public static boolean isTaIdInvalid(AppointInfo appoint) {
        long taId = parseLongSafe(appoint.getTaId());
        return taId <= 0;
    }

    public static Map<String, String> resolveCachedPath(String remoteUrl,
                      String localFileName, boolean resolveFromUrl, int type) {
        String dir;
        if (type == 4) {
            dir = FileUtils.alarmCustomCollectDir();
        } else {
            dir = FileUtils.alarmDir();
        }
        String fileName = localFileName;
        if (resolveFromUrl) {
            fileName = getFileNameWithoutExt(remoteUrl);
        }

        Map<String, String> retMap = new HashMap<String, String>();
        // The local file is only checked when storage is available; otherwise the remote URL is
        // returned.
        if (ImageFileUtils.isStorageAvailable()) {
            File file = new File(dir, fileName);
            if (file.exists()) {
                retMap.put("path", file.getAbsolutePath());
                retMap.put("fromLoc", "1");
                return retMap;
            }
        }

        retMap.put("path", remoteUrl);
        retMap.put("fromLoc", "0");

        // A local name of "-1" marks the source as local even though the path is the remote URL.
        // The check uses the passed name, not the one derived from the URL.
        if ("-1".equals(localFileName)) {
            retMap.put("fromLoc", "1");
        }
        return retMap;
    }

    /**
     * Variant limited to the main alarm directory that also skips the lookup for a blank file
     * name. Without that guard, new File(dir, "") would name the directory itself, which exists
     * and would be returned as the path.
     */
    public static Map<String, String> resolveCachedPathSimple(String remoteUrl,
                                                              String localFileName, boolean resolveFromUrl) {

        String dir = FileUtils.alarmDir();

        String fileName = localFileName;
        if (resolveFromUrl) {
            fileName = getFileNameWithoutExt(remoteUrl);
        }

        Map<String, String> retMap = new HashMap<String, String>();

        if (!isBlank(fileName)) {
            if (ImageFileUtils.isStorageAvailable()) {
                File file = new File(dir, fileName);
                if (file.exists()) {
                    retMap.put("path", file.getAbsolutePath());
                    retMap.put("fromLoc", "1");
                    return retMap;
                }
            }
        }

        retMap.put("path", remoteUrl);
        retMap.put("fromLoc", "0");

        if ("-1".equals(localFileName)) {
            retMap.put("fromLoc", "1");
        }
        return retMap;
    }


    /**
     * Builds the text for the time left until alarmTime, split into whole days, hours and minutes.
     * For 1 day 2 h 5 min the difference is 93,900,000 ms: 1565 total minutes and 26 total hours,
     * giving minutes 5, days 1 and hours 2. Seconds are discarded, so a 59-second gap shows no
     * units at all.
     */
    public static String formatRemainingTime(Context context, long alarmTime, Alarm alarm) {
        long diff = alarmTime - System.currentTimeMillis();

        long totalMinutes = diff / (1000 * 60);
        long totalHours = totalMinutes / 60;

        long minutes = totalMinutes % 60;
        long days = totalHours / 24;
        long hours = totalHours % 24;

        // A unit equal to zero becomes an empty string, and exactly one uses the singular
        // resource, so the format strings can join the three parts without stray words.
        String daysStr = days == 0 ? "" : days == 1 ? context.getString(R.string.day)
                : context.getString(R.string.days, Long.toString(days));

        String minutesStr = minutes == 0 ? "" :
                minutes == 1 ? context.getString(R.string.minute) : context.getString(R.string.minutes,
                        Long.toString(minutes));

        String hoursStr = hours == 0 ? "" :
                hours == 1 ? context.getString(R.string.hour) : context.getString(R.string.hours,
                        Long.toString(hours));

        // Encodes which units are present as a bitmask (days 1, hours 2, minutes 4) and uses it as
        // the index into alarm_set. With all three present the index is 7, so the array needs
        // eight entries, one per combination.
        int fmtId = (days > 0 ? 1 : 0) | (hours > 0 ? 1 << 1 : 0) | (minutes > 0 ? 1 << 2 : 0);
        String[] formatStr = context.getResources().getStringArray(R.array.alarm_set);
        String[] formatStrCustom = context.getResources().getStringArray(R.array.alarm_set_custom);
        // Sex 1 picks the "he" word, 0 the "she" word, and any other value shows both as he(she).
        // The chosen word fills the fourth placeholder of the format.
        int combSex = alarm.sex;

        String sex = context.getResources().getString(R.string.sex_he);
        String sex2 = context.getResources().getString(R.string.sex_she);

        String sexf = sex;
        if(combSex == 1) {
            sexf = sex;
        } else if(combSex == 0) {
            sexf = sex2;
        } else {
            sexf = sex + "(" + sex2 + ")";
        }
        String text = "";
        // Ring code 1 uses the bitmask format. Codes 4 and 5 build a sentence from fixed prefix
        // and suffix strings, or a dedicated message when all three units are empty. Every other
        // code yields an empty string.
        if(alarm.ringCode == 1) {
            text = String.format(formatStr[fmtId], daysStr, hoursStr, minutesStr, sexf);
        } else if(alarm.ringCode == 4) {
            String alsoStr = context.getResources().getString(R.string.also);
            String collectStr = context.getResources().getString(R.string.custom_collect);

            if(daysStr.equals("") && hoursStr.equals("") && minutesStr.equals("")) {
                text = context.getResources().getString(R.string.custom_collect_toast);
            } else {
                text = alsoStr + daysStr + hoursStr + minutesStr + collectStr;
            }
        }else if(alarm.ringCode == 5) {
            String alsoStr = context.getResources().getString(R.string.also);
            String collectStr = context.getResources().getString(R.string.custom_couple);

            if(daysStr.equals("") && hoursStr.equals("") && minutesStr.equals("")) {
                text = context.getResources().getString(R.string.custom_couple_toast);
            } else {
                text = alsoStr + daysStr + hoursStr + minutesStr + collectStr;
            }
        }
        return text;
    }


    /**
     * A value of at least 16 characters keeps only its first 10; shorter strings and null pass
     * through unchanged.
     */
    public static String truncateDate(String date) {
        if (date != null && date.length() >= 16) {
            return date.substring(0, 10);
        }
        return date;
    }

    /**
     * Reads the third "_"-separated part as the version and requires it to be strictly greater
     * than "4.0". "a_b_4.1" passes; "a_b_4.0" and strings with fewer than three parts do not.
     */
    public static boolean isSupportedVersion(String appVersion) {
        boolean support = false;
        if (!isBlank(appVersion)) {
            String[] version = appVersion.split("_");
            if (version.length >= 3) {
                String updateVersion = version[2];
                if (!isBlank(updateVersion)) {
                    if (compareVersions(updateVersion, "4.0") > 0) {
                        support = true;
                    }
                }
            }
        }
        return support;
    }

    /**
     * Walks dot-separated segments pairwise, comparing them as integers when both are at most four
     * digit characters and as strings otherwise, and returns 1, -1 or 0 at the first difference.
     * When the shared segments are equal, the whole strings decide, so "4.0.1" beats "4.0" because
     * it extends the same prefix. Blank input on either side reports equality.
     */
    public static int compareVersions(String a, String b) {
        int cv = 0;

        if (isBlank(a) || isBlank(b)) {
            return 0;
        }

        String[] avs = a.split("\\.");
        String[] bvs = b.split("\\.");
        int min = avs.length >= bvs.length ? bvs.length : avs.length;
        for (int i = 0; i < min; i++) {
            String s1 = avs[i];
            String s2 = bvs[i];
            // The four-character limit keeps Integer.parseInt within int range. Longer or
            // non-digit segments fall back to lexical order, where "10" sorts before "9".
            if (s1.length() <= 4 && s2.length() <= 4 && isNumeric(s1) && isNumeric(s2)) {
                int v1 = Integer.parseInt(s1);
                int v2 = Integer.parseInt(s2);
                if (v1 > v2) {
                    return 1;
                } else if (v1 < v2) {
                    return -1;
                }
            } else {
                return s1.compareTo(s2) > 0 ? 1 : (s1.compareTo(s2) < 0 ? -1 : 0);
            }
        }

        return a.compareTo(b) > 0 ? 1 : (a.compareTo(b) < 0 ? -1 : 0);
    }

    /**
     * Accepts only ASCII digits. Because the quantifier is *, it also returns true for the empty
     * string.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Refreshes the cached position at most once every five minutes, measured against the
     * "lation_time" preference written by saveLocation. Returns false when throttled and true when
     * a refresh was attempted, even if no position was found. The stored coordinates are cleared
     * first, so a failed attempt leaves them empty rather than stale.
     */
    public static boolean refreshLocation(Context context) {
        boolean need = false;

        MyApplication mApp = MyApplication.getInstance();
        long now = mApp.getCurrentTime();
        long latestTime = PreferenceHelper.getLong2("lation_time", 0);
        if (now - latestTime <= 5*60*1000) {
            return need;
        }

        need = true;
        mApp.setLongitude("");
        mApp.setLatitude("");

        // The manager is created once and reused by getBestLastLocation and stopLocationUpdates.
        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        Location location = null;
        // Network positioning is tried first. It registers the shared updater for network updates
        // every second and uses the provider's last known fix immediately if there is one.
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                    1000, 0, LocationUpdater.getInstance(context));
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        // GPS is consulted only when the network gave nothing. It tries the best enabled provider
        // under low-power criteria first, then the GPS provider's own last fix.
        if (location == null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            location = getBestLastLocation(context);

            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        }
        saveLocation(location, context);
        return need;
    }

    /**
     * Null locations are ignored, and a fix with either coordinate equal to 1 is not stored.
     * Otherwise both coordinates are saved on the application as strings and the time is recorded,
     * which restarts the five-minute throttle in refreshLocation.
     */
    public static void saveLocation(Location location, Context context) {
        if (location != null) {
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            if (longitude != 1 && latitude != 1) {
                MyApplication mApp = MyApplication.getInstance();
                mApp.setLongitude(String.valueOf(longitude));
                mApp.setLatitude(String.valueOf(latitude));
                PreferenceHelper.putLong("lation_time", mApp.getCurrentTime());
            }
        }
    }

    /**
     * Unregisters the shared updater. If refreshLocation never ran, the manager is still null and
     * nothing happens.
     */
    public static void stopLocationUpdates(Context context) {
        if (locationManager != null) {
            locationManager.removeUpdates(LocationUpdater.getInstance(context));
        }
    }

    /**
     * Picks the best enabled provider for fine accuracy with low power and no cost, and reads its
     * last fix. It also registers the shared updater for GPS updates every second, and returns
     * null when no provider matches.
     */
    private static Location getBestLastLocation(Context context) {
        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setSpeedRequired(false);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        String providerName = locationManager.getBestProvider(criteria, true);
        Location location = null;
        if (providerName != null) {
            location = locationManager.getLastKnownLocation(providerName);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    1000, 0, LocationUpdater.getInstance(context));
        }
        return location;
    }

    /**
     * Overrides the resources' locale according to ShareConfig.defaultPlatform: 1 means simplified
     * Chinese and 2 means English. Any other value keeps the current locale but still re-applies
     * the configuration. Only the resources of the given context are affected.
     */
    public static void applyAppLocale(Context context) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration(); // 获取设置对象
        DisplayMetrics dm = resources.getDisplayMetrics(); // 获取屏幕参数：分辨率，宽高等
        if (ShareConfig.defaultPlatform == 1) {
            config.locale = Locale.SIMPLIFIED_CHINESE; //简体中文
        } else if (ShareConfig.defaultPlatform == 2) {
            config.locale = Locale.ENGLISH;

        }
        resources.updateConfiguration(config, dm);
    }

    /**
     * Returns "1" when notifications are allowed, "0" when they are not and the disturb id is
     * "mute", and "2" for every other disallowed case.
     */
    public static String getNotifyFlag(String disturbId, boolean allowNotify) {
        String flag = "2";
        if (allowNotify) {
            flag = "1";
        } else {
           if ("mute".equals(disturbId)) {
               flag = "0";
           }
        }
        return flag;
    }

    /**
     * True only for the flag "1".
     */
    public static boolean isFlagOn(String disturbId, String flag) {
        return "1".equals(flag);
    }

    /**
     * Builds the four-page emoji picker inside emojiLayout. Each page is a GridView filled from
     * one Emoticons icon array through a SimpleAdapter that binds the "image" value into
     * R.id.vpimage, and each page gets its own click listener that writes into inputView. The
     * page-change listener drives the four dot indicators, so the page count and the number of
     * dots must stay equal.
     */
    public static void setupEmojiPager(Context context,
                                       RelativeLayout emojiLayout, EditText inputView) {
        ViewPager pager = (ViewPager)emojiLayout.findViewById(R.id.viewpager);
        ImageView pointer0 = (ImageView)emojiLayout.findViewById(R.id.page0_select);
        ImageView pointer1 = (ImageView)emojiLayout.findViewById(R.id.page1_select);
        ImageView pointer2 = (ImageView)emojiLayout.findViewById(R.id.page2_select);
        ImageView pointer3 = (ImageView)emojiLayout.findViewById(R.id.page3_select);

        LayoutInflater inflater = LayoutInflater.from(context);
        ArrayList<View> view = new ArrayList<View>();

        GridView gv1 = (GridView) inflater.inflate(R.layout.biaoqing_gridview_first, null);
        GridView gv2 = (GridView) inflater.inflate(R.layout.biaoqing_gridview_second, null);
        GridView gv3 = (GridView) inflater.inflate(R.layout.biaoqing_gridview_first, null);
        GridView gv4 = (GridView) inflater.inflate(R.layout.biaoqing_gridview_second, null);

        List<Map<String, Object>> listItem1 = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < Emoticons.icons1.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", Emoticons.icons1[i]);
            listItem1.add(map);
        }
        SimpleAdapter saImageItems1 = new SimpleAdapter(context, listItem1,
                R.layout.singleexpression, new String[] { "image" },
                new int[] { R.id.vpimage });
        view.add(gv1);
        gv1.setAdapter(saImageItems1);
        gv1.setOnItemClickListener(new PickerItemClickListener(context, inputView));

        List<Map<String, Object>> listItem2 = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < Emoticons.icons2.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", Emoticons.icons2[i]);
            listItem2.add(map);
        }
        SimpleAdapter saImageItems2 = new SimpleAdapter(context, listItem2,
                R.layout.singleexpression, new String[] { "image" },
                new int[] { R.id.vpimage });
        view.add(gv2);
        gv2.setAdapter(saImageItems2);
        gv2.setOnItemClickListener(new FirstOptionItemListener(context, inputView));

        List<Map<String, Object>> listItem3 = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < Emoticons.icons3.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", Emoticons.icons3[i]);
            listItem3.add(map);
        }
        SimpleAdapter saImageItems3 = new SimpleAdapter(context, listItem3,
                R.layout.singleexpression, new String[] { "image" },
                new int[] { R.id.vpimage });
        view.add(gv3);
        gv3.setAdapter(saImageItems3);
        gv3.setOnItemClickListener(new SecondOptionItemListener(context, inputView));

        List<Map<String, Object>> listItem4 = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < Emoticons.icons4.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", Emoticons.icons4[i]);
            listItem4.add(map);
        }
        // pad the last page to 18 cells; the last cell holds the delete icon
        for (int i = Emoticons.icons4.length; i < 18; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            // Index 17 is the delete code handled by insertEmoticon. The empty maps before it bind
            // no image and show as blank cells. When icons4 already has 18 or more entries,
            // neither padding nor the delete icon is added.
            if (i == 17) {
                map.put("image", R.drawable.f100);
            }
            listItem4.add(map);
        }
        SimpleAdapter saImageItems4 = new SimpleAdapter(context, listItem4,
                R.layout.singleexpression, new String[] { "image" },
                new int[] { R.id.vpimage });
        view.add(gv4);
        gv4.setAdapter(saImageItems4);
        gv4.setOnItemClickListener(new ThirdOptionItemListener(context, inputView));

        // The order of the view list sets the page order, so the listeners and icon arrays above
        // stay aligned with the dots.
        pager.setAdapter(new EmojiPagerAdapter(view));
        pager.setOnPageChangeListener(new DotIndicatorListener(
                context, pointer0, pointer1, pointer2, pointer3));
    }


    /**
     * Uses the focused view's window token; with no focused view the call is skipped and the
     * keyboard stays as it is.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline the
     * request.
     */
    public static void showKeyboard(Activity activity, View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Appends the share id to the id URL, and adds "&wx=1" when fromWx is set.
     */
    public static String buildShareUrl(boolean fromWx, String shareId) {
        return fromWx ? getShareIdUrl() + shareId + "&wx=1" : getShareIdUrl() + shareId;
    }

    /**
     * Uses a fixed host independent of the configured share URL; uid and aid are appended without
     * URL encoding.
     */
    public static String buildXhShareUrl(String uid, String aid) {
        String url = "http://share.alarmclock.example/xh/index.php?uid=" + uid + "&aid=" + aid;
        return url;
    }

    /**
     * Matches ASCII letters only; the empty string also matches, and null throws.
     */
    public static boolean isLettersOnly(String str) {
        return str.matches("^[a-zA-Z]*");
    }

    /**
     * True when at least one character falls in the basic CJK Unified Ideographs block; find()
     * searches rather than requiring the whole string to match.
     */
    public static boolean containsChinese(String persName) {
        Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5]+");
        Matcher matcher = pattern.matcher(persName);
        return matcher.find();
    }

    /**
     * Debounce guard with a fixed one-second window. The first call after start-up always passes
     * because lastCallTime begins at 0. Calls reported as repeats do not move the timestamp, so
     * the window counts from the last accepted call: calls at 0 ms, 500 ms and 1200 ms give false,
     * true, false. Math.abs keeps a clock moved backwards from producing a negative gap.
     */
    public static synchronized boolean isRapidRepeat() {
        boolean repeat = false;
        long currentTime = System.currentTimeMillis();
        long lapse = Math.abs(currentTime - lastCallTime);
        if (lapse < 1000) {
            repeat = true;
        } else {
            lastCallTime = currentTime;
        }
        return repeat;
    }

    /**
     * Same guard with a caller-chosen window in milliseconds. It shares lastCallTime with
     * isRapidRepeat, so a call accepted by one also restarts the window of the other. Both methods
     * are synchronized on the class, so the read and update of the timestamp cannot interleave.
     */
    public static synchronized boolean isRepeatWithinInterval(int interval) {
        boolean repeat = false;
        long currentTime = System.currentTimeMillis();
        long lapse = Math.abs(currentTime - lastCallTime);
        if (lapse < interval) {
            repeat = true;
        } else {
            lastCallTime = currentTime;
        }
        return repeat;
    }

    /**
     * Decodes a raw resource as RGB_565, which uses two bytes per pixel instead of four and drops
     * alpha.
     */
    public static Bitmap decodeResourceBitmap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }

    /**
     * Produces the notification line for the first unread comment. The sender is shown by remark,
     * or by nickname when the remark is blank, followed by a suffix per type: "1" adds the comment
     * string and the content, "2" the praise string, "3" the at string. Unknown types give "".
     * When the unread list is empty but the unread count is positive, a generic timeout message is
     * returned instead.
     */
    public static String getCommentNotification(Context context) {
        DbManager dbMan = DbManager.getInstance(context);
        List<CircleMessage> commentList = dbMan.getUnreadComments();
        if (commentList == null || commentList.size() == 0) {
            if (dbMan.getUnreadCommentCount() > 0) {
                return context.getResources().getString(R.string.comment_unread_timeout);
            } else {
                return "";
            }
        }

        CircleMessage circle = commentList.get(0);
        if (circle == null) {
            return "";
        }
        String commentType = circle.getCommentType();
        String nickName = circle.getRemark();
        if (isBlank(nickName)) {
            nickName = circle.getNickNm();
        }

        String commentStr = nickName;
        String text;
        if ("1".equals(commentType)) {
            text = context.getResources().getString(R.string.oneday_notification_comment);
            commentStr += text + circle.getContent();
        } else if ("2".equals(commentType)) {
            text = context.getResources().getString(R.string.oneday_notification_praise);
            commentStr += text;
        } else if ("3".equals(commentType)) {
            text = context.getResources().getString(R.string.oneday_notification_at);
            commentStr += text;
        } else {
            commentStr = "";
        }
        return commentStr;
    }

    /**
     * Reads the cached user first and calls the server only when the user is missing or has a
     * blank nickname. The request passes the current user's id and session plus the requested id
     * as the target. The fetched object gets the requested id set on it, and null is returned when
     * both sources give nothing.
     */
    public static UserSimple loadUserSimple(Context context, String userId) {
        DbManager dbMan = DbManager.getInstance(context);
        UserSimple user = dbMan.getUserSimple(userId);
        if (user == null || isBlank(user.getNickNm())) {
            MyApplication mApp = MyApplication.getInstance();
            StateBean stateBean = new StateBean();
            SessionBean session = new SessionBean();
            session.setUserId(mApp.getUserId());
            session.setSession(mApp.getSession());
            session.setCoreUser(userId);
            user = ApiClient.getInstance().getUserSimple(session, stateBean);
            if (user != null) {
                user.setUserId(userId);
            }
        }
        return user;
    }

    /**
     * Stores whatever loadUserSimple produced, including a freshly fetched copy, so the next
     * lookup can be served locally.
     */
    public static void refreshUserSimple(Context context, String userId) {
        UserSimple user = loadUserSimple(context, userId);
        DbManager dbMan = DbManager.getInstance(context);
        dbMan.saveUserSimple(user);
    }

    /**
     * Copies the whole source with FileChannel.transferTo, starting at offset 0. Errors are logged
     * and not rethrown, so a failure can leave dst missing or partly written with no signal to the
     * caller. All four handles are closed in finally, each only if it was opened.
     */
    public static void copyFile(File src, File dst) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel in = null;
        FileChannel out = null;
        try {
            fis = new FileInputStream(src);
            fos = new FileOutputStream(dst);

            in = fis.getChannel();
            out = fos.getChannel();
            in.transferTo(0, in.size(), out);

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (in != null) {
                    in.close();
                }
                if (fos != null) {
                    fos.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads a per-day counter stored as "<date>_<count>". The default value already carries
     * today's date and 0, so a missing key reads 0, and a value saved on another day also reads 0.
     * useSyncTime chooses the application clock over the device clock. The format relies on the
     * formatted date containing no underscore.
     */
    public static int getDailyCounter(String key, boolean useSyncTime) {
        int currentCnt = 0;
        long currTime = System.currentTimeMillis();
        if (useSyncTime) {
            MyApplication mApp = MyApplication.getInstance();
            currTime = mApp.getCurrentTime();
        }
        String currDate = TimeUtils.formatDate(currTime);

        String shareStr = PreferenceHelper.getString2(key, currDate + "_" + 0);
        String[] shareArr = shareStr.split("_");
        String sharedDate = shareArr[0];
        // A record from another day is only ignored here, not reset; incrementDailyCounter and
        // setTodayCount are what rewrite it.
        if (sharedDate.equals(currDate)) {
            currentCnt = parseIntSafe(shareArr[1]);
        }
        return currentCnt;
    }

    /**
     * Increments the same "<date>_<count>" record. On the same day "D_3" becomes "D_4"; a record
     * from another day, or none at all, restarts at "D_1".
     */
    public static void incrementDailyCounter(String key, boolean useSyncTime) {
        long currTime = System.currentTimeMillis();
        if (useSyncTime) {
            MyApplication mApp = MyApplication.getInstance();
            currTime = mApp.getCurrentTime();
        }
        String currDate = TimeUtils.formatDate(currTime);

        int shareCnt = 0;
        String shareStr = PreferenceHelper.getString2(key, currDate + "_" + 0);
        String[] shareArr = shareStr.split("_");
        String sharedDate = shareArr[0];
        if (currDate.equals(sharedDate)) {
            shareCnt = parseIntSafe(shareArr[1]);
            ++shareCnt;
            shareStr = currDate + "_" + shareCnt;
            PreferenceHelper.putString(key, shareStr);
        } else {
            shareStr = currDate + "_" + 1;
            PreferenceHelper.putString(key, shareStr);
        }
    }

    /**
     * Device-clock version of getDailyCounter; returns 0 when the stored date is not today.
     */
    public static int getTodayCount(String key) {
        int currentCnt = 0;
        long currTime = System.currentTimeMillis();
        String currDate = TimeUtils.formatDate(currTime);

        String shareStr = PreferenceHelper.getString2(key, currDate + "_" + 0);
        String[] shareArr = shareStr.split("_");
        String sharedDate = shareArr[0];
        if (sharedDate.equals(currDate)) {
            currentCnt = parseIntSafe(shareArr[1]);
        }
        return currentCnt;
    }

    /**
     * Overwrites the record with today's date and the given count, discarding any earlier value.
     */
    public static void setTodayCount(String key, int currentCount) {
        long currTime = System.currentTimeMillis();
        String currDate = TimeUtils.formatDate(currTime);
        String countStr = currDate + "_" + currentCount;
        PreferenceHelper.putString(key, countStr);
    }

    /**
     * Without a friend or a created alarm, only a share-failure broadcast with share_result 0 is
     * sent. Otherwise the friend's ids and the alarm type are packed as a sparse JSON payload with
     * message type "1", addressed to the friend's bare JID, and handed to XmppManager together
     * with the created alarm.
     */
    public static void sendAlarmShareMessage(Context context, AlarmShareFriend shareFriend, WakeUpBean createdBean) {
        if (shareFriend == null || createdBean == null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction("android.intent.action.xmpp.shareringtone");
            shareIntent.putExtra("share_result", 0); //分享闹钟失败
            context.sendBroadcast(shareIntent);
        } else {
            ResChatBean res = new ResChatBean();
            res.setUserId(shareFriend.getUserId());
            res.setAlarmId(shareFriend.getAlarmId());
            res.setAlarmType(shareFriend.getAlarmType());
            res.setOpenId(shareFriend.getOpenId());
            res.setMessagetype("1");
            String content = toJsonObject(res).toString();
            ChatMessage message = ChatMessageFactory.createShareRingtoneMessage(
                    ClockHelper.normalizeJid(shareFriend.getToUserId()),
                    content, shareFriend.getPhoto(), shareFriend.getNickName(), 0L);
            XmppManager.getInstance().sendShareRingtone(message, true, createdBean);

            if ("alarm!switch@xmpp:time-error".equals(content)) {
                DbManager dbMan = DbManager.getInstance(context);
                dbMan.handleTimeError();
            }
        }
    }

    /**
     * Fetches details for one user and stores every returned record under the given flag; nothing
     * is written when the call returns null or an empty list.
     */
    public static void refreshFriendDetails(Context context, String taId, String flag) {
        List<String> taIds = new ArrayList<String>();
        taIds.add(taId);
        StateBean stat = new StateBean();
        List<UserDetailBean> users = ApiClient.getInstance().getUserDetails(taIds, stat);
        if (users != null && !users.isEmpty()) {
            DbManager dbMan = DbManager.getInstance(context);
            for (UserDetailBean user : users) {
                dbMan.saveUserDetail(user, flag);
            }
        }
    }

    /**
     * Refreshes all stored users of the given type under flag in one request. A blank flag or no
     * stored ids skips the request.
     */
    public static void refreshUserDetailsByType(int userType, String flag) {
        if (isBlank(flag)) {
            return;
        }
        MyApplication mApp = MyApplication.getInstance();
        Context context = mApp.getApplicationContext();
        DbManager dbMan = DbManager.getInstance(context);
        List<String> taIds = dbMan.getUserIds(flag, userType);
        if (taIds != null && !taIds.isEmpty()) {
            StateBean stat = new StateBean();
            List<UserDetailBean> users = ApiClient.getInstance().getUserDetails(taIds, stat);
            if (users != null && !users.isEmpty()) {
                for(UserDetailBean user : users) {
                    dbMan.saveUserDetail(user, flag);
                }
            }
        }
    }

    /**
     * These refresh broadcasts carry no extras and name no package, so every receiver registered
     * for the action is notified.
     */
    public static void sendPrivateLetterRefresh() {
        MyApplication mApp = MyApplication.getInstance();
        Context context = mApp.getApplicationContext();
        Intent intent = new Intent();
        intent.setAction("action.refreshPrivateLetter");
        context.sendBroadcast(intent);
    }

    public static void sendFindRefresh() {
        MyApplication mApp = MyApplication.getInstance();
        Context context = mApp.getApplicationContext();
        Intent intent = new Intent();
        intent.setAction("android.intent.action.refresh.find");
        context.sendBroadcast(intent);
    }

    public static void sendScoreRefresh() {
        MyApplication mApp = MyApplication.getInstance();
        Context context = mApp.getApplicationContext();
        Intent intent = new Intent();
        intent.setAction("android.intent.action.refresh.score");
        context.sendBroadcast(intent);
    }

    public static void sendWalletRefresh() {
        MyApplication mApp = MyApplication.getInstance();
        Context context = mApp.getApplicationContext();
        Intent intent = new Intent();
        intent.setAction("com.veldalin.clock.action.refresh_wallet");
        context.sendBroadcast(intent);
    }

    public static void sendFindBannerRefresh() {
        MyApplication mApp = MyApplication.getInstance();
        Context context = mApp.getApplicationContext();
        Intent intent = new Intent();
        intent.setAction("com.veldalin.clock.action.find.banner");
        context.sendBroadcast(intent);
    }

    public static void sendWalletErrorBroadcast() {
        MyApplication mApp = MyApplication.getInstance();
        Context context = mApp.getApplicationContext();
        Intent intent = new Intent();
        intent.setAction("com.veldalin.clock.action.refresh_wallet_error");
        context.sendBroadcast(intent);
    }

    public static void sendWithdrawalBindWxBroadcast() {
        MyApplication mApp = MyApplication.getInstance();
        Context context = mApp.getApplicationContext();
        Intent intent = new Intent();
        intent.setAction("com.veldalin.clock.action.withdrawal_bindwx");
        context.sendBroadcast(intent);
    }

    /**
     * Limits delivery to this app's package and carries the auth bean as an extra under
     * "auth_bean".
     */
    public static void sendAuthBroadcast(AuthBean authBean) {
        MyApplication mApp = MyApplication.getInstance();
        Context context = mApp.getApplicationContext();
        Intent intent = new Intent();
        intent.setAction("android.intent.action.user.auth");
        intent.setPackage(context.getPackageName());
        intent.putExtra("auth_bean", authBean);
        context.sendBroadcast(intent);
    }

    /**
     * Blocks the calling thread while it reads the geocoder response line by line, joining the
     * lines without separators. A coordinate within 1e-6 of zero on either axis skips the request.
     * Failures are logged and whatever was read is returned, possibly empty.
     */
    public static StringBuffer fetchGeocodeResponse(double longitude, double latitude) {
        StringBuffer buffer = new StringBuffer();
        if (isNonZero(longitude) && isNonZero(latitude)) {
            String url = buildGeocoderUrl(latitude, longitude);
            try {
                URL postUrl = new URL(url);
                InputStream is = postUrl.openStream();

                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return buffer;
    }

    /**
     * Treats anything within one millionth of zero as zero, which absorbs floating-point noise in
     * coordinates.
     */
    public static boolean isNonZero(double value) {
        return Math.abs(value) > 0.000001;
    }

    /**
     * Blank input counts as 0, and results within 1e-6 of zero are snapped to exactly 0; malformed
     * text still throws.
     */
    public static double parseDoubleOrZero(String data) {
        String str = data;
        if (data == null || "".equals(data.trim())) {
            str = "0";
        }
        double dData = Double.parseDouble(str);
        if (Math.abs(dData) <= 0.000001) {
            dData = 0;
        }
        return dData;
    }

    /**
     * Created on first use by the location methods and kept for the life of the process, so
     * updates can later be removed from the same instance.
     */
    private static LocationManager locationManager;
    /**
     * Time of the last call accepted by isRapidRepeat or isRepeatWithinInterval; 0 until the first
     * accepted call.
     */
    private static long lastCallTime;

    /**
     * Reads from the preference store that is not cleared with other settings. A blank value gives
     * 0; a non-numeric value throws.
     */
    public static int getStoredVersionCode() {
        String verCode = PreferenceHelper.getNotClearString("versionCode", "");
        int storedCode;
        if (isBlank(verCode)) {
            storedCode = 0;
        } else {
            storedCode = Integer.parseInt(verCode);
        }
        return storedCode;
    }

    /**
     * Round-trips the alarm JSON through Gson to set its upload state: result 1 stores 5 and
     * anything else stores 4. Blank input returns "" rather than the original text.
     */
    public static String markAlarmUploadState(String alarmJson, int result) {
        String ret = "";
        if (!isBlank(alarmJson)) {
            Type type = new AlarmResTypeToken().getType();
            AlarmRes alarm = new Gson().fromJson(alarmJson, type);
            if (result == 1) {
                alarm.setUploadState(5);
            } else {
                alarm.setUploadState(4);
            }
            ret = new Gson().toJson(alarm, type);
        }
        return ret;
    }

    /**
     * Same round trip with a caller-chosen state. Blank input is returned unchanged, and a body
     * that parses to null is serialized back without a state change.
     */
    public static String setAlarmUploadState(String alarmJson, int state) {
        if (!isBlank(alarmJson)) {
            Type type = new AlarmResTypeTokenAlt().getType();
            AlarmRes alarm = new Gson().fromJson(alarmJson, type);
            if (alarm != null) {
                alarm.setUploadState(state);
            }
            alarmJson = new Gson().toJson(alarm, type);
        }
        return alarmJson;
    }

    /**
     * Divides the screen width by 720 to get a rate: on a 1080-pixel screen the rate is 1.5, so
     * 100 becomes 150, truncated toward zero. When the screen width is unknown (0 or less), the
     * value is returned unchanged.
     */
    public static int scalePixelWidth(int width) {
        int newWidth;
        MyApplication mApp = MyApplication.getInstance();
        float currWidth = mApp.getScreenWidth();
        if (currWidth <= 0) {
            newWidth = width;
        } else {
            // values are designed for a 720px wide screen
            float currRate = currWidth / 720f;
            int currValue = (int) (width * currRate);
            newWidth = currValue;
            AppLogger.logDebug("test_log1", "getDisplayPixelWidth : currRate = "
                    + currRate + ", value = " + width
                    + ", currValue = " + currValue);
        }
        return newWidth;
    }

    /**
     * Requests the share-app score at most once ever, through AddScoreTask. updateScoreInfo sets
     * score_share_app_flag to 1 after a successful award, and from then on this call does nothing.
     */
    public static void addScoreForShareApp(Context context) {
        int shareAppFlag = PreferenceHelper.getInt2("score_share_app_flag", 0);
        AppLogger.logDebug("test_log1", "Score : addScoreShareApp : shareAppFlag = " + shareAppFlag);
        if (shareAppFlag < 1) {
            UserScoreBean score = new UserScoreBean();
            score.setScene(UserScoreBean.SCENE_SHARE_APP);
            AddScoreTask task = new AddScoreTask(context, score);
            task.execute();
        }
    }

    /**
     * Once-per-day variant: the flag is a daily counter that updateScoreInfo sets to 1. The first
     * share each day triggers the task; later shares that day do not.
     */
    public static void addScoreForShareRingtone(Context context) {
        int shareRingtoneTodayFlag = ClockHelper.getTodayCount("score_share_ringtone_flag");
        AppLogger.logDebug("test_log1", "Score : addScoreShareRingtone : shareRingtoneTodayFlag = " + shareRingtoneTodayFlag);
        if (shareRingtoneTodayFlag < 1) {
            UserScoreBean score = new UserScoreBean();
            score.setScene(UserScoreBean.SCENE_SHARE_RINGTONE);
            AddScoreTask task = new AddScoreTask(context, score);
            task.execute();
        }
    }

    /**
     * Tiers by count: up to 5 gives 10, 6 to 30 gives 20, 31 to 100 gives 30 and above 100 gives
     * 50. Zero and negative counts fall in the first tier. Inside the window checked below, 40
     * counts score "60". The result is returned as a string.
     */
    public static String calcScoreForCount(int count) {
        int score = 10;
        if (count > 5 && count <= 30) {
            score = 20;
        } else if (count > 30 && count <= 100) {
            score = 30;
        } else if (count > 100) {
            score = 50;
        }

        // scores are doubled during this period
        boolean activityTime = TimeUtils.isNowBetween("2016-02-07 00:00:00", "2016-02-13 23:59:59");
        if (activityTime) {
            score *= 2;
        }

        return "" + score;
    }

    /**
     * Applies a server score reply. A refresh flag of "1" stores the new total and broadcasts a
     * score refresh. A positive count is stored under the key and, for the two share keys, also
     * sets the flag that stops addScoreForShareApp or addScoreForShareRingtone from asking again.
     */
    public static void updateScoreInfo(String keyStr, String scoreStr, String cntStr, String refreshStr) {
        AppLogger.logDebug("test_log1",  "Score : updateScoreInfo : key = " + keyStr +
                ", score = " + scoreStr + ", cnt = " + cntStr);
        MyApplication mApp = MyApplication.getInstance();
        if ("1".equals(refreshStr)) {
            mApp.setScoreTotal(scoreStr);
            ClockHelper.sendScoreRefresh();
        }
        int count = parseIntSafe(cntStr);
        if (count > 0) {
            PreferenceHelper.putInt(keyStr, count);
            if ("score_share_app".equals(keyStr)) {
                PreferenceHelper.putInt("score_share_app_flag", 1);
            } else if ("score_share_ringtone".equals(keyStr)) {
                ClockHelper.setTodayCount("score_share_ringtone_flag", 1);
            }
        }
    }

    /**
     * Inserts the fixed wake-up conversation entry into the current user's message table when it
     * is missing. The same id is used for the existence check and the insert, so repeated calls
     * add nothing.
     */
    public static void ensureWakeUpMessage() {
        MyApplication mApp = MyApplication.getInstance();
        Context context = mApp.getApplicationContext();
        DbManager dbMan = DbManager.getInstance(context);
        String flag = "message_" + mApp.getUserId();
        boolean checkResult = dbMan.containsMessage("13", flag);
        if (!checkResult) {
            MessageBean msgBean = new MessageBean();
            msgBean.setTaid("13");
            msgBean.setNickName(context.getResources().getString(R.string.wake_up_me));
            msgBean.setTime("" + mApp.getCurrentTime());
            msgBean.setLastmsg(context.getResources().getString(R.string.who_wake_up_me_default));
            msgBean.setType(4);
            msgBean.setMsgFlag(9);
            dbMan.insertMessage(msgBean, "13");
        }
    }

    /**
     * Same check-then-insert for the follow conversation, starting with zero unread.
     */
    public static void ensureFollowMessage() {
        MyApplication mApp = MyApplication.getInstance();
        Context context = mApp.getApplicationContext();
        DbManager dbMan = DbManager.getInstance(context);
        String flag = "message_" + mApp.getUserId();

        boolean msgContained = dbMan.containsMessage("10", flag);
        if (!msgContained) {
            MessageBean msgBean = new MessageBean();
            msgBean.setTaid("10");
            msgBean.setNickName(context.getString(R.string.peoplefollow));
            msgBean.setTime(""+mApp.getCurrentTime());
            msgBean.setUnread(0);
            msgBean.setLastmsg(context.getString(R.string.mysound_wakeup_default));
            msgBean.setType(3);
            msgBean.setMsgFlag(8);
            dbMan.insertMessage(msgBean, "10");
        }
    }

    /**
     * Same check-then-insert for the gift conversation; its time is left blank.
     */
    public static void ensureGiftMessage() {
        MyApplication mApp = MyApplication.getInstance();
        Context context = mApp.getApplicationContext();
        DbManager dbMan = DbManager.getInstance(context);
        String flag = "message_" + mApp.getUserId();

        boolean msgContained = dbMan.containsMessage("14", flag);
        if (!msgContained) {
            MessageBean msgBean = new MessageBean();
            msgBean.setTaid("14");
            msgBean.setNickName(context.getString(R.string.message_adapter_item_gift));
            msgBean.setTime("");
            msgBean.setUnread(0);
            msgBean.setLastmsg(context.getString(R.string.gift_receive_tips));
            msgBean.setType(6);
            msgBean.setMsgFlag(6);
            dbMan.insertMessage(msgBean, "14");
        }
    }

    /**
     * Reads couple state "1" and returns the cached user whose id is in its send field, or null
     * when no such state is stored.
     */
    public static UserSimple getCoupleUser(Context context) {
        DbManager dbMan = DbManager.getInstance(context);
        CoupleStateBean couple = dbMan.getCoupleState("1");
        if (couple != null) {
            String coupleId = couple.getSend();
            return dbMan.getUserSimple(coupleId);
        } else {
            return null;
        }
    }

    /**
     * Removes couple alarms and reschedules the next alert before touching the database. It then
     * removes the partner user while the couple state still exists, because the partner id is read
     * from that state, and only then clears all couple states.
     */
    public static void clearCoupleState(Context context) {
        DbManager dbMan = DbManager.getInstance(context);
        AlarmHelper.removeCoupleAlarms(context);
        AlarmHelper.setNextAlert(context);
        CoupleStateBean couple = dbMan.getCoupleState("1");
        if (couple != null) {
            dbMan.removeCoupleUser(couple.getSend());
        }
        dbMan.clearCoupleStates();
    }


    /**
     * NO_WRAP keeps encoded output on one line; the same flags are used for decoding so both
     * directions match.
     */
    private static int base64Flags = Base64.NO_WRAP;
    /**
     * Charset for both directions; encoding and decoding must agree for non-ASCII text to
     * round-trip.
     */
    private static String encoding = "UTF-8";

    private static String base64Encode(byte[] data) {
        String sdata = new String(Base64.encode(data, base64Flags));
        return sdata;
    }

    /**
     * A null source gives "" instead of throwing.
     */
    public static String encodeBase64String(String source) {
        String encored = "";
        try {
            encored = source == null ? "" : base64Encode(source.getBytes(encoding));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encored;
    }

    /**
     * Null input gives "". Otherwise the Base64 text is decoded and read back as UTF-8; malformed
     * Base64 makes Base64.decode throw IllegalArgumentException, which is not caught.
     */
    public static String decodeBase64String(String encoded) {
        String source = "";
        if (encoded == null) {
            source = "";
        } else {
            byte[] dbase64 = null;
            try {
                dbase64 = Base64.decode(encoded.getBytes(encoding), base64Flags);
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                source = new String(dbase64, encoding);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return source;
    }

    /**
     * Computes total*100/num floored to threshold decimal places: total 1, num 3 and threshold 2
     * give "33.33". A num of 0 returns "0" before BigDecimal.divide could throw.
     */
    public static String formatPercent(int total, int num, int threshold) {
        String result = "0";
        if (num == 0) {
            return result;
        }
        BigDecimal percentBd = new BigDecimal(total*100);
        BigDecimal thisTimes = new BigDecimal(num);
        result = percentBd.divide(thisTimes,threshold, BigDecimal.ROUND_FLOOR).toString();
        return result;
    }

    /**
     * Truncates toward zero at two decimals. new BigDecimal(double) keeps the exact binary value,
     * so 0.1 starts slightly above one tenth before truncation. A num2 of 0 throws
     * ArithmeticException.
     */
    public static BigDecimal divideDecimal(double num1,double num2) {
        BigDecimal divideNumBd = new BigDecimal(num1);
        BigDecimal dividerBd = new BigDecimal(num2);
        BigDecimal resultBd = divideNumBd.divide(dividerBd, 2, BigDecimal.ROUND_DOWN);
        return resultBd;
    }

    /**
     * Converts an amount in hundredths to a display string: "1250" becomes 12.50 and then "12.5",
     * and "100" becomes "1". Null gives ""; blank gives "0", since parseDoubleSafe returns 0 and
     * 0.00 trims to "0".
     */
    public static String formatMoneyString(String money) {
        String result = "";
        if (money != null) {
            double dMoney = parseDoubleSafe(money);
            BigDecimal bdMoney = divideDecimal(dMoney, 100);
            result = bdMoney.toString();
            result = trimTrailingZeros(result);
        }
        return result;
    }

    /**
     * Strips trailing zeros after the decimal point, and the point itself if no digits remain:
     * "3.10" gives "3.1" and "3.00" gives "3". Strings without a point, such as "300", are
     * returned unchanged, and null gives "".
     */
    public static String trimTrailingZeros(String money) {
        if (money == null) {
            return "";
        }
        String result = money;
        int loc = result.indexOf(".");
        if (loc != -1) {
            int iLength = result.length();
            String strStart = result.substring(0, loc);
            String strEnd = result.substring(loc+1, iLength);
            AppLogger.logDebug("test_log1",  "Withdrawal : getDecimalData : strStart = " + strStart + ", strEnd = " + strEnd);
            String strPoint = strEnd;
            // Walks backwards from the end while the last character is '0', shrinking the
            // fractional part one digit per step. It stops at the first non-zero digit or at the
            // point.
            while (iLength >= loc + 1) {
                String lastStr = result.substring(iLength-1, iLength);
                if ("0".equals(lastStr)) {
                    strEnd = result.substring(loc+1, iLength-1);
                    strPoint = strEnd;
                } else {
                    break;
                }
                --iLength;
            }
            AppLogger.logDebug("test_log1",  "Withdrawal : getDecimalData : strPoint = " + strPoint);
            if (isBlank(strPoint)) {
                result = strStart;
            } else {
                result = strStart + "." + strPoint;
            }
        }
        AppLogger.logDebug("test_log1",  "Withdrawal : getDecimalData : result = " + result);
        return result;
    }

    /**
     * Lays tags out as wrapped rows. Each tag is a button in its own padded LinearLayout, measured
     * without constraints, and appended to the current row while it fits the row width derived
     * from padding via scalePixelWidth. A row is added to grpImpress when the next tag overflows
     * it or when the last tag is placed.
     */
    public static void layoutImpressTags(Context context, List<ImpressRes> impRes,
                                         LinearLayout grpImpress, int padding, Handler handler) {
        LinearLayout ll = null;
        int subWidth = 0;
        int width = scalePixelWidth(padding);
        for (int i = 0; i < impRes.size(); i++) {
            ImpressRes tag = impRes.get(i);
            final LinearLayout ll2 = new LinearLayout(context);
            ll2.setPadding(0, 5, 10, 5);
            Button btnImpress = new Button(context);
            btnImpress.setBackgroundResource(R.drawable.impress_normal);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            String tagName = tag.getTag();
            SpannableString tagNameSp = new SpannableString(tagName);
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
            tagNameSp.setSpan(ass, 0,tagName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(tagNameSp);

            String cnt = tag.getTagCnt();
            int tagCnt = parseIntSafe(cnt);
            // Counts above 1 are appended in a smaller size, and counts above 9 show as "9+" to
            // keep the button narrow.
            if (tagCnt > 1) {
                if (tagCnt > 9) {
                    cnt = "9+";
                }
                SpannableString tagCntSp = new SpannableString(cnt);
                AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(10, true);
                tagCntSp.setSpan(ass2, 0,cnt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(" ").append(tagCntSp);
            }

            btnImpress.setSingleLine();
            btnImpress.setGravity(Gravity.CENTER_VERTICAL);
            btnImpress.setText(builder);
            btnImpress.setTextColor(context.getResources().getColor(R.color.impress_normal));

            btnImpress.setOnClickListener(new ImpressClickListener(handler, tag));
            ll2.addView(btnImpress);

            // A subWidth of 0 marks the start of a row, so a fresh row layout is created here.
            if (subWidth == 0){
                ll = new LinearLayout(context);
                ll.setGravity(Gravity.NO_GRAVITY);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                ll.setLayoutParams(params);
            }

            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            ll2.measure(w, h);

            // A tag at least as wide as the whole row is not placed; the pending row is added and
            // the next tag starts a new row.
            if (width <= ll2.getMeasuredWidth()) {
                grpImpress.addView(ll);
                subWidth = 0;
                continue;
            }
            // When the tag overflows the remaining space, the row is added and i is decremented,
            // so the same tag is rebuilt and placed first on a new row. With width 600 and tags of
            // 250, 250 and 200, the third tag overflows (100 left), starts a new row and lands
            // there alone.
            if ((width - subWidth) < ll2.getMeasuredWidth()) {
                grpImpress.addView(ll);
                subWidth = 0;
                i--;
            } else {
                subWidth = subWidth + ll2.getMeasuredWidth();
                ll.addView(ll2);
                if (i == impRes.size() - 1) {
                    grpImpress.addView(ll);
                }
            }
        }
    }

    /**
     * Same row wrapping as layoutImpressTags, but buttons show only the tag name without the count
     * or single-line setting, and use the alternate click listener.
     */
    public static void layoutImpressTagsSimple(Context context, List<ImpressRes> impRes,
                                         LinearLayout grpImpress, int padding, Handler handler) {
        LinearLayout ll = null;
        int subWidth = 0;
        int width = scalePixelWidth(padding);
        for (int i = 0; i < impRes.size(); i++) {
            ImpressRes tag = impRes.get(i);
            final LinearLayout ll2 = new LinearLayout(context);
            ll2.setPadding(0, 5, 10, 5);
            Button btnImpress = new Button(context);
            btnImpress.setBackgroundResource(R.drawable.impress_normal);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            String tagName = tag.getTag();
            SpannableString tagNameSp = new SpannableString(tagName);
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
            tagNameSp.setSpan(ass, 0,tagName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(tagNameSp);

            btnImpress.setText(builder);
            btnImpress.setTextColor(context.getResources().getColor(R.color.impress_normal));

            btnImpress.setOnClickListener(new ImpressClickListenerAlt(handler, tag));
            ll2.addView(btnImpress);

            if (subWidth == 0){
                ll = new LinearLayout(context);
                ll.setGravity(Gravity.NO_GRAVITY);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                ll.setLayoutParams(params);
            }

            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            ll2.measure(w, h);

            if (width <= ll2.getMeasuredWidth()) {
                grpImpress.addView(ll);
                subWidth = 0;
                continue;
            }
            if ((width - subWidth) < ll2.getMeasuredWidth()) {
                grpImpress.addView(ll);
                subWidth = 0;
                i--;
            } else {
                subWidth = subWidth + ll2.getMeasuredWidth();
                ll.addView(ll2);
                if (i == impRes.size() - 1) {
                    grpImpress.addView(ll);
                }
            }
        }
    }

    /**
     * Same row wrapping for the deletable tag style, with the delete background, plain tag text
     * and a listener that receives the tag.
     */
    public static void layoutImpressDeleteTags(Context context, List<ImpressRes> impRes,
                                         LinearLayout grpImpress, int padding, Handler handler) {
        LinearLayout ll = null;
        int subWidth = 0;
        int width = scalePixelWidth(padding);
        for (int i = 0; i < impRes.size(); i++) {
            ImpressRes tag = impRes.get(i);
            final LinearLayout ll2 = new LinearLayout(context);
            ll2.setPadding(0, 5, 10, 5);
            Button btnImpress = new Button(context);
            btnImpress.setBackgroundResource(R.drawable.impress_delete);
            btnImpress.setText(tag.getTag());
            btnImpress.setTextColor(context.getResources().getColor(R.color.impress_normal));
            btnImpress.setOnClickListener(
                    new ImpressClickListener2(handler, tag));
            ll2.addView(btnImpress);

            if (subWidth == 0){
                ll = new LinearLayout(context);
                ll.setGravity(Gravity.NO_GRAVITY);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                ll.setLayoutParams(params);
            }

            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            ll2.measure(w, h);

            if (width <= ll2.getMeasuredWidth()) {
                grpImpress.addView(ll);
                subWidth = 0;
                continue;
            }
            if ((width - subWidth) < ll2.getMeasuredWidth()) {
                grpImpress.addView(ll);
                subWidth = 0;
                i--;
            } else {
                subWidth = subWidth + ll2.getMeasuredWidth();
                ll.addView(ll2);
                if (i == impRes.size() - 1) {
                    grpImpress.addView(ll);
                }
            }
        }
    }


    /**
     * Returns null when the file is absent or decoding fails; any exception is swallowed.
     */
    public static Bitmap decodeFileBitmap(String file) {
        Bitmap bmp = null;
        try {
            File f = new File(file);
            if(f.exists()){
                bmp = BitmapFactory.decodeFile(file);
            }
        } catch (Exception e) {
        }
        return bmp;
    }

    /**
     * Shows the cached activity pop-up at most once. It needs an activity entry of type "2" and
     * number "1" in the stored activity JSON, the current time inside its period, and a decodable
     * cached image at the fixed external path. The splash_ad flag must not be "1", and the
     * second_ad flag must not yet be "1".
     */
    public static void showActivityAdDialog(final Context context) {
        String tmpActCommonJson = PreferenceHelper.getNotClearString(
                "activity_ad_json","");
        List<CommonActivityBean> activityCommonList = parseCommonActivities(tmpActCommonJson);
        if (activityCommonList != null) {
            CommonActivityBean common2 = null;
            for (int i = 0; i < activityCommonList.size(); i++) {
                CommonActivityBean item = activityCommonList.get(i);
                if ("2".equals(item.getType()) && "1".equals(item.getNo())) {
                    common2 = item;
                    break;
                }
            }

            if (common2 != null) {
                boolean isOpen = TimeUtils.isWithinPeriod(common2.getStart(), common2.getEnd());
                String secondAdName = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/wakeycache/img/" + "2_1.jpg";
                Bitmap bmp = decodeFileBitmap(secondAdName);

                String activityAd = PreferenceHelper.getString2("splash_ad", "");

                String secondAd = "1";
                String secondAdShow = PreferenceHelper.getNotClearString("second_ad","");
                if (!secondAd.equals(secondAdShow) && isOpen && bmp != null && !"1".equals(activityAd)) {
                    // The shown flag is written to the non-clearing preference store before the
                    // dialog appears, so later calls never show the pop-up again.
                    PreferenceHelper.putNotClearString("second_ad","1");

                    final Dialog activityDialog = new Dialog(context, R.style.popActivityStyle);
                    activityDialog.setContentView(R.layout.pop_activity);
                    activityDialog.show();
                    activityDialog.setCancelable(true);
                    activityDialog.setCanceledOnTouchOutside(false);

                    RelativeLayout rlActivity = (RelativeLayout) activityDialog
                            .findViewById(R.id.pop_activity_layout);
                    ImageView actImage = (ImageView) activityDialog.findViewById(R.id.pop_activity_image);
                    ImageView actClose = (ImageView) activityDialog.findViewById(R.id.pop_activity_close);

                    actImage.setImageBitmap(bmp);

                    // The background, the image and the close button each get their own listener
                    // holding the dialog.
                    rlActivity.setOnClickListener(new DialogCloseListener(activityDialog));

                    final Context ctx2 = context;
                    actImage.setOnClickListener(new WebOpenClickListener(ctx2, activityDialog));

                    actClose.setOnClickListener(new DialogDismissListener(activityDialog));
                }
            }
        }
    }


    /**
     * Parses a response wrapper and returns its data object only when stat is "ok"; null input,
     * unparsable JSON or a non-ok status give null.
     */
    public static AlarmBoutiqueActivityBean parseBoutiqueActivity(String resJson) {
        AlarmBoutiqueActivityBean codeBean = null;
        if (resJson != null) {
            StateBean stateBean = new StateBean();

            Type dataType = new AlarmBoutiqueTypeToken().getType();
            ResData<AlarmBoutiqueActivityBean> resData = fromJsonToResData(resJson, dataType);
            boolean ok = checkResDataOk(resData, resJson, stateBean);
            if (ok) {
                codeBean = resData.getData();
            }
        }
        return codeBean;
    }

    /**
     * Like parseBoutiqueActivity, but returns the wrapper's list rather than its single data
     * object.
     */
    public static List<CommonActivityBean> parseCommonActivities(String comJson) {
        List<CommonActivityBean> commonBean = null;
        if (comJson != null) {
            StateBean statBean = new StateBean();
            Type dataType = new CommonActivityTypeToken().getType();
            ResData<CommonActivityBean> resData = fromJsonToResData(comJson, dataType);
            boolean ok = checkResDataOk(resData, comJson, statBean);
            if (ok) {
                commonBean = resData.getList();
            }
        }
        return commonBean;
    }

    /**
     * Same parse-and-check as the other wrappers; error details go to a local StateBean that is
     * then discarded.
     */
    public static GetGiftRes parseGiftRes(String codeJson) {
        StateBean stateBean = new StateBean();
        Type dataType = new GetGiftTypeToken().getType();
        ResData<GetGiftRes> resData = fromJsonToResData(codeJson, dataType);
        boolean ok = checkResDataOk(resData, codeJson, stateBean);

        GetGiftRes codeBean = null;
        if (ok) {
            codeBean = resData.getData();
        }
        return codeBean;
    }

    /**
     * Any Gson exception is logged and turned into a null result, so callers only need a null
     * check.
     */
    public static <T> ResData<T> fromJsonToResData(String json, Type type) {
        ResData<T> resData = null;
        try {
            resData = new Gson().fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logDebug("test_log1",  "BaseMeth : fromJsonToData: Exception : e = " + e.getMessage());
        }
        return resData;
    }

    /**
     * Returns true only for stat "ok". For any other status, the code, message, status, ukey and
     * login id are copied into stateBean for the caller. A null wrapper returns false and leaves
     * stateBean untouched.
     */
    public static <T> boolean checkResDataOk(ResData<T> tmpData, String json, StateBean stateBean) {
        boolean ok = false;
        if (tmpData != null) {
            String stat = tmpData.getStat();
            if ("ok".equals(stat)) {
                ok = true;
            } else {
                stateBean.setCode(tmpData.getCode());
                stateBean.setMsg(tmpData.getMsg());
                stateBean.setStat(stat);
                stateBean.setUkey(tmpData.getUkey());

                stateBean.setLoginId(tmpData.getLoginId());
            }
        }
        return ok;
    }


    /**
     * Handles a tap in the emoji picker. Code 17 is the delete key matching the padded last page
     * built by setupEmojiPager; a code below images.length inserts emotion text at the cursor. The
     * drawable is chosen with code modulo images.length, so that lookup stays in range for any
     * non-negative code.
     */
    public static void insertEmoticon(Context context, int code, EditText inEdtText,
                                      int[] images, String[] emotions){
    	int sdkVersion = ClockHelper.parseIntSafe(Build.VERSION.SDK);
    	int resId = (int) images[code%images.length];
        Drawable d = context.getResources().getDrawable(resId);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(d);
        if (ShareConfig.defaultPlatform != 1) {
            emotions = null;
        }

        // position 17 is the delete key
        if(code==17){
            // When the cursor is at the end and the text ends with "]", everything from the last
            // "[" to the cursor is removed as one emoticon: "hi[smile]" with the cursor at 9
            // becomes "hi". Otherwise one character before the cursor is deleted, and a cursor at
            // 0 deletes nothing.
            int iCursorEnd = inEdtText.getSelectionStart();
            String content = inEdtText.getText().toString();
            if(iCursorEnd>0){
                String showStr = content.substring(iCursorEnd-1);
                if("]".equals(showStr)){
                    int iCursorStart = content.lastIndexOf("[");
                    inEdtText.getText().delete(iCursorStart, iCursorEnd);
                }else{
                    inEdtText.getText().delete(iCursorEnd-1, iCursorEnd);
                }
            }
        }else if(code<images.length) {
            SpannableString ss= new SpannableString(emotions[code]);

            // On API level 15 and below the emotion is inserted as plain text without an image
            // span; on newer levels the drawable is shown over that text.
            if(sdkVersion<=15){

            }else{
                ss.setSpan(span, 0, emotions[code].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            int iCursor = inEdtText.getSelectionStart();
            inEdtText.getText().insert(iCursor, ss);
        }
    }

    /**
     * Opens a dialog listing all lottery codes, but only when the result and its attend list are
     * non-null; otherwise nothing is shown. The adapter receives the start code together with the
     * regrouped rows.
     */
    public static void showAllLotteryCodes(final Context context, GetLotteryAllCodeRes res) {
        Long startCode = null;
        List<GetLotteryAllCodeRes> codeArray = null;

        if (res != null) {
            startCode = res.getStartCode();
            List<Long> codeList = res.getAttendList();
            if (codeList != null) {
                final Dialog getCouponDialog = new Dialog(context, R.style.popActivityStyle);//创建一个dialog
                getCouponDialog.setContentView(R.layout.show_all_attend);//设置视图
                getCouponDialog.show();//显示
                getCouponDialog.setCancelable(true);//设置返回键有效
                getCouponDialog.setCanceledOnTouchOutside(false);

                // group the codes into rows of five
                codeArray = new ArrayList<GetLotteryAllCodeRes>();
                // Twelve codes make rows of 5, 5 and 2; the inner bound check keeps the last row
                // short instead of reading past the list.
                for (int i = 0; i < codeList.size(); i+=5) {
                    GetLotteryAllCodeRes row = new GetLotteryAllCodeRes();
                    List<Long> one = new ArrayList<Long>();
                    for (int j = 0; j < 5; j++) {
                        if ((i+j) < codeList.size()) {
                            one.add(codeList.get(i+j));
                        }
                    }
                    row.setAttendList(one);
                    codeArray.add(row);
                }

                RelativeLayout rlCoupon = (RelativeLayout) getCouponDialog.findViewById(R.id.root);
                ImageView imgClose = (ImageView) getCouponDialog.findViewById(R.id.close);
                ListView lvLottery = (ListView) getCouponDialog.findViewById(R.id.list_view);

                LotteryCodeAdapter allCodeAdt = new LotteryCodeAdapter(context, startCode, codeArray);
                lvLottery.setAdapter(allCodeAdt);
                allCodeAdt.notifyDataSetChanged();

                rlCoupon.setOnClickListener(new DialogOkListener(getCouponDialog));
                imgClose.setOnClickListener(new DialogCancelListener(getCouponDialog));
            }
        }
    }

    /**
     * Creates or updates the official account's conversation with one unread notice, and also
     * stores the notice as an incoming message that needs no sending. A successful message save
     * clears the register_notification flag and refreshes the private-letter list. When the
     * conversation row was written but has no user name yet, a DataHolder command with the user id
     * and table name is queued on the application.
     */
    public static void ensureOfficeNotification() {
        MyApplication mApp = MyApplication.getInstance();
        Context context = mApp.getApplicationContext();
        DbManager dbMan = DbManager.getInstance(context);
        String officeId = mApp.getOfficialUser();
        MessageBean msgBean = new MessageBean();
        msgBean.setTaid(officeId);
        String nickName = context.getResources().getString(R.string.office_notification_account_name);
        msgBean.setNickName(nickName);
        msgBean.setTime(String.valueOf(mApp.getCurrentTime()));
        msgBean.setUnread(1);
        String lastMsg = context.getResources().getString(R.string.office_notification_content);
        msgBean.setLastmsg(lastMsg);
        msgBean.setType(1);
        boolean insertOrUpdate =  dbMan.insertOrUpdateMessage(msgBean, officeId);

        MessageXmppBean msg = new MessageXmppBean();
        msg.setTaid(officeId);
        String officeContent = context.getResources().getString(R.string.office_notification_content);
        msg.setMsg(officeContent);
        msg.setTime(String.valueOf(mApp.getCurrentTime()));
        msg.setMsgcategory(1);
        msg.setLocalpath("");
        msg.setSentStatus("NOTNEED");
        msg.setInout(0);
        if (dbMan.saveXmppMessage(msg)) {
            PreferenceHelper.putBoolean("register_notification", false);
            ClockHelper.sendPrivateLetterRefresh();
        }

        String tableName = "message_" + mApp.getUserId();
        boolean hasUserName = dbMan.hasUserName(officeId, tableName);
        if (insertOrUpdate && !hasUserName) {
            DataHolder gDataHolder = new DataHolder(14);
            Map<String, Object> tmp = new HashMap<String, Object>();
            tmp.put("userid", officeId);
            tmp.put("tablename", tableName);
            gDataHolder.setData(tmp);
            mApp.addCommand(gDataHolder);
        }

    }

    /**
     * Formats how long ago joinTime (in milliseconds) was, using the same day, hour and minute
     * split and bitmask as formatRemainingTime to index lottery_broadcast_set. For example, 3
     * hours 20 minutes ago gives index 2|4 = 6. Blank input gives "".
     */
    public static String formatLotteryBroadcast(String joinTime) {
        String broadcastTime = "";
        if (!isBlank(joinTime)) {
            MyApplication mApp = MyApplication.getInstance();
            Context context = mApp.getApplicationContext();
            long currTime = mApp.getCurrentTime();

            long createTime = parseLongSafe(joinTime);
            long diff = currTime - createTime;

            long totalMinutes = diff / (1000 * 60);
            long totalHours = totalMinutes / 60;

            long minutes = totalMinutes % 60;
            long days = totalHours / 24;
            long hours = totalHours % 24;

            String daysStr = days == 0 ? "" : days == 1 ? context.getString(R.string.day)
                    : context.getString(R.string.days, Long.toString(days));

            String minutesStr = minutes == 0 ? "" :
                    minutes == 1 ? context.getString(R.string.minute) : context.getString(R.string.minutes,
                            Long.toString(minutes));

            String hoursStr = hours == 0 ? "" :
                    hours == 1 ? context.getString(R.string.hour) : context.getString(R.string.hours,
                            Long.toString(hours));
            int flag = (days > 0 ? 1 << 0 : 0) |  (hours > 0 ? 1 << 1 : 0)  |  (minutes > 0 ? 1 << 2 : 0);

            String[] broadFormatter = context.getResources().getStringArray(R.array.lottery_broadcast_set);
            broadcastTime = String.format(broadFormatter[flag], daysStr, hoursStr, minutesStr);
        }

        return broadcastTime;
    }

}
