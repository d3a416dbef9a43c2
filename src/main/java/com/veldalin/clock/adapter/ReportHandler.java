/*
 * On message 0 from the report confirmation, checks the network and saves a report relation
 * through RelationSaveTask, with results going to the adapter's updateHandler. Other codes are
 * ignored.
 */
package com.veldalin.clock.adapter;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.bean.RelationBean;
import com.veldalin.clock.task.RelationSaveTask;
import com.veldalin.clock.utils.NetworkUtils;

class ReportHandler extends Handler {
    final ReportDialogListener parent;
    private final Circle circle;

    ReportHandler(ReportDialogListener parent, Circle circle) {
	super();
	this.parent = parent;
	this.circle = circle;
    }

    public void handleMessage(Message message) {
	switch (message.what) {
	case 0:
	    if (NetworkUtils.checkNetworkWithToast(parent.adapter.context)) {
		RelationBean relation = new RelationBean();
		// The relation names the Circle's user as target and its subject as the reported item,
		// with fixed report type "100" and source "30".
		relation.setTaId(circle.getUserId());
		relation.setReportId(circle.getSubjectId());
		relation.setReportType("100");
		relation.setReportFrom("30");
		RelationSaveTask saveTask = new RelationSaveTask(relation,
			parent.adapter.updateHandler);
		// All the data travels in the RelationBean, so the task gets an empty argument array.
		saveTask.execute(new String[] {});
	    }
	    break;

	}
    }
}
