/*
 * Forwards a tap to the adapter's handler as a message with what 5 and the row's bean as obj. The
 * handler decides what happens next.
 */
package com.veldalin.clock.adapter;

import android.os.Message;
import android.view.View;

import com.veldalin.clock.bean.AlarmBoutiqueBean;

class BoutiqueCommentClickListener implements View.OnClickListener {

	final BoutiqueAdapter adapter;
	AlarmBoutiqueBean bean;

	BoutiqueCommentClickListener(BoutiqueAdapter adpt, AlarmBoutiqueBean bn) {
		adapter = adpt;
		bean = bn;
	}

	@Override
	public void onClick(View view) {
		Message msg = adapter.handler.obtainMessage();
		msg.what = 5;
		msg.obj = bean;
		adapter.handler.sendMessage(msg);
	}

}
