/*
 * Applies one page of share orders to the list screen. Each message first stops the loading
 * animation. On message 0, a non-empty page replaces the list when pageNo is 1 and is appended
 * otherwise; an empty or null page leaves the list unchanged.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.LotteryGoodsRes;
import com.veldalin.clock.bean.ShareOrderListBean;

import java.util.List;

class LotteryShareOrderHandler extends Handler {

	final LotteryShareOrderActivity activity;

	LotteryShareOrderHandler(LotteryShareOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.stopLoadingAnim();
		switch (msg.what) {
		case 0:
			LotteryGoodsRes res = (LotteryGoodsRes) msg.obj;
			List<ShareOrderListBean> list = res.getRecordList();

			int size = (list == null) ? 0 : list.size();
			if (size > 0)  {
				if (activity.pageNo == 1) {
					activity.orderList.clear();
				}
				activity.orderList.addAll(list);
				activity.shareOrderAdapter.notifyDataSetChanged();
			}

			boolean isHeaderVisiable = list == null || list.size() >= size;

			// 加载更多，聚焦
			if (activity.isLoading) {
				// On a load-more, the list scrolls by 100 px over 0 ms only when rows arrived, and
				// isLoading is cleared either way.
				if (size > 0) {
					activity.listView.smoothScrollBy(100, 0);
				}
				activity.isLoading = false;
			}

			// 刷新
			activity.refreshView.setHeaderVisible(isHeaderVisiable);
			activity.refreshView.setRefreshing(false);
			break;
		}
	}
}
