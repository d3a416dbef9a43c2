/*
 * Carries out a confirmed wake-up deletion: on message 0 it sets the wake-up status stored under
 * the alarm id to "1", drops the bean from the list, posts message 5 to the activity's handler and
 * refreshes the adapter.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.WakeUpBean;

class WakeUpDeleteHandler extends Handler
{

    final WakeUpDeleteClickListener parent;

    private final WakeUpBean bean;

    WakeUpDeleteHandler(WakeUpDeleteClickListener wakeupdeleteclicklistener, WakeUpBean wakeupbean)
    {
        parent = wakeupdeleteclicklistener;
        bean = wakeupbean;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            case 0:
                // The alarm id is turned into a string by appending it to an empty string before
                // it is used as the key.
                parent.activity.settings.setWakeUpStatus((new StringBuilder()).append("").append(bean.getAlarmId()).toString(), "1");
                parent.activity.wakeUpList.remove(bean);
                // Message 5 is only queued here, so the activity's handler processes it later, not
                // inside this call.
                parent.activity.handler.sendEmptyMessage(5);
                parent.activity.adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
