/*
 * Drives the voice-sign button image. What 0 shows and starts the voice animation, what 1 stops it
 * and restores the static button drawable, and any other value is ignored.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.R;

class PersonInfoVoiceHandler extends Handler {
	final PersonInfoActivity personInfoActivity;

    PersonInfoVoiceHandler(final PersonInfoActivity personinfoactivity) {
        super();
        personInfoActivity = personinfoactivity;
    }

    @Override
    public void handleMessage(final Message message) {
        switch (message.what) {
            case 0:
                // With no animation set, message 0 leaves the image untouched.
                if (personInfoActivity.voiceAnim != null) {
                    personInfoActivity.voiceSignImage.setBackgroundDrawable(personInfoActivity.voiceAnim);
                    personInfoActivity.voiceAnim.start();
                    break;
                }
                break;

            case 1:
                if (personInfoActivity.voiceAnim != null) {
                    personInfoActivity.voiceAnim.stop();
                }
                // Message 1 restores the static drawable even when no animation exists, so the
                // button ends up in the same state either way.
                personInfoActivity.voiceSignImage.setBackgroundDrawable(personInfoActivity.activity.getResources().getDrawable(R.drawable.btn_person_voice));
                break;
        }
    }
}
