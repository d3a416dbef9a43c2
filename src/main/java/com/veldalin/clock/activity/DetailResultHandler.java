/*
 * Applies a loaded lottery detail to the screen, then requests the current attendee page for it.
 * On what 0 it stores the issue id and buy limit from the response and renders it. When online, it
 * starts LotteryAttendUserTask with its results going to attendHandler.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.GetLotteryDetailRes;
import com.veldalin.clock.task.LotteryAttendUserTask;
import com.veldalin.clock.utils.NetworkUtils;

class DetailResultHandler extends Handler {
	final LotteryDetailActivity detailActivity;
	
	DetailResultHandler(LotteryDetailActivity activity){
		super();
		detailActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
			case 0:
				GetLotteryDetailRes result = (GetLotteryDetailRes)msg.obj;
				// The issue id must be stored before the params are built, because the attendee
				// request reads detailActivity.issueId.
				detailActivity.issueId = result.getGoodsIssueId();
				detailActivity.showDetail(result);
				detailActivity.buyLimit = result.getStartNum();
				if(NetworkUtils.checkNetworkWithToast(detailActivity)) {
					LotteryAttendUserTask task = new LotteryAttendUserTask(detailActivity.attendHandler);
					// The page size "30" matches the full-page threshold that
					// AttendUserListHandler uses to decide whether more entries follow.
					String[] params = new String[]{detailActivity.goodsId, detailActivity.issueId, "" + detailActivity.page, "30"};
					task.execute(params);
				}
				break;
			default:
				break;
		}
	}
}
