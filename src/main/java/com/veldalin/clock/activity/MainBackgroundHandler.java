/*
 * Clears the background of the record, collection, friend and coins layouts on MainActivity when
 * it gets message 0.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

class MainBackgroundHandler extends Handler {
	final MainActivity activity;

	MainBackgroundHandler(MainActivity mActivity) {
		activity = mActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Resource id 0 removes the view's background instead of setting a new one.
			activity.recordLayout.setBackgroundResource(0);
			activity.collectionLayout.setBackgroundResource(0);
			activity.friendLayout.setBackgroundResource(0);
			activity.coinsLayout.setBackgroundResource(0);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
