/*
 * Message 0 tells the pager adapter which page is selected, using currentPage as it stands when
 * the message is handled, not when it was sent.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

/** 设置当前选中页 */
class PreviewDotsHandler extends Handler
{
    final OnedayEditerPreviewActivity activity;

    PreviewDotsHandler(OnedayEditerPreviewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
                activity.pagerAdapter.setSelected(activity.currentPage);
                break;

            default:
                break;
        }
    }
}
