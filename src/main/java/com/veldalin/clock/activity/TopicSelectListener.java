/*
 * Answers clicks inside subject text on the detail screen: a topic is posted as message 15 to
 * loadHandler, while a user id opens that user's profile directly.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.os.Message;

import com.veldalin.clock.bean.TopicBean;
import com.veldalin.clock.utils.SubjectUtils;

class TopicSelectListener implements SubjectUtils.SubjectClickListener
{
    final OnedayDetailActivity activity;

    TopicSelectListener(OnedayDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onTopicClick(TopicBean topic)
    {
        Message msg = activity.loadHandler.obtainMessage();
        msg.obj = topic;
        msg.what = 15;
        activity.loadHandler.sendMessage(msg);
    }

    @Override
    public void onUserClick(String userId)
    {
        Intent intent = null;
        // The current user's own id opens PersonInfoActivity; any other id opens
        // WakeUpPersonActivity with the id under "taid".
        if (activity.app.getUserId().equals(userId))
        {
            intent = new Intent(activity.activity, PersonInfoActivity.class);
        }
        else
        {
            intent = new Intent(activity.activity, WakeUpPersonActivity.class);
            intent.putExtra("taid", userId);
        }
        activity.startActivity(intent);
        activity.playStartAnimation();
    }
}
