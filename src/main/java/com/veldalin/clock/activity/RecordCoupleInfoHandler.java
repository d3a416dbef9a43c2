/*
 * On message code 0 takes the GetCoupleRes from msg.obj, stores its user as the activity's partner
 * and switches from the unbound layout to the bound one. msg.obj must be a non-null GetCoupleRes.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.veldalin.clock.bean.GetCoupleRes;

class RecordCoupleInfoHandler extends Handler {
	
	final RecordCoupleActivity activity;
	
	RecordCoupleInfoHandler(RecordCoupleActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// 获取用户信息
			GetCoupleRes couple = (GetCoupleRes) msg.obj;
			
			// 更新伴侣信息
			activity.partner = couple.getUser();
			
			// 转换到绑定之后界面
			activity.unboundLayout.setVisibility(View.GONE);
			activity.boundLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
