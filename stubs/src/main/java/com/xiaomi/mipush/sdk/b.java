// Stand-in for the Xiaomi push SDK's Logger (not served by any registry; obfuscated name kept): keeps the app's logger.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class b {

	static com.xiaomi.a.a.b.a logger;

	public static void a(Context context, com.xiaomi.a.a.b.a newLogger) {
		logger = newLogger;
	}
}
