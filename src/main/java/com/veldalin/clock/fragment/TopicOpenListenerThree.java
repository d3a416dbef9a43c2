/*
 * A click opens OnedayTopicActivity for the owner's third topic slot, passing topicId3 and
 * topicTag3. It notifies the callback if one is set, and does nothing when topicId3 is blank.
 */
package com.veldalin.clock.fragment;

import android.content.Intent;
import android.view.View;

import com.veldalin.clock.activity.OnedayTopicActivity;
import com.veldalin.clock.utils.ClockHelper;

class TopicOpenListenerThree implements View.OnClickListener {
    final SquareFragment owner;

    TopicOpenListenerThree(SquareFragment fragment) {
        this.owner = fragment;
    }

    public void onClick(View arg0) {
        if (!ClockHelper.isBlank(this.owner.topicId3)) {
            Intent i = new Intent(this.owner.context, OnedayTopicActivity.class);
            i.putExtra("topicId", this.owner.topicId3);
            // "#" is appended to topicTag3 for "topicContent", so a tag of "read" is sent as
            // "read#".
            i.putExtra("topicContent", this.owner.topicTag3 + "#");
            this.owner.startActivity(i);
            if (this.owner.callback != null) {
                this.owner.callback.onStart();
            }
        }
    }
}
