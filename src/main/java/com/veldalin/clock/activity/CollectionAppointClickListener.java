/*
 * Handles the appoint action on a collection row: it closes the action dialog and passes the row's
 * AppointInfo to handleAppoint.
 */
package com.veldalin.clock.activity;

import android.view.View;

import com.veldalin.clock.bean.AppointInfo;

class CollectionAppointClickListener implements View.OnClickListener {
	final CollectionActivity activity;
	private final int position;
	private final AppointInfo info;
	CollectionAppointClickListener(CollectionActivity activity,int position,AppointInfo info){
		this.activity = activity;
		this.position = position;
		this.info = info;
	}
	@Override
	public void onClick(View v) {
		activity.actionDialog.dismiss();

        final int size = activity.items == null ? 0 : activity.items.size();
        if (size > 0) {
            // The row index is clamped to the current list, so position 7 with 5 items becomes 4;
            // with no items, nothing is handled.
            int pos = position < size ? position : size - 1;
            activity.handleAppoint(info, pos);
        }
	}
}
