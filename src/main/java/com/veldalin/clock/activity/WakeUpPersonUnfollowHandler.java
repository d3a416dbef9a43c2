/*
 * Applies the result of an unfollow request, the reverse of the follow handler. An update
 * broadcast is sent for every message. On 0 the user is marked not followed, the follow area comes
 * back and the wake-friends area is hidden, a toast confirms it, and the user is reloaded when
 * online. On 1 the followed state is put back.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.veldalin.clock.R;
import com.veldalin.clock.utils.NetworkUtils;

class WakeUpPersonUnfollowHandler extends Handler
{
    final WakeUpPersonActivity activity;

    WakeUpPersonUnfollowHandler(WakeUpPersonActivity wakeuppersonactivity)
    {
        super();
        activity = wakeuppersonactivity;
    }

    public void handleMessage(Message message)
    {
        activity.sendUpdateBroadcast();
        switch(message.what)
        {
        case 0:
            // userDetail is used here without a null check, so it must already be loaded before a
            // result reaches this handler.
            activity.userDetail.setIsAtten(0);
            activity.followLayout.setVisibility(View.VISIBLE);
            activity.wakeFriendsLayout.setVisibility(View.GONE);
            activity.followTxt.setText(R.string.wakemeperson_guanzhu);
            Toast.makeText(activity.activity, R.string.follow_cancel_success, Toast.LENGTH_SHORT).show();
            if(NetworkUtils.checkNetworkWithToast(activity.activity))
            {
                activity.new LoadUserTask().execute(new Void[0]);
            }
            return;
        case 1:
            activity.userDetail.setIsAtten(1);
            activity.followLayout.setVisibility(View.GONE);
            activity.followTxt.setText(R.string.wakemeperson_yiguanzhu);
            return;
        default:
            return;
        }
    }
}
