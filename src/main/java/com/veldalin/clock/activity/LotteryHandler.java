/*
 * Updates the lottery screen from three message codes. Code 0 sets the cart badge from a count
 * string. Code 2 opens the detail screen for a purchase. Code 3 clears the animation layer and
 * ends the animating state.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.veldalin.clock.utils.ClockHelper;

class LotteryHandler extends Handler {
    final LotteryActivity activity;

    LotteryHandler(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The dot is hidden first, so a count of zero or a bad string leaves
                // it hidden.
                this.activity.cartRedDot.setVisibility(View.GONE);
                String countStr = (String) msg.obj;
                int count = ClockHelper.parseIntSafe(countStr);
                if (count > 0) {
                    this.activity.cartRedDot.setVisibility(View.VISIBLE);
                    // Counts above 99 are capped, so "150" shows "99+", while "7" is shown as the
                    // original string.
                    if (count > 99) {
                        this.activity.cartRedDot.setText("99+");
                        return;
                    } else {
                        this.activity.cartRedDot.setText(countStr);
                        return;
                    }
                }
                return;
            case 2:
                String buyInfo = (String) msg.obj;
                if (!ClockHelper.isBlank(buyInfo)) {
                    // buyInfo is "goodsId,issueId": element 0 is the goods id and element 1 the
                    // issue id. At least two fields are needed.
                    String[] buyInfoArray = buyInfo.split(",");
                    Intent intent = new Intent(this.activity.context, LotteryDetailActivity.class);
                    intent.putExtra("goodsId", buyInfoArray[0]);
                    intent.putExtra("issueId", buyInfoArray[1]);
                    this.activity.startActivity(intent);
                    this.activity.startZoomIn();
                    return;
                }
                return;
            case 3:
                // Any exception while clearing is caught, so animating is still reset to false.
                try {
                    this.activity.animLayer.removeAllViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.activity.animating = false;
                return;
            default:
                return;
        }
    }
}
