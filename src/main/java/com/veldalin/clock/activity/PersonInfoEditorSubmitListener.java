/*
 * Click handler that shares the user's voice signature: after a network check and a rapid-repeat
 * guard, it fills an empty text box with a default prompt, strips the directory from the stored
 * signature path and starts a CirclePubTask whose result goes to the activity's uploadHandler.
 */
package com.veldalin.clock.activity;

import android.view.View;
import android.widget.EditText;

import com.veldalin.clock.task.CirclePubTask;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;

class PersonInfoEditorSubmitListener implements View.OnClickListener {

final PersonInfoEditorActivity activity;
	
	private final EditText text;
	
	PersonInfoEditorSubmitListener(PersonInfoEditorActivity activity, 
								   EditText text) {
		this.activity = activity;
		this.text = text;
	}
	
	@Override
	public void onClick(View v) {
		// 判断网络是否可用
		if (NetworkUtils.checkNetworkWithToast(activity.activity)) {
			// 判断是否重复点击
			if (!ClockHelper.isRapidRepeat()) {
				// Content type 8 goes out as a string; PersonInfoMessageHandler shows types 6 and
				// 8 as a voice signature.
				int contentType = 8;
				String content = String.valueOf(contentType);
				// 内容为空，添加默认提示
				if (ClockHelper.isBlank(text.getText().toString())) {
					// Set before the read below, so the default prompt is what gets sent.
					text.setText(R.string.oneday_voice_sign_share_editText);
				}
				
				// 获取语音签名
				String path = activity.app.getVoiceSignature();
				// Keeps only the file name: "/a/b/sign.amr" becomes "sign.amr"; a path with no
				// slash stays whole, since lastIndexOf returns -1 and -1 + 1 is 0.
				path = path.substring(path.lastIndexOf("/") + 1); // 去除路径
				
				// 提交语音签名
				String uid = String.valueOf(activity.app.getUserId());
				new CirclePubTask(uid, activity.uploadHandler)
					.execute(text.getText().toString(), // 文本
							path, // 语音
							"", // 图片
							content, 
							activity.privacyFlag,
							"");
			}
		}
	}
}
