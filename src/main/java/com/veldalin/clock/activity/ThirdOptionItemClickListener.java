/*
 * Inserts the emoticon at the clicked position into the activity's input field, taking it from the
 * icons4 and zhTexts4 tables. This is the same call as the other emoticon listeners, differing
 * only in the tables.
 */
package com.veldalin.clock.activity;

import android.view.View;
import android.widget.AdapterView;

import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.Emoticons;

class ThirdOptionItemClickListener implements AdapterView.OnItemClickListener {

    final ChatClientActivity.EmojiPageListener holder;

    ThirdOptionItemClickListener(ChatClientActivity.EmojiPageListener holder) {
        this.holder = holder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        ClockHelper.insertEmoticon(holder.activity, position, holder.activity.inputEditText, Emoticons.icons4, Emoticons.zhTexts4);
    }
}
