/*
 * Declares a callback that receives a WheelView with its previous and new values.
 */
package com.veldalin.clock.listener2;

import com.veldalin.clock.view.WheelView;

public interface WheelScrollListener {
    void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}
