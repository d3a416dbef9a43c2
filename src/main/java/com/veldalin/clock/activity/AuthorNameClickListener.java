/*
 * Same flow as the avatar tap: the author's user id travels in obj of message 9 to loadHandler,
 * and the tap is ignored until circle has been set.
 */
package com.veldalin.clock.activity;

import android.os.Message;
import android.view.View;

/** 点击后通知打开作者信息 */
class AuthorNameClickListener implements View.OnClickListener
{
    final OnedayDetailActivity activity;

    AuthorNameClickListener(OnedayDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (null != activity.circle)
        {
            Message msg = activity.loadHandler.obtainMessage();
            msg.what = 9;
            msg.obj = activity.circle.getUserId();
            activity.loadHandler.sendMessage(msg);
        }
    }
}
