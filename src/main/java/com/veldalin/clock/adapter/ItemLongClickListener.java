/*
 * Long-press handler that opens the adapter's copy dialog for the text fixed when the listener is
 * built.
 */
package com.veldalin.clock.adapter;

import android.view.View;
import android.view.View.OnLongClickListener;

class ItemLongClickListener implements OnLongClickListener {

	final OnedayMessageAdapter host;
	private final String text;

	ItemLongClickListener(OnedayMessageAdapter host, String text) {
		this.host = host;
		this.text = text;
	}

	@Override
	public boolean onLongClick(View v) {
		host.showCopyDialog(host.context, text);
		// 消息被消费掉
		return true;
	}

}
