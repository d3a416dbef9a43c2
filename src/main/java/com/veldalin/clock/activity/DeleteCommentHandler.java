/*
 * Receives the outcome of the delete confirmation dialog and, for message code 0, starts the
 * activity's comment-delete task.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.CircleComment;

class DeleteCommentHandler extends Handler {

    final DeleteCommentClickListener parent;
    private final CircleComment comment;

    DeleteCommentHandler(DeleteCommentClickListener deleteCommentClickListener, CircleComment circleComment) {
        this.parent = deleteCommentClickListener;
        this.comment = circleComment;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Only code 0 starts the deletion; every other code falls through and leaves the
                // comment in place.
                parent.activity.new DeleteCommentTask(comment).execute();
                break;
            default:
                break;
        }
    }
}
