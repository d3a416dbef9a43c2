/*
 * Click handler that closes its dialog and, if the network check passes, opens a SharePopup with
 * extras marking a couple share.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.SharePopup;

import java.util.HashMap;

class RecordCoupleShareListener implements View.OnClickListener {

final RecordCoupleActivity activity;
	
	private final AlertDialog dialog;
	
	RecordCoupleShareListener(RecordCoupleActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// 取消对话框
		dialog.dismiss();
		
		if (NetworkUtils.checkNetworkWithToast(activity)) {
			// 弹出分享
			SharePopup share = new SharePopup(activity);
			// These keys and values go to showSharePopup as they are; SharePopup decides how they
			// are used.
			HashMap<String, Object> extras = new HashMap<String, Object>();
			extras.put("shareType", 1);
			extras.put("wechat_share", false);
			extras.put("from", "couple");
			share.showSharePopup(extras);
		}
	}
}
