/*
 * Asks the server for the newest square topics when the network is up, using load type "1", max id
 * "0" and content types "1,2,4". Results arrive later through the owner's handler, and the refresh
 * view is marked complete at once whether or not a request went out.
 */
package com.veldalin.clock.fragment;

import com.veldalin.clock.bean.CircleReq;
import com.veldalin.clock.task.CircleTopicTask;
import com.veldalin.clock.utils.NetworkUtils;

class LatestLoadTask implements Runnable {
    final SquareFragment owner;

    LatestLoadTask(SquareFragment fragment) {
        this.owner = fragment;
    }

    public void run() {
        if (NetworkUtils.checkNetworkWithToast(this.owner.app.getApplicationContext())) {
            CircleReq req = new CircleReq();
            req.setLoadType("1");
            req.setMaxId("0");
            req.setContentType("1,2,4");
            new CircleTopicTask(this.owner.context, req, this.owner.handler).execute(new Void[0]);
        }
        this.owner.refreshView.onRefreshComplete();
    }
}
