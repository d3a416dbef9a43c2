/*
 * Reports the whole subject: message 0, when a network is available, sends a RelationBean with the
 * author's id, the subject id, type "100" and source "30" through RelationSaveTask, answering to
 * actionHandler.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.RelationBean;
import com.veldalin.clock.task.RelationSaveTask;
import com.veldalin.clock.utils.NetworkUtils;

/** 处理动态举报 */
class ReportTopicHandler extends Handler
{
    final OnedayDetailActivity activity;

    ReportTopicHandler(OnedayDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
                if (NetworkUtils.checkNetworkWithToast(activity.activity))
                {
                    RelationBean relation = new RelationBean();
                    relation.setTaId(activity.circle.getUserId());
                    relation.setReportId(activity.circle.getSubjectId());
                    relation.setReportType("100");
                    // Unlike the comment report, no reason list is attached, and the source code
                    // here differs from the "31" used for comments.
                    relation.setReportFrom("30");
                    new RelationSaveTask(relation, activity.actionHandler).execute();
                }
                break;

            default:
                break;
        }
    }
}
