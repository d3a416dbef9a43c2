/*
 * Cancels a collected item. After closing the action dialog, it sends message 4 to the activity's
 * handler and then, if a network is available, starts CancelCollectionTask for the row.
 */
package com.veldalin.clock.activity;

import android.view.View;

import com.veldalin.clock.utils.NetworkUtils;

class CollectionCancelClickListener implements View.OnClickListener {
	final CollectionActivity activity;
	private final int position;
	CollectionCancelClickListener(CollectionActivity activity,int position){
		this.activity = activity;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		activity.actionDialog.dismiss();
        // Message 4 is sent before the network check, so it goes out even when no request can be
        // made.
        activity.handler.sendEmptyMessage(4);
        if (NetworkUtils.isNetworkAvailable(activity.activity)) {
            activity.new CancelCollectionTask(position).execute();
        }
	}
}
