/*
 * Opens a user's page from MainActivity on message 0, whose obj carries the user id as a String.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class MainPersonHandler extends Handler {
    final MainActivity activity;

    MainPersonHandler(MainActivity mainActivity){
        activity = mainActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                String friendId = (String) msg.obj;
                Intent intent = null;
                // The current user's own id opens PersonInfoActivity; any other id, including
                // null, opens WakeUpPersonActivity with the id under "taid".
                if (activity.app.getUserId().equals(friendId)) {
                    intent = new Intent(activity.context, PersonInfoActivity.class);
                } else {
                    intent = new Intent(activity.context, WakeUpPersonActivity.class);
                    intent.putExtra("taid", friendId);
                }
                activity.startActivity(intent);
                // The transition is played after startActivity so that it applies to the new
                // screen.
                activity.playZoomTransition();
                break;
            default:
                break;
        }
    }
}
