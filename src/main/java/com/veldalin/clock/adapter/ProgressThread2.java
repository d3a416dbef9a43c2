/*
 * Feeds simulated progress to the adapter's callback. Every 100 ms it sends message 6 with "size"
 * stepping 0, 10, up to 500, which is 51 messages over about five seconds. It stops early once
 * adapter.autoPlay becomes false, and sends message 8 if a step throws.
 */
package com.veldalin.clock.adapter;

import android.os.Message;

/** 进度 */
class ProgressThread2 extends Thread {
    final ConfirmDownloadListener parent;

    ProgressThread2(ConfirmDownloadListener parent) {
	this.parent = parent;
    }

    public void run() {
	if (!parent.parent.adapter.autoPlay)
	    return;

	int i = 0;
	while (i <= 500) {
	    if (!parent.parent.adapter.autoPlay)
		break;
	    try {
		Message msg = new Message();
		msg.what = 6;
		msg.getData().putInt("size", i);
		parent.parent.adapter.callback.sendMessage(msg);

		Thread.sleep(100);
		i += 10;
	    } catch (Exception e) {
		parent.parent.adapter.callback.obtainMessage(8)
			.sendToTarget();
		e.printStackTrace();
	    }
	}

    }
}
