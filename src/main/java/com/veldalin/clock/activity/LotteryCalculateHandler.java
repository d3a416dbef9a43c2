package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.GetLotteryCalculateRes;

/**
 * Passes a calculation result from a what-0 message to the activity to display.
 */
class LotteryCalculateHandler extends Handler {
    final LotteryCalculateActivity activity;

    LotteryCalculateHandler(LotteryCalculateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.activity.showCalculateResult((GetLotteryCalculateRes) msg.obj);
                return;
            default:
                return;
        }
    }
}
