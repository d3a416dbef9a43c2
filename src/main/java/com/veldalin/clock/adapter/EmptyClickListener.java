/*
 * Click listener with an empty body; a view given it accepts taps without any effect.
 */
package com.veldalin.clock.adapter;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

    final OnedayMessageAdapter adapter;

    EmptyClickListener(OnedayMessageAdapter onedayMessageAdapter) {

        adapter = onedayMessageAdapter;

    }

    public void onClick(View v) {

    }
}
