/*
 * Loads the next page of MyCoinsWithdrawalHistoryActivity's list, and marks that a scroll is
 * pending when the network is up.
 */
package com.veldalin.clock.activity;

import com.veldalin.clock.utils.NetworkUtils;

class WithdrawalHistoryRefreshTask implements Runnable {
    final MyCoinsWithdrawalHistoryActivity activity;

    WithdrawalHistoryRefreshTask(MyCoinsWithdrawalHistoryActivity withdrawalHistoryActivity){
        activity = withdrawalHistoryActivity;
    }

    @Override
    public void run() {
        // Offline, loadData sends nothing, so the page stays.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // The page goes up before loadData, so the call requests the new page.
            activity.page++;
            activity.scrollPending = true;
        }
        activity.loadData();
    }
}
