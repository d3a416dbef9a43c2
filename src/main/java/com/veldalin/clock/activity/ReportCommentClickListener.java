/*
 * First step of reporting a comment: it closes the comment's action dialog and opens a
 * confirmation dialog whose handler carries the comment to report.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

import com.veldalin.clock.bean.CircleComment;
import com.veldalin.clock.view.ConfirmDialog;

class ReportCommentClickListener implements View.OnClickListener {

    final OnedayDetailActivity activity;
    private final AlertDialog dialog;
    private final CircleComment comment;

    ReportCommentClickListener(
            OnedayDetailActivity activity,
            AlertDialog dialog,
            CircleComment circleComment) {
        this.activity = activity;
        this.dialog = dialog;
        this.comment = circleComment;
    }

    public void onClick(View v) {
        // Closing the action dialog first leaves only the confirmation on screen.
        dialog.dismiss();
        ConfirmDialog.show(activity.activity, new ReportCommentHandler(this, comment),
                activity.activity.getText(R.string.tips_title_report).toString());
    }

}
