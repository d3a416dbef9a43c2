/*
 * Handles a play-button click in a wake-up row: the bean's checked flag is set opposite to the
 * button's state, the previously playing row is reset, the clicked row becomes playingPosition
 * even when the click stops playback, and onPlayToggled does the start or stop.
 */
package com.veldalin.clock.adapter;

import android.view.View;

import com.veldalin.clock.bean.WakeUpBean;
import com.veldalin.clock.view.PlayView;

class WakeUpPlayClickListener implements View.OnClickListener {
    private final WakeUpBean bean;
    private final int position;
    private final long alarmId;
    private final String alarmUrl;
    final WakeUpAdapter adapter;

    WakeUpPlayClickListener(WakeUpAdapter adapter, WakeUpBean wakeUp, int position, long alarmId, String alarmUrl) {
        this.adapter = adapter;
        this.bean = wakeUp;
        this.position = position;
        this.alarmId = alarmId;
        this.alarmUrl = alarmUrl;
    }

    @Override
    public void onClick(View v) {
        PlayView button = (PlayView) v;
        bean.setChecked(!button.isChecked());
        // A different recorded row gets unchecked with progress 0; if the recorded position is
        // past the end, the last bean is reset instead, e.g. position 5 in a list of 3 resets
        // index 2.
        if(adapter.playingPosition!=-1&&position!=adapter.playingPosition){
            int size = adapter.wakeUpList.size();
            final WakeUpBean playingWakeup;
            if(adapter.playingPosition<size){
                playingWakeup = adapter.wakeUpList.get(adapter.playingPosition);
            }else{
                playingWakeup = adapter.wakeUpList.get(size -1);
            }
            if (playingWakeup != null) {
                playingWakeup.setChecked(false);
                playingWakeup.setProgress(0);
            }
        }
        adapter.playingPosition = position;
        adapter.onPlayToggled(button, alarmId, alarmUrl, button.isChecked(), position);
    }
}
