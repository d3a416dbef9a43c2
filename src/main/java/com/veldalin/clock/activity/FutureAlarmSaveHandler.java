/*
 * On message 0, builds a comment-delete request from the owner's activity bean (user, alarm and
 * activity ids) and the owner's current comment id, then runs the activity's delete task; other
 * message codes are ignored.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.AlarmBoutiqueReq;

class FutureAlarmSaveHandler extends Handler {
    /**
     * Supplies the request fields, which are read when the message arrives rather than when the
     * handler is built.
     */
    final AlarmBoutiqueDeleteListener owner;

    FutureAlarmSaveHandler(AlarmBoutiqueDeleteListener owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                AlarmBoutiqueReq alarmBoutiqueReq = new AlarmBoutiqueReq();
                alarmBoutiqueReq.setAlarmUserId(owner.activity.bean.getUserId()); // 组合Request条件
                alarmBoutiqueReq.setAlarmId(owner.activity.bean.getAlarmId());
                alarmBoutiqueReq.setActivityId(owner.activity.bean.getActivityId());
                alarmBoutiqueReq.setCommentId(owner.comment.getCommentId());
                owner.activity.new DeleteCommentTask(alarmBoutiqueReq).execute(); // 删除评论
                break;
            default:
                break;
        }
    }
}
