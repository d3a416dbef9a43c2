/*
 * Closes the subject dialog when clicked. It calls only dismissSubjectDialog and starts no reload
 * or editor itself.
 */
package com.veldalin.clock.activity;

import android.view.View;

class OnedayReloadClick implements View.OnClickListener {

  final OnedayActivity activity;

  OnedayReloadClick(OnedayActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.dismissSubjectDialog();
  }

}
