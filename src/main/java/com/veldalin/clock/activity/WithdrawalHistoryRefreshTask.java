package com.veldalin.clock.activity;

/**
 * Loads the next history page and marks that a scroll is pending.
 */
class WithdrawalHistoryRefreshTask implements Runnable {
    final MyCoinsWithdrawalHistoryActivity activity;

    WithdrawalHistoryRefreshTask(MyCoinsWithdrawalHistoryActivity withdrawalHistoryActivity){
        activity = withdrawalHistoryActivity;
    }

    @Override
    public void run() {
        activity.page++;
        activity.scrollPending = true;
        activity.loadData();
    }
}
