/*
 * Shows the outcome of a message report as a short toast: the success string for what 0 and the
 * oneday_subject_report_failed string for what 1. Both cases then call exitReportMode, so report
 * mode is exited whatever the outcome.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Handler for report message results.
 */
class ReportHandler extends Handler {
    final ChatClientActivity activity;

    ReportHandler(ChatClientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Toast.makeText(activity.activity, R.string.chat_report_msg_success,
                        Toast.LENGTH_SHORT).show();
                activity.exitReportMode();
                break;
            case 1:
                Toast.makeText(activity.activity, R.string.oneday_subject_report_failed,
                        Toast.LENGTH_SHORT).show();
                activity.exitReportMode();
                break;
            default:
                break;
        }
    }
}
