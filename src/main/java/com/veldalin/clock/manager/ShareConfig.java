/*
 * Holds share-platform constants. Platform keys map to id strings, and some of those ids map to
 * string resources for labels. It also fixes an image cache folder on external storage and a retry
 * count. The static values are computed once, when the class loads.
 */
package com.veldalin.clock.manager;

import android.os.Environment;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.utils.ImageFileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShareConfig {
    public static int defaultPlatform = 1;
    public static final Map<String, String> platformNames = new HashMap<String, String>();

    /**
     * Has no label for ids "3" and "7", so looking either one up returns null.
     */
    public static final Map<String, Integer> platformLabels = new HashMap<String, Integer>();
    public static int[] platformIds;
    public static final String imageCacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "wakeycache" + File.separator + "img";

    /**
     * A snapshot of free space taken at class load; it is not updated afterwards.
     */
    public static final long freeSpaceBytes = ImageFileUtils.getFreeSpaceBytes();

    /**
     * Integer division truncates: for example, 5,000,000 bytes gives 4 MB.
     */
    public static long freeSpaceMb = freeSpaceBytes/1024/1024;

    public static int maxRetries = 10;

    /**
     * 1000 × 60 × 60 × 24 = 86,400,000 ms, which is one day.
     */
    public static long cacheExpiryMs = 1000 * 60 * 60 * 24;


    static {
        platformNames.put("qzone", "1");
        platformNames.put("sinaweibo", "2");
        platformNames.put("renren", "3");
        platformNames.put("tencentweibo", "4");
        platformNames.put("facebook", "5");
        platformNames.put("twitter", "6");
        platformNames.put("google", "7");
        platformNames.put("wx", "8");
        //手机绑定key
        platformNames.put("mobile", "10");
        platformLabels.put("1", R.string.qzone);
        platformLabels.put("2", R.string.sinaweibo);
        platformLabels.put("4", R.string.tencentweibo);
        platformLabels.put("5", R.string.facebook);
        platformLabels.put("6", R.string.twitter);
        platformLabels.put("8", R.string.wechat_bind);
        platformLabels.put("10", R.string.bindPhone);
        // Lists seven platform ids in a fixed order, with id 1 last; ids 8 and 10 are not
        // included.
        platformIds = new int[] { 2, 3, 4, 5,
                6, 7, 1 };
    }



}
