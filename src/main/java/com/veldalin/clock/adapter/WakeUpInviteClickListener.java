/*
 * Sends the tapped row's user id, display name, wake-up time and alarm id to the adapter's
 * callback as a gift click. The display name is the remark, or the nickname when the remark is
 * blank.
 */
package com.veldalin.clock.adapter;

import android.view.View;

import com.veldalin.clock.bean.WakeUpBean;
import com.veldalin.clock.utils.ClockHelper;

class WakeUpInviteClickListener implements View.OnClickListener {
	final WakeUpListAdapter adapter;
	private final WakeUpBean bean;

	WakeUpInviteClickListener(WakeUpListAdapter adapter, WakeUpBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		String remark = bean.getRemark();
		String name = ClockHelper.isBlank(remark) ? bean.getNickNm() : remark;
		adapter.callback.onGiftClick(bean.getUserId() + "", name,
				bean.getWupTime(), bean.getAlarmId() + "");
	}

}
