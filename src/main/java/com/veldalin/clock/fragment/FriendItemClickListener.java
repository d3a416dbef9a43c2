/*
 * Opens the wake-up screen for the tapped friend, then notifies the owner's selectListener if it
 * is set. The friend's taId goes in as a string "taid" and the owner's friendType as "fromtype".
 */
package com.veldalin.clock.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.veldalin.clock.activity.WakeUpPersonActivity;
import com.veldalin.clock.bean.FriendsBean;

class FriendItemClickListener
  implements AdapterView.OnItemClickListener
{
  final FriendsFragment owner;

  FriendItemClickListener(FriendsFragment paramFriendsFragment)
  {
    this.owner = paramFriendsFragment;
  }

  public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3)
  {
    int size;
    if (this.owner.friends == null) {
      size = 0;
    }
    else {
      size = this.owner.friends.size();
    }

    // Taps on a null or empty list are ignored, as is any position at or past its size. That
    // includes the footer row that FriendsFragment adds after the items.
    if ((size == 0) || (position >= size)) {
      return;
    }
    long taId = ((FriendsBean)this.owner.friends.get(position)).getTaId();
    Intent intent = new Intent(this.owner.context, WakeUpPersonActivity.class);
    intent.putExtra("taid", String.valueOf(taId));
    intent.putExtra("fromtype", this.owner.friendType);
    this.owner.startActivity(intent);
    if (this.owner.selectListener != null) {
      this.owner.selectListener.onStart();
    }
  }
}
