/*
 * Counterpart of the cancel listener: dismisses the dialog and sets the editor's visibility to
 * "1", the value EditerUploadHandler passes as isTop when publishing.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

/** 关闭对话框，并将可见性设为“1” */
class ConfirmDialogClickListener implements View.OnClickListener
{
    final OnedayEditerActivity activity;
    private final AlertDialog dialog;

    ConfirmDialogClickListener(OnedayEditerActivity activity, AlertDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
        activity.visibility = "1";
    }
}
