// Stand-in for the Umeng update SDK's agent (not served by any registry): every check answers that there is no update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	/** The SDK's status for "no update". */
	public static final int NO_UPDATE = 1;

	private static UmengUpdateListener listener;

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	public static void update(Context context) {
		if (listener != null) {
			// Called at once with a null response; the real agent asks its server first.
			listener.onUpdateReturned(NO_UPDATE, null);
		}
	}
}
