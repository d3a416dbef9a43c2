/*
 * Prepares the comment box when a comment's reply button is tapped, choosing which comment and
 * user the next comment answers.
 */
package com.veldalin.clock.activity;

import android.view.View;

import com.veldalin.clock.R;
import com.veldalin.clock.bean.CircleComment;
import com.veldalin.clock.utils.ClockHelper;

/** 点击回复按钮 */
class CommentReplyClickListener implements View.OnClickListener
{
    final OnedayDetailActivity.CommentAdapter adapter;
    private final CircleComment comment;

    CommentReplyClickListener(OnedayDetailActivity.CommentAdapter adapter, CircleComment comment)
    {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v)
    {
        String userId = comment.getUserId();
        // Replying to one's own comment does not target oneself: parentId goes back to "0" and
        // parentUser to the subject's author, with the plain input hint.
        if (adapter.activity.myUserId.equals(userId))
        {
            adapter.activity.parentId = "0";
            adapter.activity.parentUser = adapter.activity.subjectUserId;
            adapter.activity.commentEdit.setHint(adapter.activity.activity.getResources().getString(R.string.please_input_msg));
            adapter.activity.focusCommentEdit();
        }
        else
        {
            // Otherwise the tapped comment becomes the parent, and the hint is the comment label,
            // a full-width colon, then the remark, or the nickname when the remark is blank; e.g.
            // an empty remark and nickname "abc" give the label followed by "：abc".
            adapter.activity.parentId = comment.getCommentId();
            adapter.activity.parentUser = comment.getUserId();
            String remark = comment.getRemark();
            if (ClockHelper.isBlank(remark))
            {
                remark = comment.getNickNm();
            }
            adapter.activity.commentEdit.setHint(adapter.activity.activity.getResources().getString(R.string.oneday_detail_comment) + "：" + remark);
            adapter.activity.focusCommentEdit();
        }
    }
}
