/*
 * On a tap, posts message 9 with the subject author's user id in obj to the detail screen's
 * loadHandler, which acts on it; while circle is still null the tap sends nothing.
 */
package com.veldalin.clock.activity;

import android.os.Message;
import android.view.View;

/** 点击后通知打开作者信息 */
class AuthorAvatarClickListener implements View.OnClickListener
{
    final OnedayDetailActivity activity;

    AuthorAvatarClickListener(OnedayDetailActivity activity)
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
