/*
 * Reacts to taps inside a subject's text. A topic tap sets adapter.stopped and sends message 15
 * with the TopicBean. A user tap opens PersonInfoActivity for the signed-in user, or
 * WakeUpPersonActivity with a "taid" extra for anyone else.
 */
package com.veldalin.clock.adapter;

import android.content.Intent;
import android.os.Message;

import com.veldalin.clock.activity.PersonInfoActivity;
import com.veldalin.clock.activity.WakeUpPersonActivity;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.TopicBean;
import com.veldalin.clock.utils.SubjectUtils;

class SubjectCallback implements SubjectUtils.SubjectClickListener {
    final OnedayMessageAdapter adapter;

    SubjectCallback(OnedayMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onTopicClick(TopicBean topic) {
        // stopped is read by SubjectOpenClickListener, which then skips sending its open message
        // once.
        adapter.stopped = true;
        Message msg = adapter.callback.obtainMessage();
        msg.obj = topic;
        msg.what = 15;
        adapter.callback.sendMessage(msg);
    }

    @Override
    public void onUserClick(String userId) {
        Intent intent = null;
        if (MyApplication.getInstance().getUserId().equals(userId)) {
            intent = new Intent(adapter.context, PersonInfoActivity.class);
        } else {
            intent = new Intent(adapter.context, WakeUpPersonActivity.class);
            intent.putExtra("taid", userId);
        }
        adapter.context.startActivity(intent);
    }
}
