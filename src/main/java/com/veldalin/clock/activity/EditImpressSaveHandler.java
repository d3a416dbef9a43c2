/*
 * Saves an impression from a what-0 message by sending it to the server with AddImpressTask, whose
 * reply goes to the activity's add-impress handler.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.ImpressRes;
import com.veldalin.clock.task.AddImpressTask;
import com.veldalin.clock.utils.NetworkUtils;

class EditImpressSaveHandler extends Handler {
    final EditImpressActivity activity;

    EditImpressSaveHandler(EditImpressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // -1 is Activity.RESULT_OK. It is set before the network check, so the caller gets
                // OK even when the upload is not sent.
                this.activity.setResult(-1);
                ImpressRes impressRes = (ImpressRes) msg.obj;
                if (NetworkUtils.checkNetworkWithToast(this.activity.mContext)) {
                    new AddImpressTask(this.activity.addImpressHandler, impressRes).execute(new String[0]);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
