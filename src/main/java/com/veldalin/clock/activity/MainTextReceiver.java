/*
 * Copies the app's current score text into MainActivity's scoreText view on each broadcast.
 */
package com.veldalin.clock.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainTextReceiver extends BroadcastReceiver {

    final MainActivity activity;

    MainTextReceiver(MainActivity mainActivity){
        activity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The view may not exist yet, so the broadcast is ignored until it does.
        if (activity.scoreText != null) {
            final String scoreString = activity.app.getScoreText();
            activity.scoreText.setText(scoreString);
        }
    }
}
