/*
 * Opens the profile for a tapped row in MeWakeUpActivity's wake-up list, or the user's own info
 * page when the row is theirs.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.veldalin.clock.bean.WakeUpBean;

class MeWakeUpItemClickListener implements AdapterView.OnItemClickListener {
    final MeWakeUpActivity activity;

    MeWakeUpItemClickListener(MeWakeUpActivity meWakeUpActivity){
        activity = meWakeUpActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long identity) {
        // A null list is treated as empty.
        int count = 0;
        if (activity.wakeUpList == null) {
            count = 0;
        } else {
            count = activity.wakeUpList.size();
        }
        // Positions past the list end are ignored; for example, with 3 items, position 3 returns
        // without opening anything.
        if (count == 0 || position >= count) {
            return;
        }
        WakeUpBean wakeupBean = activity.wakeUpList.get(position);

        // The numeric user id is turned into a String so it can be compared with app.getUserId().
        final String friendId = String.valueOf(wakeupBean.getUserId());
        Intent intent = null;
        if (activity.app.getUserId().equals(friendId)) {
            intent = new Intent(activity.context, PersonInfoActivity.class);
        } else {
            intent = new Intent(activity.context, WakeUpPersonActivity.class);
            intent.putExtra("taid", friendId);
        }
        activity.startActivity(intent);
        activity.onItemOpened();
    }
}
