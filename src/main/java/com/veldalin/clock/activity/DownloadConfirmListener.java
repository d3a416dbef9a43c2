/*
 * Confirms the voice download: it closes the dialog, marks the download as running, starts the
 * simulated progress thread and asks the sync manager to fetch the file, reporting to the detail
 * screen's handler.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

import com.veldalin.clock.manager.AlarmSyncManager;

class DownloadConfirmListener implements View.OnClickListener {

    final ShareDownloadClickListener parent;
    private final AlertDialog dialog;
    private final String fileId;
    private final String fileUrl;

    DownloadConfirmListener(ShareDownloadClickListener parent, AlertDialog dialog, String fileId, String fileUrl) {
        this.parent = parent;
        this.dialog = dialog;
        this.fileId = fileId;
        this.fileUrl = fileUrl;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // Set first so further clicks on the download button return at once.
        parent.activity.downloadStatus = 1;
        // The bar's max of 500 matches the 0..500 range ProgressThread counts through.
        parent.activity.progressBar.setMax(500);
        // isLoaded must be true before the thread starts, since the thread exits at once if it
        // finds it false.
        parent.activity.isLoaded = true;
        ProgressThread p = new ProgressThread(this);
        p.start();
        AlarmSyncManager.getInstance().downloadFile("1", fileId, fileUrl,
                parent.activity.loadHandler);
        parent.activity.voiceHintView.setVisibility(View.GONE);
        parent.activity.progressBar.setVisibility(View.VISIBLE);
        parent.activity.okView.setVisibility(View.GONE);
    }
}
