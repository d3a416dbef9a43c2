/*
 * Implements the recording callback with empty bodies, so start, cancel, finish and error events
 * cause no action on the held activity.
 */
package com.veldalin.clock.activity;

import com.veldalin.clock.listener.RecordCallback;

/**
 * Record 录音监听
 */
class FutureRecordListener implements RecordCallback {
    final RecordFutureActivity activity;

    FutureRecordListener(RecordFutureActivity activity){
        this.activity = activity;
    }
    @Override
    public void onRecordStart() {

    }

    @Override
    public void onRecordCancel() {

    }

    @Override
    public void onRecordFinish(long recordingTime, String filePath) {

    }

    @Override
    public void onRecordError() {

    }
}
