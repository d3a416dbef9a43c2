/*
 * Declares a callback that receives a drawable together with an array of colour values.
 */
package com.veldalin.clock.listener2;

import android.graphics.drawable.Drawable;

public interface DrawableColorsListener {
    void applyColors(Drawable image, int[] colors);
}
