/*
 * Click handler for a delete option on a comment: it closes the option dialog, then opens a
 * confirm dialog with the album delete prompt and passes this listener, wrapped in a
 * FutureAlarmSaveHandler, to it.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

import com.veldalin.clock.bean.AlarmBoutiqueComment;
import com.veldalin.clock.view.ConfirmDialog;

class AlarmBoutiqueDeleteListener implements View.OnClickListener {
	
	final AlarmBoutiqueDetailActivity activity;
	
	private final AlertDialog dialog;
	
	/**
	 * Not final and package-visible, so the handler built from this listener can read the comment
	 * to delete.
	 */
	AlarmBoutiqueComment comment;
	
	AlarmBoutiqueDeleteListener(AlarmBoutiqueDetailActivity home, AlarmBoutiqueComment comment,
			AlertDialog dialog) {
		this.activity = home;
		this.dialog = dialog;
		this.comment = comment;
	}
	
	@Override
	public void onClick(View v) {
		// 关闭对话框
		dialog.dismiss();
		
		// 确认删除评论
		ConfirmDialog.show(activity.activity, new FutureAlarmSaveHandler(this),
				activity.activity.getText(R.string.album_delete_tips).toString());
	}
}
