/*
 * Starts a new login task for any message it receives, whatever its what code.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // LoginTask is an inner class of LoginActivity, so it is created through the activity
        // instance.
        this.activity.new LoginTask().execute(new Void[0]);
    }
}
