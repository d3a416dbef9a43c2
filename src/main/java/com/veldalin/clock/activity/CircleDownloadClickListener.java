/*
 * Click handler that follows a circle's author from the detail screen. It acts only for type "0"
 * and only when the author is not the signed-in user, then runs the follow task after a network
 * check.
 */
package com.veldalin.clock.activity;

import android.view.View;

import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.task.FollowCircleTask;
import com.veldalin.clock.utils.NetworkUtils;

class CircleDownloadClickListener implements View.OnClickListener {

    final OnedayDetailActivity activity;
    private final String type;
    private final String userId;
    Circle circle;

    CircleDownloadClickListener(OnedayDetailActivity activity, String type, String userId){
        this.activity = activity;
        this.type = type;
        this.userId = userId;
        // Captures the activity's circle at construction time, so the follow targets the circle
        // shown when the listener was made.
        this.circle = activity.circle;
    }

    @Override
    public void onClick(View v) {
        // Example: type "0" with userId equal to app.getUserId() does nothing, because users
        // cannot follow themselves through this path; any other type is ignored as well.
        if ("0".equals(type) && !activity.app.getUserId().equals(userId)) {
            if (NetworkUtils.checkNetworkWithToast(activity.activity)) {
                new FollowCircleTask(activity.activity, circle, activity.loadHandler).execute();
            }
        }
    }
}
