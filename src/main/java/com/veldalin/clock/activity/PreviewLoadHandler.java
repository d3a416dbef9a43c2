/*
 * Message 0 takes the file name of the preview path at currentIndex and starts DeletePhotoTask for
 * it on the OnedayPreview screen.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.utils.ClockHelper;

/** 加载当前预览图片 */
class PreviewLoadHandler extends Handler
{
    final OnedayPreviewActivity activity;

    PreviewLoadHandler(OnedayPreviewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {

            case 0:
                // The bound check skips the request when currentIndex is past the end, e.g. index
                // 3 with three paths.
                if (activity.currentIndex < activity.app.previewPaths.size())
                {
                    String fileName = ClockHelper.getFileName(activity.app.previewPaths.get(activity.currentIndex));
                    activity.new DeletePhotoTask().execute(new String[]{fileName});
                }
                break;

            default:
                break;
        }
    }
}
