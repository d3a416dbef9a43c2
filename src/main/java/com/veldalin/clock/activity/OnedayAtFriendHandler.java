/*
 * Keeps the activity's selectedFriends list in step with messages. Code 0 adds the FriendsBean in
 * msg.obj only while fewer than ten friends are selected, so an eleventh is dropped without
 * notice. Code 1 removes only the first entry whose taId matches and then stops. Other codes are
 * ignored.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.FriendsBean;

class OnedayAtFriendHandler extends Handler {

  final OnedayAtFriendActivity activity;

  OnedayAtFriendHandler(OnedayAtFriendActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        if (activity.selectedFriends.size() < 10) {
          FriendsBean bean = (FriendsBean) msg.obj;
          activity.selectedFriends.add(bean);
        }
        break;
      case 1:
        FriendsBean removeBean = (FriendsBean) msg.obj;
        for (int i = 0; i < activity.selectedFriends.size(); i++) {
          if (activity.selectedFriends.get(i).getTaId() == removeBean.getTaId()) {
            activity.selectedFriends.remove(i);
            break;
          }
        }
        break;
      default:
        break;
    }
  }
}
