/*
 * Builds the lottery result list from the server response. Each goods entry yields up to two
 * clones: one keeps its bought count with the delayed count set to zero and goes to the success
 * list, and one keeps its delayed count with the bought count set to zero and goes to the fail
 * list. The first item of each list carries that list's totals and fail flag. Failed rows come
 * before successful ones, and the title shown depends on whether anything was delayed.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.veldalin.clock.bean.GetLotteryResultBean;
import com.veldalin.clock.bean.GetLotteryResultRes;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;

import java.util.ArrayList;
import java.util.List;

class LotteryPayResultLoadHandler extends Handler {

	final LotteryPayResultActivity activity;

	LotteryPayResultLoadHandler(LotteryPayResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 0: {
			activity.stopResultAnim();
			GetLotteryResultRes res = (GetLotteryResultRes) msg.obj;
			int buyCount = 0;
			int buyAttend = 0;
			int delayCount = 0;
			int delayAttend = 0;
			List<GetLotteryResultBean> successList = new ArrayList<GetLotteryResultBean>();
			List<GetLotteryResultBean> failList = new ArrayList<GetLotteryResultBean>();

			AppLogger.logDebug("test_log1", "LotteryAcitivity : LotteryPayResultActivity : 3333--00 : handler \uff1a res.getGoodsList().size() = " + res.getGoodsList().size());
			// Example: A has attend "2" and delay "0", B has attend "1" and delay "3". The success
			// list holds A and B with buyCount 2 and buyAttend 3; the fail list holds only B with
			// delayCount 1 and delayAttend 3.
			for (int i = 0; i < res.getGoodsList().size(); i++) {
				GetLotteryResultBean bean = (GetLotteryResultBean) res.getGoodsList().get(i);
				int delay = ClockHelper.parseIntSafe(bean.getDelayAttendCnt());
				int buy = ClockHelper.parseIntSafe(bean.getAttendCnt());

				AppLogger.logDebug("test_log1", "LotteryAcitivity : LotteryPayResultActivity : 3333--11 : handler \uff1a i = " + i + ", buyCount = " + buy + ", delay = " + delay);
				if (buy > 0) {
					buyCount ++;
					buyAttend += ClockHelper.parseIntSafe(bean.getAttendCnt());

					GetLotteryResultBean bean2 = bean.clone();
					bean2.setDelayAttendCnt("0");

					successList.add(bean2);
				}
				if (delay > 0) {
					delayCount ++;
					delayAttend += ClockHelper.parseIntSafe(bean.getDelayAttendCnt());

					GetLotteryResultBean bean2 = bean.clone();
					bean2.setAttendCnt("0");

					failList.add(bean2);
				}
			}
			AppLogger.logDebug("test_log1", "LotteryAcitivity : LotteryPayResultActivity : 4444 : handler ");
			if (failList.size() > 0 ) {
				failList.get(0).setFail("1");
				failList.get(0).setAllCount(String.valueOf(delayCount));
				failList.get(0).setAllAttend(String.valueOf(delayAttend));
			}

			if (successList.size() > 0) {
				successList.get(0).setFail("0");
				successList.get(0).setAllCount(String.valueOf(buyCount));
				successList.get(0).setAllAttend(String.valueOf(buyAttend));
			}

			// Rows are appended to whatever resultList already holds.
			activity.resultList.addAll(failList);
			activity.resultList.addAll(successList);
			activity.resultAdapter.notifyDataSetChanged();

			// Only one title becomes visible; when both lists have rows, the fail title is the one
			// shown.
			if (delayCount > 0) {
				activity.failTitleLayout.setVisibility(View.VISIBLE);
			} else {
				activity.successTitleLayout.setVisibility(View.VISIBLE);
			}

			AppLogger.logDebug("test_log1", "LotteryAcitivity : LotteryPayResultActivity : 5555 : handler ");
			break;
		}
		case 1: {
			activity.stopResultAnim();
		}
		break;
		}
	}
}
