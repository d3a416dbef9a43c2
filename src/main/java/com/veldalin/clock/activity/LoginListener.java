/*
 * Holds a reference to the login activity and adds no behaviour of its own.
 */
package com.veldalin.clock.activity;

import com.veldalin.clock.listener2.EmptyListener;

class LoginListener implements EmptyListener {
    final LoginActivity activity;

    LoginListener(LoginActivity activity) {
        this.activity = activity;
    }
}
