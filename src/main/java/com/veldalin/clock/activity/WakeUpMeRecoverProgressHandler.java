package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.veldalin.clock.bean.WakeUpBean;

/**
 * Applies playback progress to the recover screen's list on the main thread. Message 1 carries
 * progress in arg1, the maximum in arg2 and the position in obj. The item at that position is
 * updated if it is checked. When state is 0, visible checked rows are also updated and redrawn.
 */
class WakeUpMeRecoverProgressHandler extends Handler {

	final WakeUpMeRecoverActivity activity;

	WakeUpMeRecoverProgressHandler(WakeUpMeRecoverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // 更新进度
			int progress = msg.arg1;
			int maxProgress = msg.arg2;
			int position = (Integer) msg.obj;
			WakeUpBean newBean = (WakeUpBean) activity.adapter
					.getItem(position);
			if (newBean != null && newBean.isChecked()) {
				newBean.setProgress(progress);
				newBean.setMaxProgress(maxProgress);
			}
			// If state is not 0, no row is redrawn and only the item at the message position
			// changes.
			if (activity.state == 0) {
				int firstPosition = activity.listView.getFirstVisiblePosition();
				int lastPosition = activity.listView.getLastVisiblePosition();
				for (int i = firstPosition; i <= lastPosition; i++) {
					// Child index is relative to the first visible row: with first 4 and i 6, the
					// child is at index 2.
					View view = activity.listView.getChildAt(i
							- firstPosition);
					WakeUpBean bean = (WakeUpBean) activity.adapter
							.getItem(i);
					if (bean != null && bean.isChecked()) {
						// This is the only place a finished item is unchecked and zeroed, so -1
						// for an off-screen row leaves it checked.
						if (progress == -1) { // 播放完成
							bean.setChecked(false);
							bean.setProgress(0);
							bean.setMaxProgress(0);
						} else {
							bean.setProgress(progress);
							bean.setMaxProgress(maxProgress);
						}
						activity.listView.getAdapter().getView(i, view,
								activity.listView);
					}
				}
			}
			break;
		}
	}
}
