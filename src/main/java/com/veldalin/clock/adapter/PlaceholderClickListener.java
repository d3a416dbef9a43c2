/*
 * Click listener whose onClick is empty, so a view using it takes taps with no effect.
 */
package com.veldalin.clock.adapter;

import android.view.View;

class PlaceholderClickListener implements View.OnClickListener {
    final OnedayMessageAdapter adapter;

    PlaceholderClickListener(OnedayMessageAdapter onedayMessageAdapter) {

	adapter = onedayMessageAdapter;
    }

    public void onClick(View v) {
    }
}
