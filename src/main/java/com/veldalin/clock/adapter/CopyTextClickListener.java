/*
 * Copies the given text to the system clipboard, closes the dialog it came from, and sends empty
 * message 22 to the adapter's callback.
 */
package com.veldalin.clock.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

class CopyTextClickListener implements View.OnClickListener {
    final OnedayMessageAdapter adapter;
    private final Context context;
    private final String text;
    private final AlertDialog dialog;

    CopyTextClickListener(OnedayMessageAdapter onedayMessageAdapter, Context context,
	    String text, AlertDialog dialog) {
	this.adapter = onedayMessageAdapter;
	this.context = context;
	this.text = text;
	this.dialog = dialog;
    }

    /**
     * The older android.text.ClipboardManager is used, hence the deprecation suppression; its
     * setText stores plain text.
     */
    @SuppressWarnings("deprecation")
    public void onClick(View view) {
	     ClipboardManager cmb = (ClipboardManager) context
		     .getSystemService(Context.CLIPBOARD_SERVICE);
	     cmb.setText(text);
	     dialog.dismiss();
	    // The callback is notified only after the copy and the dismiss have both run.
	    adapter.callback.sendEmptyMessage(22);
     }
}
