/*
 * Gets a readiness signal and then receives Handler messages.
 */
package com.veldalin.clock.manager;

import android.os.Message;

public interface MessageCallback {
    
    public abstract void onReady();

    public abstract void onMessage(Message msg);
}
