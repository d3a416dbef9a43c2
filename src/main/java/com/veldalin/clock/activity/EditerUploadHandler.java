/*
 * Starts publishing once files are uploaded: message 0 hands the file list, edited text,
 * visibility and publish tag to CirclePubTask, whose result goes to postHandler.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.CirclePubBean;
import com.veldalin.clock.task.CirclePubTask;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.view.LoadingDialog;

import java.util.List;

/** 关闭加载框，并发布内容 */
class EditerUploadHandler extends Handler
{
    final OnedayEditerActivity activity;

    EditerUploadHandler(OnedayEditerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // The loading dialog is closed for every code before the switch, so it also closes when
        // nothing is published, such as when the network check fails.
        if (LoadingDialog.getInstance() != null)
        {
            LoadingDialog.getInstance().dismiss();
        }

        switch (msg.what)
        {
            case 0:
                if (NetworkUtils.checkNetworkWithToast(activity.activity))
                {
                    // Message 0 must carry a List<CirclePubBean> of uploaded files in obj; this cast is
                    // unchecked.
                    List<CirclePubBean> uploadPaths = (List<CirclePubBean>) msg.obj;
                    // Content type is the string "2", and isTop is whatever visibility the dialog
                    // listeners last stored, "0" or "1".
                    String contentType = String.valueOf(2);
                    String isTop = activity.visibility;
                    String tagId = activity.app.getPublishCode();
                    // The text passes through replaceAtNames first; the two empty strings fill the
                    // positional slots between the text and the content type.
                    new CirclePubTask(uploadPaths, activity.postHandler).execute(activity.replaceAtNames(activity.editText.getText().toString()), //
                            "", "", contentType, isTop, tagId);
                }
                break;

            default:
                break;
        }
    }
}
