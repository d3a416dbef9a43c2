/*
 * Counts the animations that are running. Each start raises the count and each end lowers it. When
 * the last one ends, the activity's handler gets what 3, which LotteryHandler answers by clearing
 * the animation layer.
 */
package com.veldalin.clock.activity;

import android.view.animation.Animation;

class LotteryAnimationListener implements Animation.AnimationListener {
    final LotteryActivity activity;

    LotteryAnimationListener(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.animationCount = this.activity.animationCount - 1;
        // The message is sent only when the count returns to zero: two starts give 2, the first
        // end gives 1 and the second end gives 0.
        if (this.activity.animationCount == 0) {
            this.activity.animating = true;
            this.activity.handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.activity.animationCount = this.activity.animationCount + 1;
    }
}
