/*
 * Listens for the ringtone share broadcast on behalf of a ChatClientActivity. Only a share_result
 * of 2 triggers the toast and a reload of that activity's latest messages. Any other result, or a
 * missing extra (read as 0), is ignored.
 */
package com.veldalin.clock.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Told by the record-ringtone send whether it went out; a refused send (share_result 2) is shown
 * and the list is reloaded so the message shows its failed state.
 */
class RingtoneReceiver extends BroadcastReceiver {
	final ChatClientActivity activity;

	RingtoneReceiver(ChatClientActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("android.intent.action.xmpp.ringtone".equals(intent.getAction())
				&& intent.getIntExtra("share_result", 0) == 2) {
			Toast.makeText(activity, R.string.shared_ringtone_version_low, Toast.LENGTH_SHORT).show();
			activity.reloadLatestMessages();
		}
	}
}
