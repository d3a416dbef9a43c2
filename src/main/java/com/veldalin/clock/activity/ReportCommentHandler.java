/*
 * Reports one comment: message 0, with a network, fills a RelationBean with the commenter's id,
 * the comment id and fixed type and source codes, adds the owning subject as a JSON reason list,
 * and starts RelationSaveTask answering to the detail activity's actionHandler.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.veldalin.clock.bean.CircleComment;
import com.veldalin.clock.bean.RelationBean;
import com.veldalin.clock.bean.ReportReasonBean;
import com.veldalin.clock.task.RelationSaveTask;
import com.veldalin.clock.utils.NetworkUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** 处理评论举报 */
class ReportCommentHandler extends Handler
{
    /**
     * The detail activity is reached through this listener's activity field.
     */
    final ReportCommentClickListener listener;
    private final CircleComment comment;

    ReportCommentHandler(ReportCommentClickListener listener, CircleComment comment)
    {
        this.listener = listener;
        this.comment = comment;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
                if (NetworkUtils.checkNetworkWithToast(listener.activity.activity))
                {
                    RelationBean relation = new RelationBean();
                    relation.setTaId(comment.getUserId());
                    relation.setReportId(comment.getCommentId());
                    relation.setReportType("100");
                    relation.setReportFrom("31");
                    // The reason list holds exactly one entry, naming the subject and its author.
                    List<ReportReasonBean> reasonList = new ArrayList<ReportReasonBean>();
                    ReportReasonBean reason = new ReportReasonBean();
                    reason.setSubjectUser(listener.activity.circle.getUserId());
                    reason.setSubjectId(listener.activity.circle.getSubjectId());
                    reasonList.add(reason);
                    // The TypeToken subclass keeps the full List<ReportReasonBean> type, so Gson
                    // serializes with the element type known.
                    Type reasonListType = new ReportReasonListType(this).getType();
                    String reasonJson = new Gson().toJson(reasonList, reasonListType);
                    relation.setReason(reasonJson);

                    new RelationSaveTask(relation, listener.activity.actionHandler).execute();
                }
                break;

            default:
                break;
        }
    }
}
