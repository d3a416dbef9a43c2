// Stand-in for the Bugly crash report SDK (not served by any registry; obfuscated name kept): crashes go to the default handler and the log.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class a {

	public static void a(Context context, String appId, boolean debug) {
		Log.d("CrashReport", "init, crashes stay on this device");
	}
}
