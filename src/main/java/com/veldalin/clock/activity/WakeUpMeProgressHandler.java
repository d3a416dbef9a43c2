package com.veldalin.clock.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.veldalin.clock.bean.AlarmShareFriend;
import com.veldalin.clock.bean.WakeUpBean;

/**
 * Handles list events on the main thread. Message 1 carries progress in arg1, its maximum in arg2
 * and the item position in obj. Message 2 confirms a collection and reloads the current page.
 * Messages 3 and 6 only show a toast, 4 opens the friend picker for sharing, and 5 stops playback
 * and clears every visible row. Rows are redrawn one at a time by passing the existing child view
 * to the adapter's getView.
 */
class WakeUpMeProgressHandler extends Handler {

	final WakeUpMeActivity activity;

	WakeUpMeProgressHandler(WakeUpMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // 更新进度条
			int progress = msg.arg1;
			int maxProgress = msg.arg2;
			// obj must be an Integer; the cast unboxes it.
			int position = (Integer) msg.obj;
			WakeUpBean newBean = (WakeUpBean) activity.adapter
					.getItem(position);
			// Only a checked item takes the values, so a message for an item that is no longer
			// checked changes nothing here.
			if (newBean != null && newBean.isChecked()) { // 当前播放
				newBean.setProgress(progress);
				newBean.setMaxProgress(maxProgress);
			}
			// If loadState is not 0, only the item at the message position is updated and no row
			// is redrawn.
			if (activity.loadState == 0) {
				int firstPosition = activity.listView.getFirstVisiblePosition();
				int lastPosition = activity.listView.getLastVisiblePosition();
				// The range is inclusive, and getChildAt counts from the first visible row: with
				// first 10 and i 12, the child is at index 2.
				for (int i = firstPosition; i <= lastPosition; i++) {
					View view = activity.listView.getChildAt(i
							- firstPosition);
					WakeUpBean bean = (WakeUpBean) activity.adapter
							.getItem(i);
					if (bean != null && bean.isChecked()) {
						// A -1 that arrives off screen, or while loadState is not 0, leaves that
						// item checked with progress -1, because only this loop resets it.
						if (progress == -1) { // 播放完成
							bean.setChecked(false);
							bean.setProgress(0);
							bean.setMaxProgress(0);
						} else {
							bean.setProgress(progress);
							bean.setMaxProgress(maxProgress);
						}
						// The row is rebound in place through its current view instead of a full
						// notifyDataSetChanged; the returned view is discarded.
						activity.listView.getAdapter().getView(i, view,
								activity.listView);
					}
				}
			}
			break;
		case 2: // 收藏成功
			Toast.makeText(activity.activity,
					R.string.collection_success, Toast.LENGTH_SHORT).show();
			String alarmId = (String) msg.obj;
			// The local collect state is set to "1" before the current page is reloaded with 12
			// items.
			activity.settings.updateCollectState(alarmId, "1");
			int mPos = WakeUpMeActivity.pageToPosition(activity, activity.page);
			activity.loadPage(mPos, 12);
			break;
		case 3: // 收藏失败
			Toast.makeText(activity.activity,
					R.string.collection_failed, Toast.LENGTH_SHORT).show();
			break;
		case 4: // 分享给好友
			AlarmShareFriend shareFriend = (AlarmShareFriend) msg.obj;
			// A null obj does nothing. Request code 200 marks the picker's result for
			// onActivityResult.
			if (shareFriend != null) {
				Intent intent = new Intent(activity.activity,
						OnedayAtFriendActivity.class);
				intent.putExtra("selectFrom", "select_friend_share");
				intent.putExtra("alarmInfo", shareFriend);
				activity.startActivityForResult(intent, 200);
				activity.playStartAnimation();
			}
			break;
		case 5: // 播放完成
			// Unlike case 1, this ignores loadState and redraws every visible row, checked or not.
			activity.adapter.stopPlayback();
			int firstPosition = activity.listView.getFirstVisiblePosition();
			int lastPosition = activity.listView.getLastVisiblePosition();
			for (int i = firstPosition; i <= lastPosition; i++) {
				View view = activity.listView.getChildAt(i
						- firstPosition);
				WakeUpBean itemBean = (WakeUpBean) activity.listView
						.getItemAtPosition(i);
				if (itemBean != null) {
					itemBean.setChecked(false);
					itemBean.setProgress(0);
					itemBean.setMaxProgress(0);
				}
				activity.listView.getAdapter().getView(i, view,
						activity.listView);
			}
			break;
		case 6:
			Toast.makeText(activity.activity,
					R.string.collection_exist, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
