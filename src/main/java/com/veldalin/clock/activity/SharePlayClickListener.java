/*
 * Toggles playback of the shared wake-up audio, using the circle's share-play flag (0 idle, 1
 * playing) and swapping the button between play and pause images.
 */
package com.veldalin.clock.activity;

import android.os.Message;
import android.view.View;

import com.veldalin.clock.bean.CircleFile;

class SharePlayClickListener implements View.OnClickListener {

    final OnedayDetailActivity activity;

    private final CircleFile file;

    SharePlayClickListener(OnedayDetailActivity activity, CircleFile file){
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        if (activity.circle.getIsSharePlay() == 0) {
            // Playback is started with code 10 so its progress goes to DetailHandler's
            // share-progress case.
            activity.audioPlayer.play(10, file.getUrl(),
                    activity.loadHandler, 0);
            activity.circle.setIsSharePlay(1);
            v.setBackgroundDrawable(activity.activity.getResources().getDrawable(
                    R.drawable.oneday_share_wakeup_pause));
        } else {
            // The flag is cleared before posting, so the handler's case 10 cannot take its playing
            // branch.
            activity.circle.setIsSharePlay(0);
            v.setBackgroundDrawable(activity.activity.getResources().getDrawable(
                    R.drawable.oneday_share_wakeup_play));
            if (activity.loadHandler != null) {
                Message _msg = activity.loadHandler.obtainMessage();
                _msg.what = 10;
                // arg1 = -1 is the stop marker that makes the handler reset the bar, stop the
                // player and restore the clip length.
                _msg.arg1 = -1;
                _msg.arg2 = 0;
                _msg.obj = 0;
                _msg.sendToTarget();
            }
        }
    }
}
