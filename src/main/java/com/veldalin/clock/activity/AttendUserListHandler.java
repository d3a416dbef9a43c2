/*
 * Merges one page of attendee results into the detail screen's list, then updates the
 * pull-to-refresh view and the loading state. Page 1 replaces the list and later pages append to
 * it; an empty later page leaves the list as it is.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.GetLotteryAttendBean;
import com.veldalin.clock.bean.GetLotteryAttendUserRes;

import java.util.List;

class AttendUserListHandler extends Handler {

	final LotteryDetailActivity detailActivity;
	
	AttendUserListHandler(LotteryDetailActivity activity){
		super();
		detailActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 0:
			GetLotteryAttendUserRes result = (GetLotteryAttendUserRes)msg.obj;
			List<GetLotteryAttendBean> userList = result.getUserList();
			int count;
			if(userList == null) {
				count = 0;
			} else {
				count = userList.size();
			}

			// Example: page 1 with 12 users clears the list, adds 12 and, being under 30, turns
			// off further loading; page 2 with 30 users appends them and keeps loading on.
			if(count > 0) {
				if(detailActivity.page == 1) {
					detailActivity.attendList.clear();
				}

				detailActivity.attendList.addAll(userList);
				detailActivity.attendAdapter.notifyDataSetChanged();
			} else if(detailActivity.page == 1) {
				detailActivity.attendList.clear();
				detailActivity.attendAdapter.notifyDataSetChanged();
			}

			// A full page (30) means more entries may follow
			boolean hasMore;
			if(userList == null || userList.size() >= 30) {
				hasMore = true;
			} else {
				hasMore = false;
			}

			// isLoading is set by the next-page request; the small scroll reveals the appended
			// rows, and clearing the flag lets the next page be requested.
			if(detailActivity.isLoading) {
				if(count > 0) {
					detailActivity.listView.smoothScrollBy(100, 0);
				}

				detailActivity.isLoading = false;
			}

			detailActivity.pullToRefreshView.setHasMore(hasMore);
			// stopRefresh runs for every result, empty or not, so the refresh indicator always
			// ends.
			detailActivity.pullToRefreshView.stopRefresh();
			break;
		default:
			break;
		}
	}
}
