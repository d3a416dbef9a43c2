/*
 * Dismisses the dialog and stores "0" in the editor's visibility field, which EditerUploadHandler
 * later passes as the isTop argument when publishing.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

/** 关闭对话框，并将可见性设为“0” */
class CancelDialogClickListener implements View.OnClickListener
{
    final OnedayEditerActivity activity;
    private final AlertDialog dialog;

    CancelDialogClickListener(OnedayEditerActivity activity, AlertDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
        activity.visibility = "0";
    }
}
