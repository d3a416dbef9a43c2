/*
 * Updates the editor's views: message 0 shows the expression panel and the second emoji check
 * layout, and message 1 refreshes the image adapter after its data changes.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class LotteryShareOrderEditerHandler extends Handler {

	final LotteryShareOrderEditerActivity activity;

	LotteryShareOrderEditerHandler(LotteryShareOrderEditerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 0:
			activity.expressionLayout.setVisibility(View.VISIBLE);
			activity.emojiCheckLayout2.setVisibility(View.VISIBLE);
			break;

		case 1:
			activity.imageAdapter.notifyDataSetChanged();
			break;
		}
	}
}
