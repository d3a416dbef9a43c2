/*
 * Background thread that posts timed progress to the owner's updateHandler. It sends what 6 with a
 * "size" value of 0, 10, up to 500 every 100 ms while downloading stays true, so at most 51 posts
 * over about five seconds. If an exception occurs in a pass, it posts what 8, leaves size
 * unchanged and keeps looping.
 */
package com.veldalin.clock.adapter;

import android.os.Message;

class ProgressThread extends Thread {
    final DownloadConfirmListener parent;

    ProgressThread(DownloadConfirmListener parent) {
        this.parent = parent;
    }

    @Override
	public void run() {
    	// Checked once on entry. The loop condition checks it again, so clearing the flag stops
    	// the ticks within one 100 ms pass.
    	if (parent.parent.owner.downloading) {
    		int size = 0;
    		int stride = 10;
    		while (size <= 500 && parent.parent.owner.downloading) {
    			try {
    				Message message = new Message();
    				message.what = 6;
    				message.getData().putInt("size", size);
    				parent.parent.owner.updateHandler.sendMessage(message);
    				sleep(100);
    				size = size + stride;
    			} catch (Exception e) {
    				parent.parent.owner.updateHandler.obtainMessage(8).sendToTarget();
    				e.printStackTrace();
    			}
    		}
    	}
    }
}
