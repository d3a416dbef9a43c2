/*
 * Runs when the user accepts the download prompt. It marks the Circle as downloaded and makes its
 * row the adapter's playing row. It then starts ProgressThread2, asks AlarmSyncManager to download
 * the file for the given user and nickname, and switches the row to its progress bar.
 */
package com.veldalin.clock.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.veldalin.clock.manager.AlarmSyncManager;

class ConfirmDownloadListener implements View.OnClickListener {
    final DownloadClickListener parent;
    private final AlertDialog dialog;
    private final String userId;

    private final String nickName;

    ConfirmDownloadListener(DownloadClickListener parent, AlertDialog dialog, String userId,
	    String nickName) {
	this.parent = parent;
	this.dialog = dialog;
	this.userId = userId;
	this.nickName = nickName;
    }

    public void onClick(View v) {
        dialog.dismiss();
        // Setting download to 1 makes DownloadClickListener skip the prompt on later taps.
        parent.circle.setDownload(1);
        parent.adapter.setPlayingHolder(parent.holder);
        parent.adapter.setPlayingCircle(parent.circle);

        // autoPlay must be true before ProgressThread2 starts, because the thread returns at once
        // when it is false.
        parent.adapter.autoPlay = true;
        new ProgressThread2(this).start();
        AlarmSyncManager.getInstance().downloadFile("1", userId, nickName,
        parent.adapter.callback);
        parent.holder.voiceHint.setVisibility(View.GONE);
        parent.holder.progressBar.setVisibility(View.VISIBLE);
        parent.holder.okIcon.setVisibility(View.GONE);
    }
}
