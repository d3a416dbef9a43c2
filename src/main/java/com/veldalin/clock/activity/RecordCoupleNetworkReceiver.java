/*
 * Broadcast receiver that, on each received intent where the network check passes, starts
 * GetCoupleTask to refetch the couple binding, with results going to coupleInfoHandler. The check
 * toasts when offline, so each such broadcast can show one.
 */
package com.veldalin.clock.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veldalin.clock.task.GetCoupleTask;
import com.veldalin.clock.utils.NetworkUtils;

/**
 * 分类：收到广播后重新获取伴侣绑定状态
 * 
 * 
 */
class RecordCoupleNetworkReceiver extends BroadcastReceiver {

final RecordCoupleActivity activity;
	
	RecordCoupleNetworkReceiver(RecordCoupleActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// 判断网络是否可用
		if (NetworkUtils.checkNetworkWithToast(context)) {
			// 发起网络请求，确认是否绑定
			new GetCoupleTask(activity.coupleInfoHandler).execute();
		}
	}
}
