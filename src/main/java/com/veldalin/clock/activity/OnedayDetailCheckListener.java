/*
 * Switches between the emoji panel and the keyboard. Checking the toggle hides the keyboard and
 * posts code 0 to loadHandler after 100 ms. Unchecking it hides the emoji panel and gives focus
 * back to the comment field.
 */
package com.veldalin.clock.activity;

import android.view.View;
import android.widget.CompoundButton;

class OnedayDetailCheckListener implements CompoundButton.OnCheckedChangeListener {

  final OnedayDetailActivity activity;

  OnedayDetailCheckListener(OnedayDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (isChecked) {
      activity.hideKeyboard();
      activity.loadHandler.sendEmptyMessageDelayed(0, 100);
    } else {
      activity.emojiLayout.setVisibility(View.GONE);
      activity.focusCommentEdit();
    }
  }

}
