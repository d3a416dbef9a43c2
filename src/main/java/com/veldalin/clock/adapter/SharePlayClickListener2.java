/*
 * Toggles playback of a boutique alarm from its share button. Play state lives in the bean's
 * isSharePlay (0 idle, 1 playing) and in the adapter's selectedPosition. A bean at state 0 starts
 * through the adapter's player with code 10, its URL, the handler and sharedIndex. A playing bean
 * is stopped, and the handler gets a what-10 message with arg1 -1, arg2 0 and sharedIndex as obj.
 * The button background switches between the stop and play drawables, and the adapter refreshes.
 */
package com.veldalin.clock.adapter;

import android.os.Message;
import android.view.View;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.bean.AlarmBoutiqueBean;

class SharePlayClickListener2 implements View.OnClickListener {

	final BoutiqueAdapter adapter;
	private final int sharedIndex;
	private final int position;
	BoutiqueAdapter.ViewHolder holder;
	AlarmBoutiqueBean bean;

	SharePlayClickListener2(BoutiqueAdapter adpt, AlarmBoutiqueBean bn, int darkPosition,
			int index) {
		adapter = adpt;
		position = darkPosition;
		sharedIndex = index;
		holder = adapter.holder;
		bean = bn;
	}

	@Override
	public void onClick(View view) {
		if (adapter.selectedPosition != -1
				&& position != adapter.selectedPosition) {
			// Switching to another row resets the previous bean to idle, with a stale index
			// clamped to the last bean.
			int length = adapter.beans.size();
			AlarmBoutiqueBean preBean = null;
			if (adapter.selectedPosition < length) {
				preBean = adapter.beans.get(adapter.selectedPosition);
			} else {
				preBean = adapter.beans.get(length - 1);
			}
			if (preBean != null) {
				preBean.setIsSharePlay(0);
				preBean.setProgress(0);
			}
		}
		adapter.selectedPosition = position;
		adapter.setAlarmBoutiqueBean(bean);
		adapter.loadBoutiqueAlarmDate(holder);
		if (bean.getIsSharePlay() == 0) {
			adapter.player.play(10, bean.getUrl(),
					adapter.handler, sharedIndex);
			bean.setIsSharePlay(1);
			view.setBackgroundDrawable(adapter.context.getResources()
					.getDrawable(R.drawable.boutique_alarm_stop));
		} else {
			adapter.player.stop();
			adapter.stopPlayback();
			bean.setIsSharePlay(0);
			view.setBackgroundDrawable(adapter.context.getResources()
					.getDrawable(R.drawable.boutique_alarm_play));
			if(adapter.handler != null) {
				Message message = adapter.handler.obtainMessage();
				message.what = 10;
				message.arg1 = -1;
				message.arg2 = 0;
				message.obj = sharedIndex;
				message.sendToTarget();
			}
		}
		adapter.notifyDataSetChanged();
	}

}
