package com.veldalin.clock.activity;

import com.veldalin.clock.task.CollectionTask;
import com.veldalin.clock.utils.NetworkUtils;

class CustomCollectionAlarmRunnable implements Runnable {
    final CustomCollectionAlarmActivity activity;

    CustomCollectionAlarmRunnable(CustomCollectionAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The page number is bumped only when the request goes out, so an offline pull skips no
        // page.
        if (NetworkUtils.checkNetworkWithToast(this.activity.context)) {
            this.activity.page++;
            this.activity.autoScrollPending = true;
            // Advances the page before the request, so this callback fires once per new page; "30"
            // is the requested page size.
            new CollectionTask(this.activity.collectionHandler).execute(new String[]{new StringBuilder(String.valueOf(this.activity.page)).toString(), "30"});
        }
    }
}
