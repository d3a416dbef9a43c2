/*
 * Applies a loaded page of share orders on the main thread. It hides loading, replaces or appends
 * rows, nudges the list after a next-page load, and tells the refresh view whether more pages
 * remain.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.MyShareOrderBean;
import com.veldalin.clock.bean.MyShareOrderRes;

import java.util.List;

class LotteryMyShareOrderHandler extends Handler {
	
	final LotteryMyShareOrderActivity activity;
	
	LotteryMyShareOrderHandler(LotteryMyShareOrderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		activity.hideLoading();
		switch (msg.what) {
		case 0:
			MyShareOrderRes res = (MyShareOrderRes) msg.obj;
			List<MyShareOrderBean> shareOrders = res.getRecordList();
			int size = shareOrders == null ? 0 : shareOrders.size();
			
			if (size > 0) {
				// Page 1 replaces the rows and later pages append. An empty page changes nothing,
				// so the old rows stay.
				if (activity.pageNo == 1) {
					activity.shareOrders.clear();
				}
				activity.shareOrders.addAll(shareOrders);
				activity.adapter.notifyDataSetChanged();
			}
			boolean hasMore = true;
			// A short page ends paging: 12 items gives hasMore false, 30 items gives true, and a
			// null list keeps it true.
			if (shareOrders != null && size < 30) {
				hasMore = false;
			}
			// needScroll is cleared even for an empty page, so only the load that set it can
			// scroll.
			if (activity.needScroll) {
				if (size > 0) {
					activity.listView.smoothScrollBy(100, 0);
				}
				activity.needScroll = false;
			}
			activity.refreshView.setHasMore(hasMore);
			activity.refreshView.setRefreshing(false);
			
			break;
		default:
			break;
		}
	}
}
