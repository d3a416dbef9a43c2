/*
 * Refreshes the friends list when the start event fires; the stop event does nothing.
 */
package com.veldalin.clock.activity;

import com.veldalin.clock.listener2.StartStopListener;

class FriendsActionListener implements StartStopListener {
    final FriendsActivity activity;

    FriendsActionListener(FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        this.activity.refreshFriends();
    }

    @Override
    public void onStop() {
    }
}
