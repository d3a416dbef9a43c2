/*
 * Closes the subject dialog when clicked. It calls only dismissSubjectDialog and starts no retry
 * or load itself.
 */
package com.veldalin.clock.activity;

import android.view.View;

class OnedayRetryClick implements View.OnClickListener {

  final OnedayActivity activity;

  OnedayRetryClick(OnedayActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.dismissSubjectDialog();
  }

}
