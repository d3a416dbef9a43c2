/*
 * Delete option for one wake-up entry: a tap closes the menu dialog and opens a confirmation
 * dialog whose handler removes the entry only after the user confirms.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

import com.veldalin.clock.bean.WakeUpBean;
import com.veldalin.clock.view.ConfirmDialog;

class WakeUpDeleteClickListener implements android.view.View.OnClickListener
{

    private final WakeUpBean bean;

    private final AlertDialog dialog;

    final WakeUpMeActivity activity;

    WakeUpDeleteClickListener(WakeUpMeActivity wakeupmeactivity, AlertDialog alertdialog, WakeUpBean wakeupbean)
    {
        activity = wakeupmeactivity;
        dialog = alertdialog;
        bean = wakeupbean;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
        // The handler gets this listener, through which it reaches the activity, plus the bean to
        // remove; the prompt reuses the album delete string.
        ConfirmDialog.show(activity.activity, new WakeUpDeleteHandler(this, bean), activity.activity.getText(R.string.album_delete_tips).toString());
    }
}
