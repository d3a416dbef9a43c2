/*
 * Ends the share dialog activity when its close button is clicked and does nothing else.
 */
package com.veldalin.clock.activity;

import android.view.View;

class MyShareDialogCloseClick implements View.OnClickListener {

  final MyShareDialogActivity activity;

  MyShareDialogCloseClick(MyShareDialogActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }

}
