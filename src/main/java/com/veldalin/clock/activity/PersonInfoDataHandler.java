/*
 * Receives the loaded circle publications and, if the network check passes, starts two background
 * tasks: one that processes the publication list for detailHandler and one that loads the current
 * user's session files for albumHandler.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.task.AlbumPublishTask;
import com.veldalin.clock.task.LoadSessionFilesTask;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.view.LoadingDialog;

import java.util.List;

class PersonInfoDataHandler extends Handler {
	final PersonInfoActivity personInfoActivity;

	PersonInfoDataHandler(final PersonInfoActivity personInfoActivity) {
		super();
		this.personInfoActivity = personInfoActivity;
	}

	@Override
	public void handleMessage(final Message message) {
	    // Every message first closes the shared loading dialog if one exists and clears the app's
	    // cacheList, even when its what value is not 0.
	    if(LoadingDialog.getDialog()!=null)
			LoadingDialog.getDialog().dismiss();
		personInfoActivity.app.cacheList.clear();
		switch (message.what) {
		default:
			break;
		case 0:
			if (NetworkUtils.checkNetworkWithToast(personInfoActivity.activity)) {
				// The list is kept on the activity because the share handler later publishes with
				// these same circlePubs.
				personInfoActivity.circlePubs = (List) message.obj;
				final AlbumPublishTask albumtask = new AlbumPublishTask(personInfoActivity.circlePubs, personInfoActivity.detailHandler);
				albumtask.execute(new Void[0]);
				final LoadSessionFilesTask sessionfilesTask = new LoadSessionFilesTask(personInfoActivity.albumHandler);
				// The session-files task takes the signed-in user id as its single string
				// argument.
				sessionfilesTask.execute(new String[] { personInfoActivity.app.getUserId() });
			}
			break;
		}
	}
}
