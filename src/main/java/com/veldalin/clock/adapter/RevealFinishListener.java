/*
 * Countdown-finished handler for a reveal row. It switches the row from the countdown layout to
 * the finished layout, stops its timer, and sends empty message 0 to the adapter's handler when
 * there is one.
 */
package com.veldalin.clock.adapter;

import android.view.View;

import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.view.LotteryChronometer;

class RevealFinishListener implements LotteryChronometer.CountdownListener {

        final LotteryRevealAdapter owner;
        LotteryRevealAdapter.RevealViewHolder holder;

        RevealFinishListener(LotteryRevealAdapter owner) {
                this.owner = owner;
                // Captured at construction; the adapter creates this listener right after pointing
                // its holder field at the row being bound.
                this.holder = owner.holder;
        }

        @Override
        public void onFinish() {
                holder.countdownLayout.setVisibility(View.GONE);
                holder.finishLayout.setVisibility(View.VISIBLE);
                holder.timer.stopCountdown();
                AppLogger.log("test_log1", "Lottery : reveal : sssssssssssssssssssssssss : 00 ");
                if(owner.handler!=null){
                owner.handler.sendEmptyMessage(0);
                }
        }
}
