/*
 * Requests the next page of lottery goods, 30 items per page, for the reveal fragment, but only
 * when the network check passes.
 */
package com.veldalin.clock.fragment;

import com.veldalin.clock.bean.LotteryGoodsReq;
import com.veldalin.clock.utils.NetworkUtils;

class LoadMoreGoodsTask implements Runnable {
    LotteryRevealFragment pager;

    LoadMoreGoodsTask(LotteryRevealFragment fragment) {
        pager = fragment;
    }

    @Override
    public void run() {
        if (NetworkUtils.checkNetworkWithToast(pager.context)) {
            // With no network the page number and the loadingMore flag stay unchanged.
            pager.pageNo++;
            pager.loadingMore = true;
            LotteryGoodsReq req = new LotteryGoodsReq();
            req.setNo(pager.pageNo + "");
            req.setSize("30");
            pager.new LotteryRevealLoadTask(req).execute();
        }
    }
}
