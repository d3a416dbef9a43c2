/*
 * Opens a commenter's profile from the praise list: the current user's own id opens
 * PersonInfoActivity, any other id opens WakeUpPersonActivity with the id under "taid".
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.view.View;

import com.veldalin.clock.bean.CircleComment;

/** 数值小于26时，点击打开评论人的用户信息界面 */
class CommentUserClickListener implements View.OnClickListener
{
    final OnedayDetailActivity.PraiseAdapter adapter;
    private final CircleComment comment;
    /**
     * The SDK level is fixed when the listener is built, not read on each click.
     */
    int sdkInt;

    CommentUserClickListener(OnedayDetailActivity.PraiseAdapter adapter, int sdkInt, CircleComment comment)
    {
        this.adapter = adapter;
        this.comment = comment;
        this.sdkInt = sdkInt;
    }

    @Override
    public void onClick(View v)
    {
        // At sdkInt 26 or above the tap does nothing at all.
        if (sdkInt < 26)
        {
            String userId = comment.getUserId();
            Intent intent = null;
            // equals is called on the app's id, so a null commenter id falls into the other-user
            // branch.
            if (adapter.activity.app.getUserId().equals(userId))
            {
                intent = new Intent(adapter.activity.activity, PersonInfoActivity.class);
            }
            else
            {
                intent = new Intent(adapter.activity.activity, WakeUpPersonActivity.class);
                intent.putExtra("taid", userId);
            }
            adapter.activity.startActivity(intent);
            adapter.activity.playStartAnimation();
        }
    }

}
