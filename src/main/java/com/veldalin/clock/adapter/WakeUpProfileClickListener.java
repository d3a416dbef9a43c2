/*
 * Opens the profile behind a tapped avatar. The signed-in user's own id leads to
 * PersonInfoActivity, and any other id leads to WakeUpPersonActivity with the id in the "taid"
 * extra. Both are started from the adapter's context.
 */
package com.veldalin.clock.adapter;

import android.content.Intent;
import android.view.View;

import com.veldalin.clock.activity.PersonInfoActivity;
import com.veldalin.clock.activity.WakeUpPersonActivity;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.WakeUpBean;
import com.veldalin.clock.utils.ClockHelper;

class WakeUpProfileClickListener implements View.OnClickListener {
	private final WakeUpBean bean;
	final WakeUpListAdapter adapter;

	WakeUpProfileClickListener(WakeUpListAdapter adapter, WakeUpBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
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
