/*
 * Shows the outcome of a report on the detail screen: code 0 gives the success toast, code 1 the
 * failure toast, and any other code is ignored.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ReportResultHandler extends Handler {

    final OnedayDetailActivity activity;

    ReportResultHandler(OnedayDetailActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Toast.makeText(activity.activity, R.string.oneday_subject_report_success,
                        Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(activity.activity, R.string.oneday_subject_report_failed,
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

}
