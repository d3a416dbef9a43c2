/*
 * On a tap, posts code 9 with the row position in arg1 to the owning ChatAdapter's handler, then
 * refreshes the list.
 */
package com.veldalin.clock.adapter;

import android.os.Message;
import android.view.View;

class SendMessageClickListener implements View.OnClickListener {

	final ChatAdapter owner;
	private final int position;

	SendMessageClickListener(ChatAdapter adapter, int position) {
		this.owner = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		Message msg = owner.handler.obtainMessage();
		msg.what = 9;
		msg.arg1 = position;
		owner.handler.sendMessage(msg);
		owner.notifyDataSetChanged();
	}

}
