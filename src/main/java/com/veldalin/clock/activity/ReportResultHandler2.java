/*
 * Shows a report's outcome: message 0 toasts success and closes the screen with its finish
 * animation, message 1 toasts failure, other codes are ignored.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.veldalin.clock.R;

/** 处理举报结果 */
class ReportResultHandler2 extends Handler
{
    final OnedayReportActivity activity;

    ReportResultHandler2(OnedayReportActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
                // After a successful report the screen closes with the finish animation.
                Toast.makeText(activity.activity, R.string.wakemeperson_reportok, Toast.LENGTH_SHORT).show();
                // 结束界面
                activity.finish();
                activity.playFinishAnimation();
                break;

            case 1:
                // On failure the screen stays open.
                Toast.makeText(activity.activity, R.string.wakemeperson_report_fail, Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }
}
