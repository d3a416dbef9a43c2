/*
 * Reacts to any message, whatever its code: closes the shared loading dialog if one exists, shows
 * the time-out toast, and cancels the held send task.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.veldalin.clock.R;
import com.veldalin.clock.view.LoadingDialog;

/** 操作超时后，关闭加载框并提示 */
class EditerTimeoutHandler extends Handler
{
    final OnedayEditerActivity activity;

    EditerTimeoutHandler(OnedayEditerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (LoadingDialog.getInstance() != null)
        {
            LoadingDialog.getInstance().dismiss();
        }
        Toast.makeText(activity, R.string.conn_time_out, Toast.LENGTH_SHORT).show();
        if (null != activity.sendTask)
        {
            // cancel(true) lets the running task's thread be interrupted; the null check skips
            // this when no task is held.
            activity.sendTask.cancel(true);
        }
    }
}
