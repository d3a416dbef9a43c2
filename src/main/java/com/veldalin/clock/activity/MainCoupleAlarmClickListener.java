/*
 * Handles the couple choice in the set-alarm mode dialog: it closes the dialog, opens
 * SetAlarmActivity with isCouple set to true, and plays the zoom-in transition.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.view.View;

class MainCoupleAlarmClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainCoupleAlarmClickListener(MainActivity mainActivity){
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the new screen starts so that it does not stay open
        // behind it.
        activity.dismissSetAlarmModeDialog();
        Intent intent = new Intent(activity.context, SetAlarmActivity.class);
        intent.putExtra("isCouple", true);
        activity.context.startActivity(intent);
        activity.playZoomInTransition();
    }
}
