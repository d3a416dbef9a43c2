/*
 * On each broadcast, updates the alarm red dot on MainActivity, and refreshes the find fragment's
 * circle news only when tab 1 is showing.
 */
package com.veldalin.clock.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainStateReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainStateReceiver(MainActivity mainActivity){
        activity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.updateAlarmRedDot();
        // Other tabs skip the refresh, so the news is refreshed only while it is visible.
        if (activity.currentTab == 1) {
            activity.findFragment.refreshCircleNews();
        }
    }
}
