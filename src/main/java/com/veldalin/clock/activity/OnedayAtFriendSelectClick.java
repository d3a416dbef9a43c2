/*
 * Handles picking a friend in the dialog. It closes the dialog, copies the friend's taId, small
 * photo and nickname into the activity's alarmInfo, and returns alarmInfo under "select_result"
 * with result code 12.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.veldalin.clock.bean.FriendsBean;

class OnedayAtFriendSelectClick implements View.OnClickListener {

  final OnedayAtFriendActivity activity;
  private final AlertDialog dialog;
  private final FriendsBean bean;

  OnedayAtFriendSelectClick(OnedayAtFriendActivity activity, AlertDialog dialog, FriendsBean bean) {
    this.activity = activity;
    this.dialog = dialog;
    this.bean = bean;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
    // When alarmInfo is null, the dialog closes but no result is returned.
    if (activity.alarmInfo != null) {
      activity.alarmInfo.setToUserId(String.valueOf(bean.getTaId()));
      String photo = bean.getSphoto();
      activity.alarmInfo.setPhoto(photo);
      activity.alarmInfo.setNickName(bean.getNickNm());

      Intent intent = new Intent();
      intent.putExtra("select_result", activity.alarmInfo);
      // setResult has to come before finish, or the caller does not receive code 12 and the
      // intent. The closing animation is played after finish.
      activity.setResult(12, intent);
      activity.finish();
      activity.playFinishAnimation();
    }
  }

}
