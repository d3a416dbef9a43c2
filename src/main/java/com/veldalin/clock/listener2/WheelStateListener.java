/*
 * Declares callbacks for when a WheelView's scrolling starts and when it finishes.
 */
package com.veldalin.clock.listener2;

import com.veldalin.clock.view.WheelView;

public interface WheelStateListener {

      void onScrollingStarted(WheelView wheel);

      void onScrollingFinished(WheelView wheel);
}
