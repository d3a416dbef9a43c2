/*
 * On a click, focuses the clicked view. The first click enters custom-tag mode: the text is
 * cleared, the tags are redrawn with -1 and the keyboard is shown.
 */
package com.veldalin.clock.activity;

import android.view.View;

import com.veldalin.clock.utils.AppLogger;

class ImpressEditFocusListener implements View.OnClickListener {
    final ImpressEditActivity activity;

    ImpressEditFocusListener(ImpressEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppLogger.logDebug("test_log1", "00 : impress_edit : setOnClickListener");
        // The view is made focusable before requestFocus because ImpressEditViewHandler turns
        // focusability off when a preset tag is chosen.
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        // Later clicks while already in custom mode only refocus, so the typed text is kept.
        if (!this.activity.customTag) {
            this.activity.customTag = true;
            this.activity.contentEdit.setText("");
            this.activity.refreshTags(-1);
            this.activity.showKeyboard(v);
        }
    }
}
