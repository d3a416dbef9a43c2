/*
 * Toggles playback of a ringtone attached to a chat message, keeping one row playing at a time, as
 * AlarmPlayClickListener does. A tap on another row first resets the previous one. This row's
 * playing flag then decides between starting the sound player with code 16, or stopping it and
 * posting code 16 to the handler with arg1 -1.
 */
package com.veldalin.clock.adapter;

import android.os.Message;
import android.view.View;

import com.veldalin.clock.bean.MessageXmppBean;

import org.json.JSONException;
import org.json.JSONObject;

class RingtonePlayClickListener implements View.OnClickListener {

	final ChatAdapter owner;
	private final MessageXmppBean messageBean;
	MessageXmppBean currentBean;
	private final int position;

	RingtonePlayClickListener(ChatAdapter adapter, MessageXmppBean messageBean, int position) {
		super();
		this.owner = adapter;
		this.messageBean = messageBean;
		this.position = position;
		this.currentBean = messageBean;
	}

	@Override
	public void onClick(View view) {
		if (owner.playingPosition != -1 && position != owner.playingPosition) {

			MessageXmppBean lastMessageBean;
			int size = owner.messages.size();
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

		String url = "";
		String msg = messageBean.getMsg();
		// The URL is the music field of the message body parsed as JSON. If parsing fails or the
		// field is absent, the exception is printed and url stays empty.
		try {
			JSONObject obj = new JSONObject(msg);
			url = obj.getString("music");
		} catch (JSONException e) {

			e.printStackTrace();
		}

		if (!currentBean.isPlaying()) {
			owner.soundPlayer.playAndNotify(16, url, owner.handler, position);
			currentBean.setPlaying(true);
		} else {
			owner.stopPlaying();
			currentBean.setPlaying(false);
			if (owner.handler != null) {
				Message msg2 = owner.handler.obtainMessage();
				msg2.what = 16;
				msg2.arg1 = -1;
				msg2.arg2 = 0;
				msg2.obj = position;
				msg2.sendToTarget();
			}

		}

		owner.notifyDataSetChanged();
	}

}
