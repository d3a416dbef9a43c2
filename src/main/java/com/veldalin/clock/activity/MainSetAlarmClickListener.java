/*
 * Handles the single-user choice in the set-alarm mode dialog: it dismisses the dialog, opens
 * SetAlarmActivity with isCouple set to false, and plays the zoom-in transition.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.view.View;

class MainSetAlarmClickListener implements View.OnClickListener{
    final MainActivity activity;

    MainSetAlarmClickListener(MainActivity mainActivity){
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first keeps the dialog from staying on screen behind the new activity.
        activity.dismissSetAlarmModeDialog();
        Intent intent = new Intent(activity.context, SetAlarmActivity.class);
        intent.putExtra("isCouple", false);
        activity.context.startActivity(intent);
        activity.playZoomInTransition();
    }
}
