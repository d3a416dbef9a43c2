/*
 * Gson TypeToken subclass whose generic argument carries the AlarmRes type; the stored activity is
 * never read.
 */
package com.veldalin.clock.activity;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.AlarmRes;

class ChatClientAlarmResToken extends TypeToken<AlarmRes> {
	final ChatClientActivity activity;

	ChatClientAlarmResToken(ChatClientActivity activity) {
		this.activity = activity;
	}
}
