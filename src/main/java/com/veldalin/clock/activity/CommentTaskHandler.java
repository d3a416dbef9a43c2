/*
 * Message 0 starts a fresh DeleteSubjectTask on the detail screen and every other code is ignored,
 * so each message 0 sends one more delete request.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

/** 收到消息后重新加载 */
class CommentTaskHandler extends Handler
{
    final OnedayDetailActivity activity;

    CommentTaskHandler(OnedayDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
                activity.new DeleteSubjectTask().execute();
                break;

            default:
                break;
        }
    }
}
