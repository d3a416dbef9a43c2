/*
 * A click opens OnedayTopicActivity for the owner's first topic slot with topicId1 and topicTag1,
 * then calls callback.onStart if set. A blank topicId1 makes the click do nothing.
 */
package com.veldalin.clock.fragment;

import android.content.Intent;
import android.view.View;

import com.veldalin.clock.activity.OnedayTopicActivity;
import com.veldalin.clock.utils.ClockHelper;

class TopicOpenListenerFour implements View.OnClickListener {
    final SquareFragment owner;

    TopicOpenListenerFour(SquareFragment fragment) {
        this.owner = fragment;
    }

    public void onClick(View arg0) {
        if (!ClockHelper.isBlank(this.owner.topicId1)) {
            Intent i = new Intent(this.owner.context, OnedayTopicActivity.class);
            i.putExtra("topicId", this.owner.topicId1);
            // The tag is sent with "#" appended; by string concatenation a null tag becomes
            // "null#".
            i.putExtra("topicContent", this.owner.topicTag1 + "#");
            this.owner.startActivity(i);
            if (this.owner.callback != null) {
                this.owner.callback.onStart();
            }
        }
    }
}
