/*
 * Loads the next page of MeWakeUpActivity's list, and marks that a scroll is pending when the
 * network is up.
 */
package com.veldalin.clock.activity;

import com.veldalin.clock.utils.NetworkUtils;

class MeWakeUpRefreshTask implements Runnable {
    final MeWakeUpActivity activity;

    MeWakeUpRefreshTask(MeWakeUpActivity meWakeUpActivity){
        activity = meWakeUpActivity;
    }

    @Override
    public void run() {
        // Offline, loadData sends nothing, so the page stays.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // The page is advanced before loadData, so the call requests the new page.
            activity.page++;
            activity.scrollPending = true;
        }
        activity.loadData();
    }
}
