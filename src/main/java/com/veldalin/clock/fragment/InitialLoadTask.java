package com.veldalin.clock.fragment;

import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.bean.CircleReq;
import com.veldalin.clock.task.CircleTopicTask;
import com.veldalin.clock.utils.NetworkUtils;

import java.util.List;

/**
 * Runs the first load for the square feed: shows cached topics after lastSubjectId, or asks the
 * server for older ones when the cache has none.
 */
class InitialLoadTask implements Runnable {
    final SquareFragment owner;

    InitialLoadTask(SquareFragment fragment) {
        this.owner = fragment;
    }

    public void run() {
        // Set before either branch so whichever path delivers topics scrolls the list once they
        // arrive.
        this.owner.scrollOnLoad = true;
        List<Circle> mainTopics = this.owner.dataManager.queryCircles(this.owner.cacheKey, true, this.owner.lastSubjectId);
        if (mainTopics == null || mainTopics.size() == 0) {
            // Nothing cached: fetch older topics from the server
            if (NetworkUtils.checkNetworkWithToast(this.owner.app.getApplicationContext())) {
                CircleReq req = new CircleReq();
                // Load type "2" with a minimum id pages backward from the last topic already
                // shown; hot ids are sent so the server can tell them apart.
                req.setLoadType("2");
                req.setMinId(this.owner.lastSubjectId);
                req.setContentType("1,2,4");
                req.setHotId(this.owner.dataManager.getTopHotSubjectIds());
                new CircleTopicTask(this.owner.context, req, this.owner.handler).execute(new Void[0]);
                // Results arrive later through handler, so nothing is shown here; with no
                // network the toast is the only feedback.
                return;
            }
            return;
        }
        this.owner.appendCircles(mainTopics);
    }
}
