/*
 * Forwards progress reports to the activity's handler as message 1. It packs the progress into
 * arg1, the maximum into arg2 and the row position into obj, so the report is applied on the
 * handler's thread whichever thread calls this.
 */
package com.veldalin.clock.activity;

import android.os.Message;

import com.veldalin.clock.listener2.ValueListener;

class CollectionProgressListener implements ValueListener {
	final CollectionActivity activity;
	CollectionProgressListener(CollectionActivity activity){
		super();
		this.activity = activity;
	}
	@Override
	public void onValuesChanged(int progress, int max, int position) {
		Message msg = activity.handler.obtainMessage();
        msg.what = 1;
        msg.arg1 = progress;
        msg.arg2 = max;
        msg.obj = position;
        msg.sendToTarget();
	}
}
