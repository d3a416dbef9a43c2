/*
 * On every click, posts a message to the given Handler with what set to 0 and obj set to the bound
 * ImpressRes, so the handler's own thread processes the selection.
 */
package com.veldalin.clock.utils;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.veldalin.clock.bean.ImpressRes;

class ImpressClickListener implements View.OnClickListener { 
	private final Handler handler;
	private final ImpressRes impressRes;
	
	ImpressClickListener(Handler handler,ImpressRes impressRes) {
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
