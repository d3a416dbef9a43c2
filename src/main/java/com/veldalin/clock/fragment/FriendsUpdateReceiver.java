/*
 * Reloads every page of the owner's list when an update-friends broadcast arrives. It reads an
 * optional int "fromtype" extra and uses -1 when the extra is missing, and -1 passes the check, so
 * such broadcasts reload too.
 */
package com.veldalin.clock.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FriendsUpdateReceiver extends BroadcastReceiver {
    private final FriendsListFragment owner;

    FriendsUpdateReceiver(FriendsListFragment friendsListFragment) {
        this.owner = friendsListFragment;
    }

    public void onReceive(Context context, Intent intent) {
        int fromType;
        if (intent.hasExtra("fromtype")) {
            fromType = intent.getIntExtra("fromtype", -1);
        } else {
            fromType = -1;
        }
        if (fromType >= -1) {
            this.owner.reloadAll();
        }
    }
}
