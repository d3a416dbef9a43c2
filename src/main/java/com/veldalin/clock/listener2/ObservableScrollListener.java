/*
 * Declares a callback that receives an ObservableScrollView with its new and previous x and y
 * scroll positions.
 */
package com.veldalin.clock.listener2;

import com.veldalin.clock.view.ObservableScrollView;

public interface ObservableScrollListener {
    void onScrollChanged(ObservableScrollView scrollView,
                         int x, int y, int oldx, int oldy);
}
