/*
 * Loads the next page by incrementing pageNo and setting needScrollOnLoad before the load task
 * starts, so both values are already in place when it begins.
 */
package com.veldalin.clock.activity;

/**
 * 加载下一页，需要pageNo++
 */
class HistoryRefreshTask implements Runnable {
    final RecordHistoryActivity activity;

    HistoryRefreshTask(RecordHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pageNo++;
        activity.needScrollOnLoad = true;
        activity.new LoadRecordsTask().execute();
    }
}
