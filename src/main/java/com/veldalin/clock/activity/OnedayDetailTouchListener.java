/*
 * On any touch, unchecks the emoji toggle and hides both the keyboard and the emoji panel. It
 * returns true, so the touch is consumed and goes no further.
 */
package com.veldalin.clock.activity;

import android.view.MotionEvent;
import android.view.View;

class OnedayDetailTouchListener implements View.OnTouchListener {

  final OnedayDetailActivity activity;

  OnedayDetailTouchListener(OnedayDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    activity.attachCheck.setChecked(false);
    activity.hideKeyboard();
    activity.emojiLayout.setVisibility(View.GONE);
    return true;
  }

}
