/*
 * Resets the comment target to the top level. It unchecks the emoji toggle, sets parentId to "0"
 * and parentUser to subjectUserId, restores the default hint and focuses the comment field.
 */
package com.veldalin.clock.activity;

import android.view.View;

import com.veldalin.clock.R;

class OnedayDetailResetClick implements View.OnClickListener {

  final OnedayDetailActivity activity;

  OnedayDetailResetClick(OnedayDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.attachCheck.setChecked(false);
    activity.parentId = "0";
    activity.parentUser = activity.subjectUserId;
    activity.commentEdit.setHint(activity.activity.getResources().getString(R.string.please_input_msg));
    activity.focusCommentEdit();
  }

}
