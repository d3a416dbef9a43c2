// Stand-in for the ShareSDK entry point (not served by any registry): hands out stand-in platforms.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/**
	 * An empty body here, unlike the real call, which sets the SDK up.
	 */
	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(context, name);
	}
}
