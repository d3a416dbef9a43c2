/*
 * Reloads the boutique detail's comments from the first page when a refresh is triggered, using
 * the activity's fields for the current item, the page counter and the pull-to-refresh view.
 */
package com.veldalin.clock.activity;

import com.veldalin.clock.utils.NetworkUtils;

class BoutiqueRefreshRunnable implements Runnable {

    final AlarmBoutiqueDetailActivity activity;

    BoutiqueRefreshRunnable(AlarmBoutiqueDetailActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // With no item loaded there is nothing to refresh, so the pager and the refresh view are
        // left untouched.
        if (activity.bean != null) {
            // Resets paging so the reload starts again at page 1 rather than appending after the
            // last loaded page.
            activity.pageNo = 1;
            if (NetworkUtils.checkNetworkWithToast(activity.activity)) {
                // The task is started only when the network check passes, but the refresh view
                // below is started either way.
                activity.new LoadCommentsTask().execute();
            }
            activity.pullRefreshView.startRefreshing();
        }
    }
}
