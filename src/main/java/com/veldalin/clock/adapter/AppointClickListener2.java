/*
 * Turns a tap on a boutique alarm into a saved appointment. Taps are ignored when the listener's
 * type is "1" or when the network check returns false. Otherwise it makes the bean the adapter's
 * current one and reloads the captured row. It then builds an AppointInfo from the bean and the
 * cached profile of the bean's user, and runs AppointSaveTask with the adapter's handler.
 */
package com.veldalin.clock.adapter;

import android.view.View;

import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.AlarmBoutiqueBean;
import com.veldalin.clock.bean.AppointInfo;
import com.veldalin.clock.bean.UserSimple;
import com.veldalin.clock.task.AppointSaveTask;
import com.veldalin.clock.utils.NetworkUtils;

class AppointClickListener2 implements View.OnClickListener {

	final BoutiqueAdapter adapter;
	BoutiqueAdapter.ViewHolder holder;
	AlarmBoutiqueBean bean;
	private final String type;
	
	AppointClickListener2(BoutiqueAdapter adpt, AlarmBoutiqueBean bn, String tp) {
		adapter = adpt;
		type = tp;
		// The holder is whichever one the adapter held when this listener was built; it is not
		// looked up again on click.
		holder = adapter.holder;
		bean = bn;
	}
	
	@Override
	public void onClick(View view) {
		if ("1".equals(type)) {
			return;
		}
		if (NetworkUtils.checkNetworkWithToast(adapter.context)) {
			adapter.setAlarmBoutiqueBean(bean);
			adapter.loadBoutiqueAlarmDate(holder);
			String taId = bean.getUserId();
			// Nothing is saved when the bean's user has no entry in the adapter's profile cache.
			UserSimple user = adapter.app.simpleUsers.get(taId);
			if (user != null) {
				AppointInfo appointBean = new AppointInfo();
				appointBean.setAlarmId(bean.getAlarmId());
				// The server time is stored as a string, and the appointment type is fixed to "0"
				// below.
				appointBean.setTime(MyApplication.getInstance().getCurrentServerTime() + "");
				appointBean.setAlarmUrl(bean.getUrl());
				
				appointBean.setNickNm(user.getNickNm());
				appointBean.setSphoto(user.getSphoto());
				appointBean.setPlace(user.getPlace());
				appointBean.setTaId(taId);
				appointBean.setSex(user.getSex() + "");
				appointBean.setType("0");
				appointBean.setDuration(bean.getDuration());
				AppointSaveTask task = new AppointSaveTask(adapter.handler, appointBean);
				task.execute();
			}
		}
	}

}
