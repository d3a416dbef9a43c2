/*
 * Passes a drawable and its highlight colours on to the activity's fly animation.
 */
package com.veldalin.clock.activity;

import android.graphics.drawable.Drawable;

import com.veldalin.clock.listener2.DrawableColorsListener;

class LotteryDrawListener implements DrawableColorsListener {
    final LotteryActivity activity;

    LotteryDrawListener(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void applyColors(Drawable drawable, int[] highlightedColors) {
        this.activity.playFlyAnimation(drawable, highlightedColors);
    }
}
