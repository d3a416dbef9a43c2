// Stand-in for the Xiaomi push SDK's receiver (not served by any registry): no push service delivers here, so no callback comes.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

	public void onReceiveMessage(Context context, e message) {
	}

	public void onCommandResult(Context context, d message) {
	}
}
