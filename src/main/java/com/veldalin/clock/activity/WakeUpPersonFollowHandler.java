/*
 * Applies the result of a follow request to the person screen. An update broadcast goes out for
 * every message, before the switch. Message 0 carries the new session id: it marks the user as
 * followed, swaps the follow area for the wake-friends area, posts a chat message about the
 * follow, and reloads the user when online. Message 1 puts back the unfollowed state; other codes
 * change nothing beyond the broadcast.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.veldalin.clock.R;
import com.veldalin.clock.utils.NetworkUtils;

class WakeUpPersonFollowHandler extends Handler
{
    final WakeUpPersonActivity activity;

    WakeUpPersonFollowHandler(WakeUpPersonActivity wakeuppersonactivity)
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
        {
            // For message 0, obj must be a String, or this cast throws.
            activity.sessionId = (String)message.obj;
            Toast.makeText(activity.activity, R.string.follow_success, Toast.LENGTH_SHORT).show();
            if(activity.userDetail != null)
                activity.userDetail.setIsAtten(1);
            activity.followLayout.setVisibility(View.GONE);
            activity.wakeFriendsLayout.setVisibility(View.VISIBLE);
            activity.followTxt.setText(activity.activity.getResources().getString(R.string.wakemeperson_yiguanzhu));
            String pronoun;
            // Sex 1 picks the "he" string and any other value picks "she". The chat text is the
            // nickname, then the follow message, then that pronoun.
            if(activity.app.getSex() == 1)
                pronoun = activity.activity.getString(R.string.wakemeperson_he);
            else
                pronoun = activity.activity.getString(R.string.wakemeperson_she);
            String text = (new StringBuilder(String.valueOf(activity.app.getNickName()))).append(activity.getString(R.string.wakemeperson_guanzhumsg)).append(pronoun).toString();
            activity.sendChatMessage(text, false);
            // The reload starts only when online. Otherwise checkNetworkWithToast shows its toast,
            // and the screen keeps the local state set above.
            if(NetworkUtils.checkNetworkWithToast(activity.activity))
            {
                activity.new LoadUserTask().execute(new Void[0]);
            }
            return;
        }
        case 1:
            if(activity.userDetail != null)
                activity.userDetail.setIsAtten(0);
            activity.followLayout.setVisibility(View.VISIBLE);
            activity.followTxt.setText(R.string.wakemeperson_guanzhu);
            return;
        default:
            return;
        }
    }
}
