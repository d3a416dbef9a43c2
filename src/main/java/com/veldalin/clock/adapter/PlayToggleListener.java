/*
 * Plays or stops a message's ringtone when tapped. A different row recorded in playingPosition
 * first has its ring flag, playing flag and progress cleared. This row then becomes the adapter's
 * current message, holder and position. A message not yet playing starts from the local file if
 * one exists, or from the URL otherwise; a playing message is stopped. Both paths end with
 * notifyDataSetChanged.
 */
package com.veldalin.clock.adapter;

import android.os.Message;
import android.view.View;

import com.veldalin.clock.bean.AlarmRes;
import com.veldalin.clock.bean.MessageXmppBean;
import com.veldalin.clock.utils.ClockHelper;

/**
 * 播放系统铃声或下载的铃声
 *
 */
class PlayToggleListener implements View.OnClickListener {
    final ChatAdapter parent;
    private final int position;
    private final AlarmRes alarmRes;
    MessageXmppBean message;
    ChatAdapter.ViewHolder holder;

    PlayToggleListener(ChatAdapter parent, ChatAdapter.ViewHolder holder, MessageXmppBean bean, int position, AlarmRes alarmRes) {
        this.parent = parent;
        this.position = position;
        this.alarmRes = alarmRes;
        this.holder = holder;
        this.message = bean;
    }

    @Override
    public void onClick(View v) {
        if (parent.playingPosition != -1) {
            if (position != parent.playingPosition) {
                Object playingObj = null;
                int listSize = parent.messages.size();
                // If the list shrank since that row played, the last message is reset instead; for
                // example, playingPosition 5 with 4 messages resets index 3.
                if (parent.playingPosition < listSize)
                    playingObj = parent.messages.get(parent.playingPosition);
                else
                    playingObj = parent.messages.get(listSize - 1);
                if (playingObj != null) {
                    MessageXmppBean playingMessage = (MessageXmppBean) playingObj;
                    playingMessage.setIsRingtonePlay(0);
                    playingMessage.setPlaying(false);
                    playingMessage.setProgress(0L);
                }

            }
        }
        parent.playingPosition = position;
        // The current message and holder are recorded before playback starts, so the adapter knows
        // which row to update.
        parent.setCurrentMessage(message);
        parent.setCurrentHolder(holder);
        if (!message.isPlaying()) {
        	 // With no AlarmRes nothing is played, yet the message is still marked as playing
        	 // below.
        	 if (alarmRes != null) {
	             String file = alarmRes.getLocalPath();
	             // A blank local path means the ringtone is not on disk, so it is streamed from
	             // its URL. Both calls pass what code 14 and the row position for the handler's
	             // updates.
	             if (ClockHelper.isBlank(file)) {
                     parent.soundPlayer.playUrl(14, alarmRes.getAlarmUrl(), parent.handler, position);
	             } else {
                     parent.soundPlayer.playFile(14, file, parent.handler, position);
	             }
        	 }
            message.setPlaying(true);
        } else {
            parent.stopPlaying();
            message.setPlaying(false);
            // Posts code 14 with arg1 -1, arg2 0 and the row position in obj, the same code given
            // to the sound player. The handler hears about the stop through the same channel as
            // playback updates.
            if(parent.handler != null) {
                Message msg = parent.handler.obtainMessage();
                msg.what = 14;
                msg.arg1 = -1;
                msg.arg2 = 0;
                msg.obj = position;
                msg.sendToTarget();
            }
        }
        parent.notifyDataSetChanged();
    }
}
