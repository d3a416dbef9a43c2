package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.utils.ClockHelper;

import java.util.List;

/**
 * On message 4, reads the cached "circleMeTaCommMessage" list for taId from settings. It shows one
 * preview chosen by the first entry's content type, or the empty view when the list is empty.
 */
class WakeUpPersonCommentHandler extends Handler {

	final WakeUpPersonActivity activity;

	WakeUpPersonCommentHandler(WakeUpPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			List<Circle> commentList = activity.settings.getCircleList(
					"circleMeTaCommMessage", activity.taId);
			if (commentList.size() > 0) {
				// 按最新一条动态的内容类型展示
				switch (ClockHelper.parseIntSafe(commentList.get(0)
						.getContentType())) {
				case 1:
					activity.showLatestCircle(commentList.get(0));
					break;
				case 2:
				case 7:
					activity.showLatestImage(
							commentList.get(0).getFileList());
					break;
				case 3:
				case 4:
				case 5:
					activity.showAlarmImage();
					break;

				case 6:
				case 8:
					activity.onedaySign.setVisibility(View.VISIBLE);
					break;
				}
			} else {
				// Only the empty view is shown here; no other preview is hidden.
				activity.onedayNothing.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
}
