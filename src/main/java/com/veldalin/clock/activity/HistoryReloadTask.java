/*
 * Reloads from the first page by resetting pageNo to 1 before starting the load task, then signals
 * refresh completion on the refresh view.
 */
package com.veldalin.clock.activity;

class HistoryReloadTask implements Runnable {
    final RecordHistoryActivity activity;

    HistoryReloadTask(RecordHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pageNo = 1;
        activity.new LoadRecordsTask().execute();
        activity.refreshView.onRefreshComplete();
    }
}
