/*
 * Reports voice download events to the chat screen on the handler's thread. Code 7 tells the
 * adapter to finish the download for the activity's table and toasts success, and code 8 brings
 * back the adapter's download button and toasts failure. Codes 1, 2 and 3 only show short tip
 * toasts, code 6 forwards a size from the message's data bundle to the adapter's progress, and
 * other codes are ignored.
 */
package com.veldalin.clock.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Handler for voice/audio download events.
 */
class VoiceDownloadHandler extends Handler {
    final ChatClientActivity activity;

    VoiceDownloadHandler(ChatClientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // data is declared once outside the switch so case 6 can assign it; no other case uses it.
        Bundle data;
        switch (msg.what) {
            case 7:
                activity.messageAdapter.finishDownload(activity.tableName);
                Toast.makeText(
                        activity.activity,
                        activity.activity.getResources().getString(
                                R.string.oneday_voice_download_success),
                        Toast.LENGTH_SHORT).show();
                break;
            case 8:
                activity.messageAdapter.showDownloadButton();
                Toast.makeText(
                        activity.activity,
                        activity.activity.getResources().getString(
                                R.string.oneday_voice_download_fail),
                        Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(
                        activity.activity,
                        activity.activity.getResources().getString(
                                R.string.record_download_tips1),
                        Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(
                        activity.activity,
                        activity.activity.getResources().getString(
                                R.string.record_download_tips2),
                        Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(
                        activity.activity,
                        activity.activity.getResources().getString(
                                R.string.record_download_tips3),
                        Toast.LENGTH_SHORT).show();
                break;
            case 6:
                data = msg.getData();
                // Bundle.getInt returns 0 when there is no size key, so a missing value passes 0
                // to updateProgress.
                activity.messageAdapter.updateProgress(data.getInt("size"));
                break;
            default:
                break;
        }
    }
}
