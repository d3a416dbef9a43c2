/*
 * Re-sends the same server request that loadCircles sends, for a pull-up gesture, passing the
 * fragment's handler so the result comes back as a message.
 */
package com.veldalin.clock.fragment;

import android.content.Context;

import com.veldalin.clock.bean.CircleReq;
import com.veldalin.clock.task.CircleLoadTask;
import com.veldalin.clock.utils.NetworkUtils;

class FooterRefreshTask implements Runnable {

    final OnedayFriendFragment owner;

    FooterRefreshTask(OnedayFriendFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        // 重新加载朋友圈第一页
        Context appContext = owner.app.getApplicationContext();
        if (NetworkUtils.checkNetworkWithToast(appContext)) {
            // 向服务器发送新增消息的请求
            CircleReq req = new CircleReq();
            req.setLoadType("1");
            req.setMaxId("0");
            req.setContentType("1,2,3,4,6,7,8");
            new CircleLoadTask(owner.context, req, owner.handler).execute();
        }
        // Called outside the network check, so the footer's loading state ends even when the
        // device is offline.
        owner.refreshView.refreshComplete();

    }
}
