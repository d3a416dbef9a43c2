/*
 * Drives the voice sign icon on the person screen. Message 0 sets the frame animation as the
 * icon's background and starts it; message 1 stops it and puts back the static voice button image.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.R;

class WakeUpPersonVoiceHandler extends Handler
{
    final WakeUpPersonActivity activity;

    WakeUpPersonVoiceHandler(WakeUpPersonActivity wakeuppersonactivity)
    {
        super();
        activity = wakeuppersonactivity;
    }

    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 0:
            // If no animation is loaded, message 0 leaves the icon unchanged, while message 1
            // still resets the image.
            if(activity.voiceAnim != null)
            {
                activity.voiceSignImg.setBackgroundDrawable(activity.voiceAnim);
                activity.voiceAnim.start();
            }
            return;
        case 1:
            if(activity.voiceAnim != null)
                activity.voiceAnim.stop();
            activity.voiceSignImg.setBackgroundDrawable(activity.activity.getResources().getDrawable(R.drawable.btn_person_voice));
            return;
        default:
            return;
        }
    }
}
