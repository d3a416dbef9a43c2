package com.veldalin.clock.activity;

/**
 * Loads the next page and marks that a scroll is pending.
 */
class MeWakeUpRefreshTask implements Runnable {
    final MeWakeUpActivity activity;

    MeWakeUpRefreshTask(MeWakeUpActivity meWakeUpActivity){
        activity = meWakeUpActivity;
    }

    @Override
    public void run() {
        activity.page++;
        activity.scrollPending = true;
        activity.loadData();
    }
}
