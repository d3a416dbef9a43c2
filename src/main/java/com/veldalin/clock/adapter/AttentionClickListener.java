/*
 * Click handler for a boutique row's attention control. When the network check passes, it hands
 * the row's bean to the adapter and reloads the row through the adapter's view holder. It then
 * starts a RelationFetchTask that reports to the adapter's handler.
 */
package com.veldalin.clock.adapter;

import android.view.View;

import com.veldalin.clock.bean.AlarmBoutiqueBean;
import com.veldalin.clock.task.RelationFetchTask;
import com.veldalin.clock.utils.NetworkUtils;

class AttentionClickListener implements View.OnClickListener {

	final BoutiqueAdapter holder;
	BoutiqueAdapter.ViewHolder action;
	private final AlarmBoutiqueBean bean;
	AlarmBoutiqueBean boutique;

	AttentionClickListener(BoutiqueAdapter holder, AlarmBoutiqueBean bean) {
		this.holder = holder;
		this.bean = bean;
		// The adapter's holder is read once here, so this listener keeps whichever view holder the
		// adapter held when the listener was built.
		action = holder.holder;
		boutique = bean;
	}

	@Override
	public void onClick(View v) {
		if (NetworkUtils.checkNetworkWithToast(holder.context)) {
			holder.setAlarmBoutiqueBean(boutique);
			holder.loadBoutiqueAlarmDate(action);
			if (NetworkUtils.checkNetworkWithToast(holder.context)) {
				new RelationFetchTask(holder.handler).execute(bean.getUserId(), "10");
			}
		}
	}
}
