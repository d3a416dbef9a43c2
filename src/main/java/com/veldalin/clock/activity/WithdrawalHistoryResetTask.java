/*
 * Reloads the withdrawal history from page 1, then ends the pull-to-refresh animation on
 * refreshView.
 */
package com.veldalin.clock.activity;

class WithdrawalHistoryResetTask implements Runnable{
    final MyCoinsWithdrawalHistoryActivity activity;

    WithdrawalHistoryResetTask(MyCoinsWithdrawalHistoryActivity withdrawalHistoryActivity){
        activity = withdrawalHistoryActivity;
    }

    @Override
    public void run() {
        // The page is reset before loadData so that the first page is fetched.
        activity.page = 1;
        activity.loadData();
        activity.refreshView.stopRefresh();
    }
}
