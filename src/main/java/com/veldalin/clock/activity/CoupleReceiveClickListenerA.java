/*
 * Refuse button of the couple request dialog. With a network available, it dismisses the dialog
 * and runs RefuseTask; offline, the tap does nothing and the dialog stays open.
 */
package com.veldalin.clock.activity;

import android.view.View;

import com.veldalin.clock.utils.NetworkUtils;

class CoupleReceiveClickListenerA implements View.OnClickListener {

	final CoupleReceiveDialogActivity activity;
	CoupleReceiveClickListenerA(CoupleReceiveDialogActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (NetworkUtils.isNetworkAvailable(activity.context)) {
            activity.coupleReceiver.dismiss();
            activity.new RefuseTask().execute();
        }
	}
}
