/*
 * Button handler on MainActivity that only dismisses the set-alarm mode dialog.
 */
package com.veldalin.clock.activity;

import android.view.View;

class MainReloadClickListener implements View.OnClickListener{
    final MainActivity activity;

    MainReloadClickListener(MainActivity mainActivity){
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissSetAlarmModeDialog();
    }
}
