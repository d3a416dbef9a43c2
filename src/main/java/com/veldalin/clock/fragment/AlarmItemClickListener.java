/*
 * Opens the alarm editor screen for a tapped list row, but does nothing while the application's
 * uiLocked flag is set.
 */
package com.veldalin.clock.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.veldalin.clock.activity.SetAlarmActivity;

class AlarmItemClickListener implements AdapterView.OnItemClickListener {
    final AlarmFragment owner;

    AlarmItemClickListener(AlarmFragment fragment) {
        this.owner = fragment;
    }

    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        if (!this.owner.app.uiLocked) {
            boolean last = false;
            // The row at position 0 never opens the editor, while every other row does.
            if (arg2 == 0) {
                last = true;
            }
            if (!last) {
                Intent newIntent = new Intent(this.owner.context, SetAlarmActivity.class);
                // The adapter's long row id is narrowed to int to fill the "alarm_id" extra.
                newIntent.putExtra("alarm_id", (int) arg3);
                this.owner.context.startActivity(newIntent);
                // The owner's listener, when set, gets onStart after the launch is requested.
                if (this.owner.listener != null) {
                    this.owner.listener.onStart();
                }
            }
        }
    }
}
