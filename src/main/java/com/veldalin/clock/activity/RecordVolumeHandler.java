/*
 * Takes a volume level that must arrive as a Float in message 0. It posts a RecordVolumeTask
 * carrying that level to the waveform view's queue, where the level is scaled and applied.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 录音声音
 */
class RecordVolumeHandler extends Handler {
    final RecordMainActivity activity;

    RecordVolumeHandler(RecordMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                float volume = (Float) msg.obj;
                activity.waveform.post(new RecordVolumeTask(this, volume));
                break;
            default:
                break;
        }
    }
}
