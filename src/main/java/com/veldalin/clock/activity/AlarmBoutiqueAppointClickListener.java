/*
 * Builds an appointment record for the alarm on the detail screen and passes it to a background
 * save task when the appoint button is clicked. It reads the activity's displayed bean and that
 * user's cached entry in the application's user map, so both must be filled in before a click does
 * anything. The save result goes back through the activity's handler.
 */
package com.veldalin.clock.activity;

import android.view.View;

import com.veldalin.clock.bean.AppointInfo;
import com.veldalin.clock.bean.UserSimple;
import com.veldalin.clock.task.AppointSaveTask;
import com.veldalin.clock.utils.NetworkUtils;

class AlarmBoutiqueAppointClickListener implements View.OnClickListener 
{
    final AlarmBoutiqueDetailActivity activity;
    AlarmBoutiqueAppointClickListener(AlarmBoutiqueDetailActivity alarmboutiquedetailactivity)
    {
        activity = alarmboutiquedetailactivity;
    }

    public void onClick(View view)
    {
        // Nothing happens when no alarm is displayed, when the bean's collector flag is "1", or
        // when there is no network; the network check shows its own toast in that case.
        if(activity.displayBean != null && !"1".equals(activity.displayBean.getIsCollector()) && NetworkUtils.checkNetworkWithToast(activity.activity))
        {
            String s = activity.displayBean.getUserId();
            UserSimple usersimple = activity.app.userMap.get(s);
            // If the alarm's owner has no entry in userMap, the click is dropped without any
            // message.
            if(usersimple != null)
            {
                AppointInfo appointinfo = new AppointInfo();
                appointinfo.setAlarmId(activity.displayBean.getAlarmId());
                // Appending to an empty StringBuilder turns the numeric current time into the
                // string the record stores; the sex value is converted the same way below.
                appointinfo.setTime((new StringBuilder()).append(activity.app.getCurrentTime()).toString());
                appointinfo.setAlarmUrl(activity.displayBean.getUrl());
                appointinfo.setNickNm(usersimple.getNickNm());
                appointinfo.setSphoto(usersimple.getSphoto());
                appointinfo.setPlace(usersimple.getPlace());
                appointinfo.setTaId(s);
                appointinfo.setSex((new StringBuilder()).append(usersimple.getSex()).toString());
                appointinfo.setType("0");
                appointinfo.setDuration(activity.displayBean.getDuration());
                (new AppointSaveTask(activity.handler, appointinfo)).execute(new Void[0]);
                return;
            }
        }
    }
}
