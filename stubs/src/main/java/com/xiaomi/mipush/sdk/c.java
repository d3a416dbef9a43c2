// Stand-in for the Xiaomi push client (not served by any registry; obfuscated name kept): registering yields no token, so no push arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class c {

	public static final String a_3 = "subscribe-topic";
	public static final String b = "unsubscribe-topic";

	public static void a(Context context, String appId, String appKey) {
		// Nothing is registered; the line is logged only if b.a stored a logger first.
		if (com.xiaomi.mipush.sdk.b.logger != null) {
			com.xiaomi.mipush.sdk.b.logger.a("register: no push service here, no token");
		}
	}

	public static void e(Context context) {
	}
}
