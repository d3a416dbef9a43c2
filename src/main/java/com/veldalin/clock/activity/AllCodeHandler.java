/*
 * Receives the all-codes result for the detail screen. On what 0 it hands the GetLotteryAllCodeRes
 * carried in msg.obj to ClockHelper.showAllLotteryCodes for display.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.GetLotteryAllCodeRes;
import com.veldalin.clock.utils.ClockHelper;

class AllCodeHandler extends Handler {

	final LotteryDetailActivity detailActivity;
	AllCodeHandler(LotteryDetailActivity activity){
		super();
		detailActivity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
        case 0:
            GetLotteryAllCodeRes result = (GetLotteryAllCodeRes)msg.obj;
            ClockHelper.showAllLotteryCodes(detailActivity, result);
            break;
        // Other codes are dropped without any feedback.
        default:
        	break;
		}
	}

}
