/*
 * Lays out impression tags: code 0 carries the tag list in msg.obj and passes it, with the
 * impressContent container, the value 500 and the activity's giftHandler, to
 * ClockHelper.layoutImpressTags; code 1 only marks the section empty.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.veldalin.clock.utils.ClockHelper;

import java.util.List;

class PersonInfoListHandler extends Handler {

final PersonInfoActivity activity;

PersonInfoListHandler(PersonInfoActivity activity) {
	super();
	this.activity = activity;
}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// 加载印象标签
			List tagList = (List) msg.obj;
			
			// Both branches lay out the list, so an empty list still reaches layoutImpressTags;
			// only the empty view and divider visibility differ. msg.obj must be a non-null List.
			if (tagList.size() > 0) {
				// 有印象标签时
				ClockHelper.layoutImpressTags(activity, tagList,
						activity.impressContent, 500 ,activity.giftHandler);
				
				// 设置印象分割线可见
				activity.impressLine.setVisibility(View.VISIBLE);
			} else {
				// 印象为空时
				activity.impressEmpty.setVisibility(View.VISIBLE);
				activity.impressLine.setVisibility(View.GONE);
				
				ClockHelper.layoutImpressTags(activity, tagList,
						activity.impressContent, 500 ,activity.giftHandler);
			}
			break;
		case 1:
			// 印象为空
			activity.impressEmpty.setVisibility(View.VISIBLE);
			activity.impressLine.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
