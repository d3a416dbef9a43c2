package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/** 图片加载相关的UI处理 */
class EditerViewHandler extends Handler
{
    final OnedayEditerActivity activity;

    EditerViewHandler(OnedayEditerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Code 0 shows the toolbar and bottom bars, code 1 refreshes the photo grid, and other
        // codes are ignored.
        switch (msg.what)
        {
            case 0:
                activity.checkLayout2.setVisibility(View.VISIBLE);
                activity.expressionLayout.setVisibility(View.VISIBLE);
                break;

            case 1:
                // This refresh must run on this handler's thread after bitmaps has been filled
                // in the background.
                activity.gridviewAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }
}
