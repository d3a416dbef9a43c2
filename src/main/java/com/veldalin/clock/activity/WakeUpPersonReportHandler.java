/*
 * Builds a RelationBean for the viewed person's taId and passes it to a RelationSaveTask. It
 * reaches the activity through the listener that created it.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.RelationBean;
import com.veldalin.clock.task.RelationSaveTask;
import com.veldalin.clock.utils.NetworkUtils;

/**
 * On confirm (0), saves a report with type "100" and source "10". The result goes to the report
 * handler.
 */
class WakeUpPersonReportHandler extends Handler {

	final WakeUpPersonReportListener owner;

	WakeUpPersonReportHandler(WakeUpPersonReportListener owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// With no network, only the check's toast appears and nothing is saved.
			if (NetworkUtils.checkNetworkWithToast(owner.activity.activity)) {
				// 举报
				RelationBean bean = new RelationBean();
				bean.setTaId(owner.activity.taId);
				// Both codes are fixed strings, so every report from this handler carries the same
				// pair.
				bean.setReportType("100");
				bean.setReportFrom("10");
				new RelationSaveTask(bean, owner.activity.reportHandler)
						.execute();
			}
			break;
		}
	}
}
