/*
 * Forwards every global layout pass of the content view to PhotoPicker.adjustContentHeight, which
 * re-measures the visible height.
 */
package com.veldalin.clock.utils;

import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    final PhotoPicker helper;

    KeyboardLayoutListener(PhotoPicker ah) {
        helper = ah;
    }

    @Override
    public void onGlobalLayout() {
        helper.adjustContentHeight();
    }
}
