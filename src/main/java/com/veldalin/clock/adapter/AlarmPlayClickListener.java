/*
 * Toggles playback of an alarm's ringtone from a chat row. A tap on a different row first resets
 * the play state of the row that was playing. It then records this row as the adapter's current
 * message and holder. The bean's ringtone flag decides whether the adapter's sound player starts
 * or stops; the button drawable is swapped and the list is refreshed.
 */
package com.veldalin.clock.adapter;

import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.veldalin.clock.activity.R;
import com.veldalin.clock.bean.AlarmRes;
import com.veldalin.clock.bean.MessageXmppBean;
import com.veldalin.clock.utils.ClockHelper;

class AlarmPlayClickListener implements View.OnClickListener {

	final ChatAdapter owner;
	private final MessageXmppBean messageBean;
	private final int position;
	ChatAdapter.ViewHolder holder;
	MessageXmppBean currentBean;

	AlarmPlayClickListener(ChatAdapter adapter, ChatAdapter.ViewHolder holder,
			MessageXmppBean messageBean, int position) {
		super();
		this.owner = adapter;
		this.messageBean = messageBean;
		this.position = position;
		this.holder = holder;
		this.currentBean = messageBean;
	}

	@Override
	public void onClick(View v) {
		if (owner.playingPosition != -1 && position != owner.playingPosition) {
			MessageXmppBean lastMessageBean;
			int size = owner.messages.size();
			// If the list shrank since playback began, the stale index is clamped to the last
			// message: for example, playingPosition 7 with 5 messages resets message 4.
			if (owner.playingPosition < size) {
				lastMessageBean = (MessageXmppBean) owner.messages.get(owner.playingPosition);
			} else {
				lastMessageBean = (MessageXmppBean) owner.messages.get(size - 1);
			}

			if (lastMessageBean != null) {
				lastMessageBean.setIsRingtonePlay(0);
				lastMessageBean.setPlaying(false);
				lastMessageBean.setProgress(0L);
			}
		}

		owner.playingPosition = position;
		owner.setCurrentMessage(currentBean);
		owner.setCurrentHolder(holder);
		String url = "";
		// 闹钟类消息才带有铃声地址
		if (currentBean.getMsgcategory() == 5) {
			String msg = messageBean.getMsg();
			if (!ClockHelper.isBlank(msg)) {
				Gson gson = new Gson();
				AlarmRes alarmRes = gson.fromJson(msg, AlarmRes.class);
				if (alarmRes != null) {
					url = alarmRes.getAlarmUrl();
				}
			}
		}

		if (currentBean.getIsRingtonePlay() == 0) {
			owner.soundPlayer.playAndNotify(15, url, owner.handler, position);
			currentBean.setIsRingtonePlay(1);
			v.setBackgroundDrawable(owner.context.getResources().getDrawable(R.drawable.oneday_share_wakeup_pause));
		} else {

			owner.resetPlayback();
			currentBean.setIsRingtonePlay(0);
			v.setBackgroundDrawable(owner.context.getResources().getDrawable(R.drawable.oneday_share_wakeup_play));
			if (owner.handler != null) {
				// The stop is reported with the same code 15 that playAndNotify receives, with
				// arg1 -1, arg2 0 and the row position in obj.
				Message msg2 = owner.handler.obtainMessage();
				msg2.what = 15;
				msg2.arg1 = -1;
				msg2.arg2 = 0;
				msg2.obj = position;
				msg2.sendToTarget();
			}
		}
		owner.notifyDataSetChanged();

	}

}
