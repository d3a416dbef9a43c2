/*
 * Reloads the lottery goods from page 1, 30 items, when the network check passes.
 */
package com.veldalin.clock.fragment;

import com.veldalin.clock.bean.LotteryGoodsReq;
import com.veldalin.clock.utils.NetworkUtils;

class RefreshGoodsTask implements Runnable {

    LotteryRevealFragment pager;

    RefreshGoodsTask(LotteryRevealFragment pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        if (NetworkUtils.checkNetworkWithToast(pager.context)) {
            pager.pageNo = 1;
            LotteryGoodsReq req = new LotteryGoodsReq();
            req.setNo(pager.pageNo + "");
            req.setSize("30");
            pager.new LotteryRevealLoadTask(req).execute();
        }
        // The pull-to-refresh indicator is ended even when no request was sent, so it stops
        // without a network too.
        pager.refreshView.onRefreshComplete();
    }
}
