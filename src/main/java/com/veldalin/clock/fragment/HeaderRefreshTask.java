/*
 * Handles a pull-down. It sets scrollToTop so that updateView will scroll the list, then looks in
 * the local cache relative to lastSubjectId. If cached rows exist, they are shown directly. Only
 * when the cache query returns nothing and the network check passes does it ask the server, with
 * lastSubjectId as the minimum id.
 */
package com.veldalin.clock.fragment;

import android.content.Context;

import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.bean.CircleReq;
import com.veldalin.clock.task.CircleLoadTask;
import com.veldalin.clock.utils.NetworkUtils;

import java.util.List;

class HeaderRefreshTask implements Runnable {

    final OnedayFriendFragment owner;

    HeaderRefreshTask(OnedayFriendFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        // The handler's case 4 also reads this flag, and repeats this same cache query after the
        // server responds.
        owner.scrollToTop = true;
        List<Circle> tempList = owner.circleCache.queryCircles(owner.cacheKey, true, owner.lastSubjectId);
        if (tempList == null || tempList.size() == 0) {
            Context appContext = owner.app.getApplicationContext();
            if (NetworkUtils.checkNetworkWithToast(appContext)) {
                // 向服务器发送新增消息的请求
                CircleReq req = new CircleReq();
                req.setLoadType("2");
                req.setMinId(owner.lastSubjectId);
                req.setContentType("1,2,3,4,6,7,8");
                new CircleLoadTask(owner.context, req, owner.handler).execute();
            }
        } else {
            owner.updateView(tempList);
        }
    }
}
