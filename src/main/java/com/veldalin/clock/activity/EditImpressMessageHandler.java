/*
 * Lays out the tag list from a what-0 message in the activity's tag layout, with tag clicks going
 * to the activity's tag click handler.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.utils.ClockHelper;

import java.util.List;

class EditImpressMessageHandler extends Handler {
    final EditImpressActivity activity;

    EditImpressMessageHandler(EditImpressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // msg.obj must be a non-null List, because size() is called on it directly.
                List tagList = (List) msg.obj;
                // Both branches make the same call, so an empty list is laid out too and leaves
                // the layout empty.
                if (tagList.size() <= 0) {
                    ClockHelper.layoutImpressDeleteTags(this.activity, tagList, this.activity.tagLayout, 680, this.activity.tagClickHandler);
                    return;
                } else {
                    ClockHelper.layoutImpressDeleteTags(this.activity, tagList, this.activity.tagLayout, 680, this.activity.tagClickHandler);
                    return;
                }
            default:
                return;
        }
    }
}
