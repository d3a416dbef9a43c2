/*
 * Toggles playback of a Circle's recording with the adapter's shared voice player. It first clears
 * the play state of the row that was playing before, then makes this row the playing one. It
 * either starts playback with code 14, or stops it and notifies the callback, and finally
 * refreshes the list.
 */
package com.veldalin.clock.adapter;

import android.os.Message;
import android.view.View;

import com.veldalin.clock.bean.Circle;

class RecordPlayClickListener implements View.OnClickListener {

    final OnedayMessageAdapter adapter;

    OnedayMessageAdapter.ViewHolder holder;

    Circle circle;

    private final int position;

    private final String path;

    private final int index;

    RecordPlayClickListener(OnedayMessageAdapter onedayMessageAdapter,
	    Circle circle, int position, String path, int index) {
	this.adapter = onedayMessageAdapter;
	this.position = position;
	this.path = path;
	this.index = index;
	this.holder = adapter.holder;
	this.circle = circle;
    }

    @Override
    public void onClick(View v) {
	// Only a different row that is playing gets reset; tapping the same row skips this so its own
	// state can toggle below.
	if (adapter.playingPosition != -1 && position != adapter.playingPosition) {
	    Circle tmp = null;
	    int size = adapter.circles.size();
	    // If playingPosition is past the end of the list, the last item is reset instead; with
	    // playingPosition 5 and 3 items, item 2 is cleared.
	    if (adapter.playingPosition < size)
		tmp = adapter.circles.get(adapter.playingPosition);
	    else
		tmp = adapter.circles.get(size - 1);
	    if (tmp != null) {
		tmp.setIsSharePlay(0);
		tmp.setIsVoiceSignPlay(0);
		tmp.setRecordPlayCheck(false);
		tmp.setProgress(0);
	    }
	}
	adapter.playingPosition = position;
	adapter.setPlayingCircle(circle);
	adapter.setPlayingHolder(holder);
	// 如果没有播放录音
	if (!circle.isRecordPlayCheck()) {
	    adapter.voicePlayer.play(14, path,
		    adapter.callback, index);
	    circle.setRecordPlayCheck(true);
	} else {
	    adapter.voicePlayer.stop();
	    adapter.stopPlaying();
	    circle.setRecordPlayCheck(false);
	    // On stop, message 14 carries arg1 -1, arg2 0 and the index, the same code used to start
	    // playback.
	    if (adapter.callback != null) {
		Message msg = adapter.callback.obtainMessage();
		msg.what = 14;
		msg.arg1 = -1;
		msg.arg2 = 0;
		msg.obj = index;
		msg.sendToTarget();
	    }
	}
	// notifyDataSetChanged makes every row rebind from the updated Circle flags.
	adapter.notifyDataSetChanged();
    }
}
