/*
 * Runs after publishing: message 0 broadcasts the oneday new_request action, records the edit with
 * EditLimiter, then finishes the editor; other codes are ignored.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.utils.EditLimiter;

/** 发布完成后，发送广播并结束界面 */
class EditerFinishHandler extends Handler
{
    final OnedayEditerActivity activity;

    EditerFinishHandler(OnedayEditerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
                // 通知列表更新数据
                Intent broadIntent = new Intent();
                broadIntent.setAction("com.veldalin.clock.action.oneday.new_request");
                // The broadcast goes through the application context, so it does not rely on the
                // activity that finishes a few lines later.
                activity.getApplicationContext().sendBroadcast(broadIntent);

                EditLimiter.recordEdit();
                activity.finish();
                break;

            default:
                break;
        }
    }
}
