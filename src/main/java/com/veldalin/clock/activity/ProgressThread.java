/*
 * Simulates download progress on a background thread by posting code 6 to the detail screen's
 * handler every 100 ms while the activity's isLoaded flag stays true.
 */
package com.veldalin.clock.activity;

import android.os.Bundle;
import android.os.Message;

class ProgressThread extends Thread {

    final DownloadConfirmListener parent;

    ProgressThread(DownloadConfirmListener parent) {
        super();
        this.parent = parent;
    }

    public void run() {
        if (parent.parent.activity.isLoaded) {
            int i = 0;
            // Counts 0, 10, ..., 500, so at most 51 updates over about 5 seconds; the loop ends
            // sooner when the handler clears isLoaded on reaching max, success or failure.
            while (i <= 500 && parent.parent.activity.isLoaded) {
                try {
                    Message _msg = new Message();
                    _msg.what = 6;
                    // getData creates the message's Bundle if needed, so the size put here is sent
                    // with the message.
                    Bundle b = _msg.getData();
                    b.putInt("size", i);
                    parent.parent.activity.loadHandler.sendMessage(_msg);
                    Thread.sleep(100);// 线程暂停100毫秒
                    i += 10;
                } catch (Exception e) {
                    // Code 8 is the handler's download-failed case.
                    parent.parent.activity.loadHandler
                            .obtainMessage(8)
                            .sendToTarget();
                    e.printStackTrace();
                }
            }
        }
    }
}
