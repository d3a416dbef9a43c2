/*
 * Sends the handler one message per click, carrying the tag's ImpressRes as obj. The handler's
 * owner decides what "what 0" does.
 */
package com.veldalin.clock.utils;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.veldalin.clock.bean.ImpressRes;

/** A click on a deletable impress tag: what 0 with the clicked ImpressRes. */
class ImpressClickListener2 implements View.OnClickListener { 
	private final Handler handler;
	private final ImpressRes impressRes;
	
	ImpressClickListener2(Handler handler,ImpressRes impressRes) {
		this.handler = handler;
		this.impressRes = impressRes;
	}
	public void onClick(View v) { 
		Message m = handler.obtainMessage(); 
		m.what = 0;
		m.obj = this.impressRes;
		handler.sendMessage(m);
	} 
}
