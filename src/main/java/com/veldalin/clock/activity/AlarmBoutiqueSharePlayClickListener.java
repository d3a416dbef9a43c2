/*
 * Toggles playback of the displayed alarm's sound. The bean's isSharePlay flag holds the state (0
 * stopped, 1 playing), and the button background switches between the stop and play images to
 * match.
 */
package com.veldalin.clock.activity;

import android.os.Message;
import android.view.View;

import com.veldalin.clock.R;

class AlarmBoutiqueSharePlayClickListener implements View.OnClickListener
{
    final AlarmBoutiqueDetailActivity activity;
    AlarmBoutiqueSharePlayClickListener(AlarmBoutiqueDetailActivity alarmboutiquedetailactivity)
    {
        activity = alarmboutiquedetailactivity;
    }

    public void onClick(View view)
    {
        if(activity.displayBean == null)
            return;
        // At 0, playback starts through voicePlayer with the alarm URL and the handler. The flag
        // then becomes 1, so the next click takes the stop branch.
        if(activity.displayBean.getIsSharePlay() == 0)
        {
            activity.voicePlayer.play(10, activity.displayBean.getUrl(), activity.handler, 0);
            activity.displayBean.setIsSharePlay(1);
            view.setBackgroundDrawable(activity.activity.getResources().getDrawable(R.drawable.boutique_alarm_stop));
            return;
        }
        activity.displayBean.setIsSharePlay(0);
        view.setBackgroundDrawable(activity.activity.getResources().getDrawable(R.drawable.boutique_alarm_play));
        // The stop path does not call the player directly. It posts message 10 to the handler with
        // arg1 -1, arg2 0 and obj 0, after the flag has already been set back to 0.
        if(activity.handler != null)
        {
            Message message = activity.handler.obtainMessage();
            message.what = 10;
            message.arg1 = -1;
            message.arg2 = 0;
            message.obj = Integer.valueOf(0);
            message.sendToTarget();
        }
    }
}
