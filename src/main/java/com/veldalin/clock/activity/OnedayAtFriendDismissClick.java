/*
 * Dismisses the AlertDialog given at construction when clicked, and leaves the activity's friend
 * selection and result unchanged.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

class OnedayAtFriendDismissClick implements View.OnClickListener {

  final OnedayAtFriendActivity activity;
  private final AlertDialog dialog;

  OnedayAtFriendDismissClick(OnedayAtFriendActivity activity, AlertDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }

}
