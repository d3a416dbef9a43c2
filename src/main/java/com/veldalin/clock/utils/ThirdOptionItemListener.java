/*
 * Handles taps in the third emoticon tab's grid. It passes the tapped position, along with the
 * Emoticons.icons4 icons and zhTexts4 texts, to ClockHelper.insertEmoticon for the bound EditText.
 */
package com.veldalin.clock.utils;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

/** 表情选项卡3 */
class ThirdOptionItemListener implements AdapterView.OnItemClickListener { 
	private final Context context;
	private final EditText editText;
	
	ThirdOptionItemListener(Context context,EditText editText) {
		this.context = context;
		this.editText = editText;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		ClockHelper.insertEmoticon(context,position,editText,Emoticons.icons4,Emoticons.zhTexts4);
	}
}
