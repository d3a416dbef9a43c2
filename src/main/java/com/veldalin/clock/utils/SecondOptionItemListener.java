/*
 * Handles taps in the second emoticon tab's grid. The tapped position, with the Emoticons.icons3
 * icon table and zhTexts3 text table, goes to ClockHelper.insertEmoticon to insert into the bound
 * EditText.
 */
package com.veldalin.clock.utils;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

/** 表情选项卡2 */
class SecondOptionItemListener implements AdapterView.OnItemClickListener {
	private final Context context;
	private final EditText editText;

	SecondOptionItemListener(Context context,EditText editText) {
		this.context = context;
		this.editText = editText;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		ClockHelper.insertEmoticon(context,position,editText,Emoticons.icons3,Emoticons.zhTexts3);
	}
}
