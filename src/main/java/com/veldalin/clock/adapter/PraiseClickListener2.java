/*
 * Handles a praise tap on a boutique row. Rapid repeat taps and beans whose praise flag is already
 * "1" are ignored. If the network check passes, the row is reloaded, its praise layout is hidden
 * and two handler messages are sent.
 */
package com.veldalin.clock.adapter;

import android.os.Message;
import android.view.View;

import com.veldalin.clock.bean.AlarmBoutiqueBean;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;

class PraiseClickListener2 implements View.OnClickListener {

	final BoutiqueAdapter adapter;
	BoutiqueAdapter.ViewHolder holder;
	AlarmBoutiqueBean bean;
	
	PraiseClickListener2(BoutiqueAdapter adpt, AlarmBoutiqueBean bn) {
		adapter = adpt;
		holder = adapter.holder;
		bean = bn;
	}
	
	@Override
	public void onClick(View view) {
		if (ClockHelper.isRapidRepeat()) {
			return;
		}
		if ("1".equals(bean.getIsPraise())) {
			return;
		}
		if (NetworkUtils.checkNetworkWithToast(adapter.context)) {
			adapter.setAlarmBoutiqueBean(bean);
			adapter.loadBoutiqueAlarmDate(holder);
			holder.praiseLayout.setVisibility(View.GONE);
			
			// getLocationOnScreen fills the array with the icon's x and y, which go out as the obj
			// of message 3. Message 4 follows 608 ms later.
			int[] positions = new int[2];
			holder.praiseIcon.getLocationOnScreen(positions);

			Message msg = adapter.handler.obtainMessage();
			msg.what = 3;
			msg.obj = positions;
			adapter.handler.sendMessage(msg);
			adapter.handler.sendEmptyMessageDelayed(4, 608L);
		}
	}

}
