/*
 * Handles a tap on an appointment's play button. It flips the item's checked flag between 0 and 1
 * and clears the flags of a different row recorded in the adapter's playingPosition. It then
 * records this position and calls updatePlayState with 0 to play or 1 to stop.
 */
package com.veldalin.clock.adapter;

import android.view.View;

import com.veldalin.clock.bean.AppointInfo;
import com.veldalin.clock.view.PlayView;

class AppointClickListener implements View.OnClickListener {

    final AppointAdapter parent;
    private final AppointInfo appointInfo;
    private final int position;

    AppointClickListener(AppointAdapter parent, AppointInfo appointInfo, int position) {
        this.parent = parent;
        this.appointInfo = appointInfo;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        final PlayView view = (PlayView) v;
        boolean isChecked = appointInfo.getChecked() == 0 ? true : false;
        // Toggles the flag: 0 becomes 1 and 1 becomes 0.
        appointInfo.setChecked(isChecked ? 1 : 0);
        if (parent.playingPosition != -1) {
            if (position != parent.playingPosition) {
                Object playingObj = null;
                int listSize = parent.appoints.size();
                // If the list shrank since the recorded row played, the last row is reset instead;
                // for example, playingPosition 4 with 3 items resets index 2.
                if (parent.playingPosition < listSize)
                    playingObj = parent.appoints.get(parent.playingPosition);
                else
                    playingObj = parent.appoints.get(listSize - 1);
                if (playingObj != null) {
                    AppointInfo preAppoint = (AppointInfo) playingObj;
                    preAppoint.setChecked(0);
                    preAppoint.setProgress(0);
                }

            }
        }
        parent.playingPosition = position;
        // Inverts the new flag. A row just set to 1 sends 0, which plays; a row just set to 0
        // sends 1, which stops.
        int isChecked2 = appointInfo.getChecked() != 0 ? 0 : 1;
        parent.updatePlayState(view, appointInfo, isChecked2, position);

    }

}
