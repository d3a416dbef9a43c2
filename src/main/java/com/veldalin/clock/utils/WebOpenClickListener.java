/*
 * Starts WebActivity from the stored context with two string extras, then dismisses the stored
 * dialog. Both happen on every click.
 */
package com.veldalin.clock.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.veldalin.clock.activity.WebActivity;

/** A click on the pop-up ad (activity type "2", no "1"): opens its web page and closes the ad. */
class WebOpenClickListener implements View.OnClickListener {
	private final Context context;
	private final Dialog dialog;

	WebOpenClickListener(Context context, Dialog dialog) {
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("type", "2");
		intent.putExtra("no", "1");
		context.startActivity(intent);
		dialog.dismiss();
	}
}
