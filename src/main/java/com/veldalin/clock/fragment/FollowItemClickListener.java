/*
 * Opens WakeUpPersonActivity for the tapped followed user, passing the user's id as a string and
 * the fragment's friendType as fromtype.
 */
package com.veldalin.clock.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.veldalin.clock.activity.WakeUpPersonActivity;

class FollowItemClickListener implements AdapterView.OnItemClickListener
{
    final FollowFragment owner;

    FollowItemClickListener(FollowFragment fragment) {
        owner = fragment;
    }

    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int size = owner.friends == null ? 0 : owner.friends.size();
		// The footer row sits at a position equal to the list size, so this check ignores taps on
		// it and on an empty list.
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
