/*
 * Hides the share panel when PhotoPicker's AutoHideListener reports that the keyboard is hidden. A
 * panel that is already gone or invisible is left as it is.
 */
package com.veldalin.clock.activity;

import android.view.View;

import com.veldalin.clock.utils.PhotoPicker;

class MyShareDialogViewHider implements PhotoPicker.AutoHideListener {

  final MyShareDialogActivity activity;

  MyShareDialogViewHider(MyShareDialogActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onKeyboardHidden() {
    if (activity.shareLayout.getVisibility() == View.VISIBLE) {
      activity.shareLayout.setVisibility(View.GONE);
    }
  }

}
