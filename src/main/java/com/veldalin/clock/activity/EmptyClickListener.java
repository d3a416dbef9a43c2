/*
 * Click listener whose handler does nothing, so a click on its view has no effect.
 */
package com.veldalin.clock.activity;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

    final OnedayDetailActivity activity;

    EmptyClickListener(OnedayDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {}
}
