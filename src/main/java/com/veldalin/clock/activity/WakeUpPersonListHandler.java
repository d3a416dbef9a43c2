/*
 * Shows the impression tags on the person screen once they are loaded. Message 0 carries the tag
 * list; message 1 means loading failed and shows the empty view instead.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.veldalin.clock.utils.ClockHelper;

import java.util.List;

class WakeUpPersonListHandler extends Handler
{
    final WakeUpPersonActivity activity;

    WakeUpPersonListHandler(WakeUpPersonActivity wakeuppersonactivity)
    {
        super();
        activity = wakeuppersonactivity;
    }

    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 0:
        {
            List list = (List)message.obj;
            // An empty list shows the same empty view as message 1. For message 0, obj must be a
            // non-null List.
            if(list.size() <= 0)
            {
                activity.impressNothing.setVisibility(View.VISIBLE);
                activity.impressLine.setVisibility(View.GONE);
                return;
            }
            // Tags are laid out into impressContent, passing 500 and followHandler through. The
            // separator line is shown only when tags exist.
            ClockHelper.layoutImpressTags(activity, list, activity.impressContent, 500, activity.followHandler);
            activity.impressLine.setVisibility(View.VISIBLE);
            return;
        }
        case 1:
            activity.impressNothing.setVisibility(View.VISIBLE);
            activity.impressLine.setVisibility(View.GONE);
            return;
        default:
            return;
        }
    }
}
