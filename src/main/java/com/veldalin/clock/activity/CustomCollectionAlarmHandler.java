/*
 * Passes an AppointInfo sent as message 0 to the activity's handleEditAppoint on the handler's
 * thread; any other message is ignored.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.AppointInfo;

class CustomCollectionAlarmHandler extends Handler {
	final CustomCollectionAlarmActivity activity;
	CustomCollectionAlarmHandler(CustomCollectionAlarmActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what)
		{
		case 0:
        	AppointInfo info = (AppointInfo)msg.obj;      	
        	activity.handleEditAppoint(info);
        	break;
		}
        
    }
}
