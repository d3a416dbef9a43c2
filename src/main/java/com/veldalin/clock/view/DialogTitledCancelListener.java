/*
 * Cancel button of the titled confirm dialog. It behaves like the untitled one: dismiss, then
 * message 1, so one Handler can serve both dialog variants.
 */
package com.veldalin.clock.view;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;

/**
 * 包含标题的Dialog的取消按钮监听
 */
class DialogTitledCancelListener implements View.OnClickListener {

	private final Handler handler;
	private final AlertDialog dialog;

	DialogTitledCancelListener(final AlertDialog dialog, final Handler handler) {
		this.dialog = dialog;
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		handler.sendEmptyMessage(1);
	}
}
