/*
 * Opens WakeUpPersonActivity for the tapped friend, passing the friend's id as a string and the
 * fragment's friendType as fromtype.
 */
package com.veldalin.clock.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.veldalin.clock.activity.WakeUpPersonActivity;

class FriendItemClickListener2 implements AdapterView.OnItemClickListener
{
    final FriendListFragment owner;

    FriendItemClickListener2(FriendListFragment fragment) {
        owner = fragment;
    }

    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int size = owner.friends == null ? 0 : owner.friends.size();
		// Positions at or beyond the list size, and any tap on an empty list, open nothing.
		if (size != 0 && position < size) {
			long taid = owner.friends.get(position).getTaId();
			Intent i = new Intent(owner.context, WakeUpPersonActivity.class);
			i.putExtra("taid", String.valueOf(taid));
			i.putExtra("fromtype", owner.friendType);
			owner.startActivity(i);
			owner.menuListener.onStart();
		}
	}
}
