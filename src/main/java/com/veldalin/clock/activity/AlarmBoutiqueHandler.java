/*
 * Handler that turns messages from the alarm boutique list into actions on the activity's adapter
 * and views, with msg.what picking the action and msg.obj, arg1 and arg2 carrying its data. Cases
 * 0 to 2 pass follow, collect and praise to the adapter. Case 3 also plays the praise animation at
 * a screen point and queues case 4 to hide it again. Cases 5 and 6 open the detail or profile
 * screens, and case 10 writes playback progress into beans and redraws the visible rows.
 */
package com.veldalin.clock.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.veldalin.clock.R;
import com.veldalin.clock.bean.AlarmBoutiqueBean;
import com.veldalin.clock.bean.UserSimple;
import com.veldalin.clock.utils.AppLogger;

class AlarmBoutiqueHandler extends Handler {

	/**
	 * Every case reads and writes this activity's adapter, views and fields; the handler keeps no
	 * state of its own.
	 */
	final AlarmBoutiqueActivity activity;

	AlarmBoutiqueHandler(AlarmBoutiqueActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressLint("NewApi")
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			String info = (String) msg.obj;
			activity.adapter.followUser(info);
		}
		break;

		case 1: {
			activity.adapter.markCollected();
		}
		break;

		case 2: {
			activity.adapter.praise();
		}
		break;

		/**
		 * 赞动画
		 */
		case 3:
			activity.adapter.joinActivity(activity.activityId);
			// msg.obj is an int pair {x, y}, and the view is placed so its bottom-right corner
			// sits at that point: x = 500 and width = 120 give setX(380).
			int[] playSurfacePos = (int[]) msg.obj;
			// setX and setY need API 11, so on older devices only the adapter call runs.
			if (Build.VERSION.SDK_INT >= 11) {
				if (playSurfacePos != null) {
					if (activity.praiseAnim != null) {
						activity.praiseAnimView.setVisibility(View.VISIBLE);
						activity.praiseAnimView.setBackgroundDrawable(activity.praiseAnim);
						activity.praiseAnim.start();
						// Queues case 4 on the activity's handler after 608 ms, which hides this
						// view and shows the praise layout again.
						activity.handler.sendEmptyMessageDelayed(4, 608);
						int x,y;
						x = playSurfacePos[0];
						y = playSurfacePos[1];
						int width = activity.activity.getResources().getDimensionPixelSize(R.dimen.alarm_boutique_praise_width);
						int height = activity.activity.getResources().getDimensionPixelSize(R.dimen.alarm_boutique_praise_height);
						activity.praiseAnimView.setX((x - width));
						activity.praiseAnimView.setY((y - height));
					}
				}
			}
			break;

		/**
		 * 关闭赞动画
		 */
		case 4:
			activity.praiseAnimView.setVisibility(View.GONE);
			activity.adapter.showPraiseLayout();
			break;

		case 5:
			AlarmBoutiqueBean bean = (AlarmBoutiqueBean)msg.obj;
			if (bean != null) {
				// 更新用户信息
				String taid = bean.getUserId();
				// A cached profile from the app-wide map replaces the bean's user fields before
				// the detail screen opens; with no cache entry the bean keeps its own values.
				UserSimple simple = activity.app.userSimpleMap.get(taid);
				if (simple != null) {
					bean.setNickNm(simple.getNickNm());
					bean.setSex(simple.getSex());
					bean.setSphoto(simple.getSphoto());
					bean.setPlace(simple.getPlace());
					bean.setRela(simple.getRela());
				}
				bean.setActivityId(activity.activityId);

				// 跳转到详情页
				Intent intent = new Intent(activity.activity, AlarmBoutiqueDetailActivity.class);
				intent.putExtra("alarm_boutique_bean", bean);
				intent.putExtra("alarm_boutique_type", "0");
				activity.startActivity(intent);
				activity.playStartAnimation();
			}
			break;

		case 6:
			String uid = (String)msg.obj;
			Intent intent;
			// The current user's own id opens the personal info screen with no extra; any other id
			// opens the other-user screen with "taid" set.
			if (activity.app.getUserId().equals(uid)) {
				intent = new Intent(activity.activity, PersonInfoActivity.class);
			} else {
				intent = new Intent(activity.activity, WakeUpPersonActivity.class);
				intent.putExtra("taid", uid);
			}
			activity.startActivity(intent);
			activity.playStartAnimation();
			break;

		case 10:
			// arg1 is the current progress (named end) and arg2 the maximum; end == -1 means
			// playback is over and the bean is reset to zero.
			int end = msg.arg1;
			int progress = msg.arg2;
			int position = (Integer) msg.obj;

			AppLogger.logDebug("test_log1", "AlarmBoutique : 11 : position = " + position + ", maxProgress = " + progress + ", progress = " + end);

			AlarmBoutiqueBean bean1 = (AlarmBoutiqueBean) activity.adapter.getItem(position);
			if (bean1 != null && bean1.getIsSharePlay() == 1) {
				if (end == -1) {
					bean1.setIsSharePlay(0);
					bean1.setProgress(0);
					bean1.setMaxProgress(0);
				} else {
					bean1.setProgress(end);
					bean1.setMaxProgress(progress);
				}
			} else if (bean1.getIsSharePlay() == 0)  {
				activity.adapter.stopPlayback();
			}

			if (activity.pageIndex == 0) {
				int visibleFirst = activity.listView.getFirstVisiblePosition();
				int visibleLast = activity.listView.getLastVisiblePosition();
				// Runs only on page 0: list position i maps to adapter item i-1, and getChildAt
				// takes the offset from the first visible row.
				for (int i = visibleFirst; i <= visibleLast; i++) {
					View view = activity.listView.getChildAt(i - visibleFirst);
					AlarmBoutiqueBean bean2 = (AlarmBoutiqueBean) activity.adapter.getItem(i-1);
					// Beans still sharing playback get the new progress; when end == -1 the row at
					// position is also reset, even if it was already cleared above.
					if (bean2 != null && (bean2.getIsSharePlay() == 1 || (end == -1 && i - 1 == position))) {
						if (end == -1) {
							bean2.setIsSharePlay(0);
							bean2.setProgress(0);
							bean2.setMaxProgress(0);
						} else {
							bean2.setProgress(end);
							bean2.setMaxProgress(progress);
						}

						// getView with the row's existing view rebinds just that row with the new
						// progress, without notifying the whole list.
						activity.listView.getAdapter().getView(i, view, activity.listView);
					}
				}
			}
			break;
		}
	}
}
