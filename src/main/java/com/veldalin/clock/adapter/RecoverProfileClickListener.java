/*
 * Opens a profile when a row's avatar is tapped; rows whose recover flag is "3" or "4" ignore the
 * tap. The signed-in user's own id leads to PersonInfoActivity. Any other id goes to
 * WakeUpPersonActivity with the id in the "taid" extra, and both start from the adapter's context.
 */
package com.veldalin.clock.adapter;

import android.content.Intent;
import android.view.View;

import com.veldalin.clock.activity.PersonInfoActivity;
import com.veldalin.clock.activity.WakeUpPersonActivity;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.WakeUpBean;
import com.veldalin.clock.utils.ClockHelper;

class RecoverProfileClickListener implements View.OnClickListener {
	private final WakeUpBean bean;
	final RecoverListAdapter adapter;
	private final String recoverFlag;

	RecoverProfileClickListener(RecoverListAdapter adapter, String flag,
			WakeUpBean bean) {
		this.adapter = adapter;
		this.recoverFlag = flag;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		if (!"3".equals(recoverFlag) && !"4".equals(recoverFlag)) {
			String taId = String.valueOf(bean.getUserId());
			if (ClockHelper.isBlank(taId)) {
				return;
			}
			Intent intent = null;
			// Ids are compared as strings, so the application's user id must be non-null.
			if (MyApplication.getInstance().getUserId().equals(taId)) {
				intent = new Intent(adapter.context, PersonInfoActivity.class);
			} else {
				intent = new Intent(adapter.context, WakeUpPersonActivity.class);
				intent.putExtra("taid", taId);
			}
			adapter.context.startActivity(intent);
		}
	}

}
