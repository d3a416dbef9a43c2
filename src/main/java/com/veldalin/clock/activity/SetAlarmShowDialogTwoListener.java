/*
 * Click handler that opens the alarm editor's managed dialog with id 2; unlike the id 1 listener,
 * it has no dialog to dismiss.
 */
package com.veldalin.clock.activity;

import android.view.View;

class SetAlarmShowDialogTwoListener implements android.view.View.OnClickListener
{

    final SetAlarmActivity activity;

    SetAlarmShowDialogTwoListener(SetAlarmActivity setalarmactivity)
    {
        activity = setalarmactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.showDialog(2);
    }
}
