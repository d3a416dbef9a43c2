/*
 * Click handler that starts the share-alarm-audio task for the circle shown on the one-day detail
 * screen, unless the listener was built with type "1", in which case clicks do nothing.
 */
package com.veldalin.clock.activity;

import android.view.View;

import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.task.ShareAlarmAudioTask;

class CircleCollectClickListener implements View.OnClickListener {

    final OnedayDetailActivity activity;
    private final String type;
    Circle circle;

    CircleCollectClickListener(OnedayDetailActivity activity, String type){
        this.activity = activity;
        this.type = type;
        // Holds the circle reference the activity had at construction; a later reassignment of
        // activity.circle does not reach this listener.
        this.circle = activity.circle;
    }

    @Override
    public void onClick(View v) {
        if ("1".equals(type)) {
            return;
        }
        // The task gets the activity's loadHandler, so any result it posts arrives through the
        // detail screen's handler.
        new ShareAlarmAudioTask(activity.activity, activity.loadHandler, circle).execute();
    }
}
