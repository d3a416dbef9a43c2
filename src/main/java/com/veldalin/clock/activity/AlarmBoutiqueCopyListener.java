/*
 * Click handler for a copy button in a dialog: it closes the dialog, puts the stored text on the
 * clipboard through the activity's clipboard service, then posts empty message code 17 to the
 * activity's handler.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

class AlarmBoutiqueCopyListener implements View.OnClickListener {

final AlarmBoutiqueDetailActivity activity;
	private final AlertDialog dialog;
	private final String text;
	
	AlarmBoutiqueCopyListener(AlarmBoutiqueDetailActivity home,
			AlertDialog dialog, String text) {
		this.activity = home;
		this.dialog = dialog;
		this.text = text;
	}
	
	@Override
	public void onClick(View v) {
		// 关闭对话框
		dialog.dismiss();
		
		// 获取剪贴板管理服务
		ClipboardManager clipboard = (ClipboardManager)
				activity.getSystemService(Context.CLIPBOARD_SERVICE); 
		
		// 复制内容到剪贴板
		clipboard.setText(text); 
		
		// Posted after setText, so the handler's work runs with the clipboard already set.
		activity.handler.sendEmptyMessage(17);
	}
}
