/*
 * Item-click handler for the emoji grid. It inserts the emoticon at the tapped position into the
 * chat input, using the first icon table together with its text table.
 */
package com.veldalin.clock.activity;

import android.view.View;
import android.widget.AdapterView;

import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.Emoticons;

class ChatClientEmojiItemListener implements AdapterView.OnItemClickListener {
	final ChatClientActivity activity;

	ChatClientEmojiItemListener(ChatClientActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ClockHelper.insertEmoticon(activity, position, activity.inputEditText,
				Emoticons.icons1, Emoticons.zhTexts1);
	}
}
