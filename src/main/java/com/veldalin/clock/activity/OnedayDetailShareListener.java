/*
 * Holds the detail activity for BaseListener callbacks and declares no methods of its own.
 */
package com.veldalin.clock.activity;

import com.veldalin.clock.listener2.BaseListener;

class OnedayDetailShareListener implements BaseListener {

  final OnedayDetailActivity activity;

  OnedayDetailShareListener(OnedayDetailActivity activity) {
    this.activity = activity;
  }
}
