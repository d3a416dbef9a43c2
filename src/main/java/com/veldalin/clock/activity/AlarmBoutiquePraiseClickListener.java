/*
 * Starts the praise animation for the displayed alarm. It hides the praise area, reads the praise
 * image's screen position, and posts two messages to the activity's handler: message 3 at once
 * with that position, then message 4 after 608 ms.
 */
package com.veldalin.clock.activity;

import android.os.Message;
import android.view.View;

import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;

class AlarmBoutiquePraiseClickListener implements View.OnClickListener
{
    final AlarmBoutiqueDetailActivity activity;
    AlarmBoutiquePraiseClickListener(AlarmBoutiqueDetailActivity alarmboutiquedetailactivity)
    {
        activity = alarmboutiquedetailactivity;
    }

    public void onClick(View view)
    {
        // Clicks are ignored when nothing is displayed, when clicks repeat too quickly, when the
        // bean is already praised ("1"), or when offline.
        if(activity.displayBean != null && !ClockHelper.isRapidRepeat() && !"1".equals(activity.displayBean.getIsPraise()) && NetworkUtils.checkNetworkWithToast(activity.activity))
        {
            activity.praiseLayout.setVisibility(View.GONE);
            int location[] = new int[2];
            activity.praiseImage.getLocationOnScreen(location);
            Message message = activity.handler.obtainMessage();
            message.what = 3;
            message.obj = location;
            activity.handler.sendMessage(message);
            activity.handler.sendEmptyMessageDelayed(4, 608L);
        }
    }
}
