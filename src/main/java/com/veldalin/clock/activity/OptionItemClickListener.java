/*
 * Inserts the emoticon at the clicked position into the activity's input field, taking it from the
 * icons2 and zhTexts2 tables. ClockHelper.insertEmoticon does the work; the listener keeps only
 * its holder.
 */
package com.veldalin.clock.activity;

import android.view.View;
import android.widget.AdapterView;

import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.Emoticons;

class OptionItemClickListener implements AdapterView.OnItemClickListener {

    final ChatClientActivity.EmojiPageListener holder;

    OptionItemClickListener(ChatClientActivity.EmojiPageListener holder) {
        this.holder = holder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        ClockHelper.insertEmoticon(holder.activity, position, holder.activity.inputEditText, Emoticons.icons2, Emoticons.zhTexts2);
    }
}
