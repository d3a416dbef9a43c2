/*
 * Starts publishing a share order. Each message first dismisses the loading dialog. Then, if the
 * network check passes, message 0 runs the publish task with the image list from msg.obj plus the
 * edit text, goods id and issue id, and the task reports to sendHandler.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.CirclePubBean;
import com.veldalin.clock.task.PublishShareOrderTask;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.view.LoadingDialog;

import java.util.List;

class LotteryShareOrderEditerUploadHandler extends Handler {

	final LotteryShareOrderEditerActivity activity;

	LotteryShareOrderEditerUploadHandler(LotteryShareOrderEditerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (LoadingDialog.getInstance() != null) {
			LoadingDialog.getInstance().dismiss();
		}

		switch (msg.what) {
		case 0:
			// Returning here leaves no task running, and the loading dialog is already gone.
			if (!NetworkUtils.checkNetworkWithToast(activity.activity)) {
				return;
			}

			@SuppressWarnings("unchecked")
			List<CirclePubBean> urls = (List<CirclePubBean>)msg.obj;
			PublishShareOrderTask task = new PublishShareOrderTask(urls, activity.sendHandler);
			task.execute(activity.editText.getText().toString(), activity.goodsId, activity.goodsIssueId);
			break;
		}
	}
}
