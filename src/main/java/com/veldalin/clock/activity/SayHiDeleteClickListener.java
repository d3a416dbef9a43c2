/*
 * Delete option for one SayHi entry: a tap closes the menu dialog and opens a confirmation dialog,
 * so nothing is removed until the user confirms.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

import com.veldalin.clock.bean.SayhiBean;
import com.veldalin.clock.view.ConfirmDialog;

class SayHiDeleteClickListener implements android.view.View.OnClickListener
{

    private final SayhiBean bean;

    private final AlertDialog dialog;

    private final String text;

    final SayHiActivity activity;

    SayHiDeleteClickListener(SayHiActivity sayhiactivity, AlertDialog alertdialog, SayhiBean sayhibean, String s)
    {
        activity = sayhiactivity;
        dialog = alertdialog;
        bean = sayhibean;
        text = s;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
        // The handler receives this listener, through which it reaches the activity, plus the
        // entry and its text; the prompt uses the album delete string.
        ConfirmDialog.show(activity.activity, new SayHiDeleteHandler(this, bean, text), activity.activity.getText(R.string.album_delete_tips).toString());
    }
}
