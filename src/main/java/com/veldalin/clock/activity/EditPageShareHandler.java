/*
 * Reports the outcome of a share on the edit page. Code 1 is success, 2 is failure and 3 is a
 * cancel, each with its own toast. Only on success is the page closed with its close transition. A
 * successful share to Sina Weibo also credits the user according to the page's from value.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;

import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;

class EditPageShareHandler extends Handler {
    final EditPageActivity activity;

    EditPageShareHandler(EditPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Toast.makeText(this.activity.mContext, this.activity.mContext.getResources().getString(R.string.shared_success), Toast.LENGTH_LONG).show();
                AppLogger.logDebug("test_log1", "EditPageActivity : from = " + this.activity.from + ", platform = " + this.activity.platform);
                // Credit is given only for the Sina Weibo platform; shares to other platforms just
                // show the toast and close.
                if (SinaWeibo.NAME.equals(this.activity.platform)) {
                    // "official" adds app-share score, "wakeupme" adds ringtone-share score and
                    // "banner_lucky" bumps a per-user daily counter keyed by the user id. Any
                    // other from value gives nothing.
                    if ("official".equals(this.activity.from)) {
                        AppLogger.logDebug("test_log1", "EditPageActivity : handler : official ");
                        ClockHelper.addScoreForShareApp(this.activity.mContext);
                    } else if ("wakeupme".equals(this.activity.from)) {
                        AppLogger.logDebug("test_log1", "EditPageActivity : handler : wakeupme ");
                        ClockHelper.addScoreForShareRingtone(this.activity.mContext);
                    } else if ("banner_lucky".equals(this.activity.from)) {
                        AppLogger.logDebug("test_log1", "EditPageActivity : handler : banner_lucky ");
                        ClockHelper.incrementDailyCounter("banner_lucky_" + this.activity.userConfig.getUserId(), false);
                    }
                }
                // finish is called before the transition override so the close animation applies
                // to this exit.
                this.activity.finish();
                this.activity.overrideCloseTransition();
                return;
            // Failure and cancel only show a toast and leave the page open, so the user can try
            // again.
            case 2:
                Toast.makeText(this.activity.mContext, this.activity.mContext.getResources().getString(R.string.shared_failed), Toast.LENGTH_LONG).show();
                return;
            case 3:
                Toast.makeText(this.activity.mContext, this.activity.mContext.getResources().getString(R.string.shared_cancel), Toast.LENGTH_LONG).show();
                return;
            default:
                return;
        }
    }
}
