/*
 * Handles taps on a shared alarm's owner. The signed-in user's own share shows a prompt; otherwise
 * the owner's id is posted as code 9 so DetailHandler opens the matching profile screen.
 */
package com.veldalin.clock.activity;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.veldalin.clock.bean.UserSimple;

class ShareAlarmClickListener implements View.OnClickListener {

    final OnedayDetailActivity activity;
    private final boolean isSelf;
    private final UserSimple user;

    ShareAlarmClickListener(OnedayDetailActivity activity, boolean isSelf, UserSimple user){
        this.activity = activity;
        this.isSelf = isSelf;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        if (isSelf) {
            Toast.makeText(activity.activity, R.string.oneday_alarm_share_prompt, Toast.LENGTH_SHORT)
                    .show();
        } else {
            // With no circle loaded yet the tap is ignored.
            if (activity.circle == null) {
                return;
            }
            Message _msg = activity.loadHandler.obtainMessage();
            _msg.what = 9;
            // obj carries the user id, which case 9 compares with the signed-in user to pick the
            // target screen.
            _msg.obj = user.getUserId();
            activity.loadHandler.sendMessage(_msg);
        }
    }
}
