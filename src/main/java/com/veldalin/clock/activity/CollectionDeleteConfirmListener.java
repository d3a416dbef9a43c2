/*
 * Confirm button of the reason dialog. It closes both the confirm dialog and the action dialog,
 * then submits the typed reason together with the item's TaId and alarm id through
 * SubmitReasonTask.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

import com.veldalin.clock.bean.AppointInfo;
import com.veldalin.clock.utils.CommonUtils;
import com.veldalin.clock.utils.NetworkUtils;

class CollectionDeleteConfirmListener implements View.OnClickListener {
	final CollectionActivity activity;
	private final AlertDialog dialog;
	private final int position;
	private final AppointInfo info;
	CollectionDeleteConfirmListener(CollectionActivity activity,AlertDialog dialog,int position,AppointInfo info)
	{
		this.activity = activity;
		this.dialog = dialog;
		this.position = position;
		this.info = info;
	}
	@Override
	public void onClick(View v) {
		// Both dialogs close before the text is checked, so an empty reason or a missing network
		// still closes them without sending anything.
		dialog.dismiss();
		activity.actionDialog.dismiss();
		String text = activity.reasonEdit.getText().toString();
		if (CommonUtils.isEmpty(text)) {
		} else {
			if (NetworkUtils.isNetworkAvailable(activity)) {
				activity.new SubmitReasonTask(position).execute(info.getTaId(),
						info.getAlarmId(),	text);
			}
		}
	}
}
