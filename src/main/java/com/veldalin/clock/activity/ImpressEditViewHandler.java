/*
 * Applies a chosen preset tag on a what-0 message. It leaves custom-tag mode, hides the keyboard
 * and locks the text field. It shows the tag's text and redraws the tags with the position from
 * arg1.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.ImpressRes;
import com.veldalin.clock.utils.AppLogger;

class ImpressEditViewHandler extends Handler {
    final ImpressEditActivity activity;

    ImpressEditViewHandler(ImpressEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                AppLogger.logDebug("test_log1", "11 : mViewHandler");
                // Clearing customTag lets the next click on the field (ImpressEditFocusListener)
                // enter custom mode again.
                this.activity.customTag = false;
                this.activity.hideKeyboard();
                this.activity.contentEdit.setFocusable(false);
                this.activity.contentEdit.setFocusableInTouchMode(false);
                int src = msg.arg1;
                this.activity.selectedTag = (ImpressRes) msg.obj;
                // A null tag in obj gives an empty field rather than an exception.
                this.activity.contentEdit.setText(this.activity.selectedTag == null ? "" : this.activity.selectedTag.getTag());
                // arg1 is the clicked row position as sent by ImpressResClickListener.
                this.activity.refreshTags(src);
                return;
            default:
                return;
        }
    }
}
