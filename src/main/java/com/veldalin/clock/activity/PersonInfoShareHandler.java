/*
 * On a what-0 message, publishes a photo share through CirclePubTask, using the activity's stored
 * circlePubs and reporting back to fansHandler. Other what values are ignored.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.R;
import com.veldalin.clock.task.CirclePubTask;

class PersonInfoShareHandler extends Handler {
	final PersonInfoActivity personInfoActivity;

   PersonInfoShareHandler(final PersonInfoActivity personInfoActivity) {
	        super();
	        this.personInfoActivity = personInfoActivity;
	    }
   @Override
   public void handleMessage(final Message message) {
	        switch (message.what) {
	            default: {
	                break;
	            }
	            case 0: {
	                // The share text comes from resources, while 7 and the activity's sourceFlag
	                // take their positions in the task's string argument array.
	                final String string = this.personInfoActivity.activity.getResources().getString(R.string.share_content_photo);
	                // The task takes only strings, so the 7 is converted here; the empty strings
	                // fill the remaining positions of the array.
	                final String s = String.valueOf(7);
	                new CirclePubTask(personInfoActivity.circlePubs, personInfoActivity.fansHandler).execute(new String[] { string, "", "", s, personInfoActivity.sourceFlag, "" });
	            }
	        }
	    }
}
