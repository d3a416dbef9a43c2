/*
 * First step of deleting a comment: it closes the comment's action dialog and opens a confirmation
 * dialog whose handler, DeleteCommentHandler, later starts the delete task for the same comment.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

import com.veldalin.clock.bean.CircleComment;
import com.veldalin.clock.view.ConfirmDialog;

class DeleteCommentClickListener implements View.OnClickListener {

    final OnedayDetailActivity activity;
    private final AlertDialog dialog;
    private final CircleComment comment;

    DeleteCommentClickListener(
            OnedayDetailActivity activity,
            AlertDialog dialog,
            CircleComment circleComment) {
        this.activity = activity;
        this.dialog = dialog;
        this.comment = circleComment;
    }

    public void onClick(View v) {
        // The action dialog is closed before the confirmation opens so only one dialog is on
        // screen.
        dialog.dismiss();
        // The comment travels inside the handler, so the confirmation dialog itself never needs to
        // know which comment is meant.
        ConfirmDialog.show(activity.activity, new DeleteCommentHandler(this, comment), activity.activity
                .getText(R.string.album_delete_tips).toString());
    }

}
