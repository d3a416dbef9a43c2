/*
 * Keeps at most one progress dialog in a static field. create dismisses the previous dialog if it
 * is showing, builds a new one and stores it. The other factory names route to create, and the
 * no-argument getters return the stored dialog, which is null before the first create. The dialog
 * is not shown here; the caller calls show.
 */
package com.veldalin.clock.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The one loading spinner shown while an upload or payment runs. create(ctx) replaces the current
 * one; the getters return it (or null) so whoever gets the result can dismiss it.
 */
public class LoadingDialog extends Dialog {
	private static LoadingDialog current;

	private LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent background and no title leave only the spinner visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(new ProgressBar(context));
		// Touching outside the spinner does not close it.
		setCanceledOnTouchOutside(false);
	}

	public static LoadingDialog create(Context context) {
		if (current != null && current.isShowing()) {
			current.dismiss();
		}
		// The reference is replaced even when the old dialog wasn't showing, so the getters always
		// return the newest dialog.
		current = new LoadingDialog(context);
		return current;
	}

	public static LoadingDialog createDialog(Context context) {
		return create(context);
	}

	public static LoadingDialog getInstance(Context context) {
		return create(context);
	}

	public static LoadingDialog getInstance() {
		return current;
	}

	public static LoadingDialog getDialog() {
		return current;
	}

	public static LoadingDialog getCurrent() {
		return current;
	}
}
