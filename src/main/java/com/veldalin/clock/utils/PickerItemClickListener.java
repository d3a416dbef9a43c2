/*
 * Hands the tapped grid position, with the first emoticon icon and text tables, to
 * ClockHelper.insertEmoticon for the EditText given at construction.
 */
package com.veldalin.clock.utils;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

/** 表情选项卡0 */
class PickerItemClickListener implements AdapterView.OnItemClickListener {
	private final Context context;
	private final EditText editText;

	PickerItemClickListener(Context context,EditText editText) {
		this.context = context;
		this.editText = editText;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		ClockHelper.insertEmoticon(context,position,editText,Emoticons.icons1,Emoticons.zhTexts1);
	}
}
