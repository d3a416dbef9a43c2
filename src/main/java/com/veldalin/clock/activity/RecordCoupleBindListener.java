/*
 * Click handler for the bind dialog: closes it, reads the typed number, and either shows a
 * blank-input toast or, after a network check, starts BindCoupleTask with the number, reporting to
 * the activity's coupleInfoHandler.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.veldalin.clock.task.BindCoupleTask;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;

class RecordCoupleBindListener implements View.OnClickListener {

final RecordCoupleActivity activity;
	
	private final AlertDialog dialog;
	
	private final EditText text;
	
	RecordCoupleBindListener(RecordCoupleActivity activity,
							 AlertDialog dialog,
							 EditText text) {
		this.activity = activity;
		this.dialog = dialog;
		this.text = text;
	}
	
	@Override
	public void onClick(View v) {
		// 取消对话框
		dialog.dismiss();
		
		// 获取用户输入内容
		String number = text.getText().toString();
		
		// 输入框不能为空
		if (ClockHelper.isBlank(number)) {
			// The dialog is already closed at this point, so after a blank entry the user must
			// open it again to retry.
			Toast.makeText(activity.activity, R.string.couple_bind_tips5,
					Toast.LENGTH_SHORT).show();
		} else {
			if (NetworkUtils.checkNetworkWithToast(activity)) {
				// 发送绑定网络请求
				new BindCoupleTask(activity, activity.coupleInfoHandler)
						.execute(number);
			}
		}
	}
}
