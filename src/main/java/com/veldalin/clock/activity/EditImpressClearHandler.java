/*
 * Clears the tag layout on a what-0 message and asks the server again for the current user's tags,
 * with the reply going to the activity's tag list handler.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.task.ImpressPersonTask2;
import com.veldalin.clock.utils.NetworkUtils;

class EditImpressClearHandler extends Handler {
    final EditImpressActivity activity;

    EditImpressClearHandler(EditImpressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.activity.tagLayout.removeAllViews();
                // When offline, the layout is left empty until the next clear message.
                if (NetworkUtils.checkNetworkWithToast(this.activity.mContext)) {
                    new ImpressPersonTask2(this.activity.tagListHandler).execute(new String[]{this.activity.userConfig.getUserId()});
                    return;
                }
                return;
            default:
                return;
        }
    }
}
