/*
 * On message code 4 it reads the cached circle list for the logged-in user and shows the first
 * entry in the profile's one-day area according to its content type. An empty list changes
 * nothing.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.utils.ClockHelper;

import java.util.List;

/**
 * 分类：加载最新一条动态
 * 
 * 
 */
class PersonInfoMessageHandler extends Handler {

	final PersonInfoActivity activity;
	
	PersonInfoMessageHandler(PersonInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			// 加载最新一条动态
		    List<Circle> voiceList = activity.settings.getObjectList("circleMeTaCommMessage", activity.app.getLoginUserId());
			
			if(voiceList.size() > 0) {
				// Runs before the type check, so an unlisted type leaves the area hidden with
				// nothing shown.
				activity.hideOneday();
				
				// parseIntSafe turns the string type into an int; types 2 and 7 show images, 1
				// text, 6 and 8 the voice sign, 3 to 5 a placeholder.
				int messageType = ClockHelper.parseIntSafe(voiceList.get(0).getContentType());
				switch (messageType) {
				case 2:
				case 7:
					// 显示图片
					activity.showOnedayImage(voiceList.get(0).getFileList());
					break;
				case 1:
					// 文本签名
					activity.showOnedayText(voiceList.get(0).getContent());
					break;
				case 6:
				case 8:
					// 语音签名
					activity.onedaySign.setVisibility(View.VISIBLE);
					break;
				case 3:	
				case 4:
				case 5:
					// 其它，空的占位图
					activity.showOnedayPlaceholder();
					break;

				default:
					break;
				}
			}
			
			break;
		default:
			break;
		}
	}
}
