/*
 * Long-press handler that opens the detail screen's copy dialog for a fixed piece of text.
 */
package com.veldalin.clock.activity;

import android.view.View;

class ContentLongClickListener implements View.OnLongClickListener {

    final OnedayDetailActivity activity;
    private final String text;

    ContentLongClickListener(OnedayDetailActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    public boolean onLongClick(View v) {
        activity.showCopyDialog(activity.activity, text);
        // Returning true consumes the long press, so the view's normal click does not also fire.
        return true;
    }
}
