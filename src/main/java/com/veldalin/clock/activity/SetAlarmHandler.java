/*
 * Main-thread handler for the alarm editor: message 0 deletes the edited alarm by its id, then
 * sets the next alert and closes the editor; other codes are ignored.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.android.superdeskclock.AlarmHelper;

class SetAlarmHandler extends Handler
{

    final SetAlarmActivity activity;

    SetAlarmHandler(SetAlarmActivity setalarmactivity)
    {
        activity = setalarmactivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            case 0:
                AlarmHelper.removeAlarm(activity.activity, activity.alarm.id);
                // The removal comes first, then the next alert is set, then the editor closes.
                AlarmHelper.setNextAlert(activity.activity);
                activity.closeEditor();
                break;
            default:
                break;
        }
    }
}
