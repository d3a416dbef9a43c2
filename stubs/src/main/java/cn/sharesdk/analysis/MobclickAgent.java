// Stand-in for the ShareSDK statistics SDK (not served by any registry): logs the page times.
package cn.sharesdk.analysis;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	private static final String TAG = "ShareSDKAnalysis";

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}
}
