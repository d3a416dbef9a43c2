/*
 * Dispatches, keyed on msg.what, messages posted through the handler that SquareFragment gives its
 * adapter and CircleTopicTask. The cases open detail, author, topic and preview screens and pass
 * praise, download, follow and collect events to OnedayMessageAdapter. Others update playback
 * progress on circles, reload circles from the DbManager cache after a load, and run the praise
 * animation. It reads and writes SquareFragment's package-private fields directly, so most cases
 * rely on onCreateView having already set adapter, listView and praiseImage.
 */
package com.veldalin.clock.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Toast;

import com.veldalin.clock.activity.OnedayDetailActivity;
import com.veldalin.clock.activity.OnedayPreviewActivity;
import com.veldalin.clock.activity.OnedayTopicActivity;
import com.veldalin.clock.activity.PersonInfoActivity;
import com.veldalin.clock.activity.R;
import com.veldalin.clock.activity.WakeUpPersonActivity;
import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.bean.TopicBean;

import java.util.List;

class SquareHandler extends Handler {
	
	final SquareFragment fragment;

	SquareHandler(SquareFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// 跳转到clock详细页面
			String subjectId = (String) msg.obj;
			Intent intent = new Intent(fragment.context, OnedayDetailActivity.class);
			intent.putExtra("subjectId", subjectId);
			intent.putExtra("detailFrom", "detail_from_square");
			fragment.context.startActivity(intent);
			if(fragment.callback != null)
				fragment.callback.onStart();
			break;
		case 1:
			// 点赞
			fragment.adapter.onPraised();
			break;
		case 2:
			// 预览大图
			int position = fragment.adapter.getPlayingSelectedId();
			intent = new Intent(fragment.context, OnedayPreviewActivity.class);
			intent.putExtra("currIndex", position);
			fragment.startActivity(intent);

			if(fragment.callback != null)
				fragment.callback.onStop();
			break;
		case 7:
			fragment.adapter.onDownloadStarted();
			Toast.makeText(fragment.context, fragment.context.getResources()
					.getString(R.string.oneday_voice_download_success), Toast.LENGTH_SHORT).show();
			break;
		case 8:
			fragment.adapter.onDownloadFailed();
			Toast.makeText(fragment.context, fragment.context.getResources()
					.getString(R.string.oneday_voice_download_fail), Toast.LENGTH_SHORT).show();
			break;
		case 9:
			// 跳转到clock作者页面
			String taid = (String) msg.obj;
			// The current user's id is compared with the author id; the user's own page opens
			// without extras, any other author's page gets the id as "taid".
			if (fragment.app.getUserId().equals(taid)) {
				// 如果作者是自己，则打开自己的个人页面
				intent = new Intent(fragment.context, PersonInfoActivity.class);
			} else {
				intent = new Intent(fragment.context, WakeUpPersonActivity.class);
				intent.putExtra("taid", taid);
			}
			fragment.startActivity(intent);
			if(fragment.callback != null)
				fragment.callback.onStart();
			break;
		case 6:
			// The id handed to updatePlayProgress is read from the data bundle under the key
			// "size".
			int playSelectedId = msg.getData().getInt("size");
			fragment.adapter.updatePlayProgress(playSelectedId);
			break;
		case 10:
			// arg1 is the progress, arg2 the maximum and obj the adapter position of the circle;
			// progress is stored only while that circle's share-play flag is 1, and a flag of 0
			// stops playback instead.
			int progress = msg.arg1;
			int maxProgress = msg.arg2;
			int position1 = (Integer) msg.obj;
			Circle circle;
			circle = (Circle) fragment.adapter.getItem(position1);
			if (circle != null && circle.getIsSharePlay() == 1) {
				circle.setProgress(progress);
				circle.setMaxProgress(maxProgress);
			} else if (circle != null && circle.getIsSharePlay() == 0) {
				fragment.adapter.stopPlaying();
			}
			// Rows are rebound only while the list is idle. Each visible list position maps to
			// adapter item index - 1 because of the header. Calling getView on the ListView's own
			// adapter, which accounts for the header, with the existing child view redraws that
			// row in place without notifyDataSetChanged.
			if (fragment.scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				int first = fragment.listView.getFirstVisiblePosition();
				int last = fragment.listView.getLastVisiblePosition();
				int index = first;
				while (index <= last) {
					View v = fragment.listView.getChildAt(index - first);
					Object item = fragment.adapter.getItem(index - 1);
					if (item != null && (((Circle) item).getIsSharePlay() == 1)) {
						// A progress of -1 ends playback: the flag is cleared and both progress
						// values are reset to 0.
						if (progress == -1) {
							Circle circle1 = ((Circle) item);
							circle1.setIsSharePlay(0);
							circle1.setProgress(0);
							circle1.setMaxProgress(0);
						} else {
							Circle circle1 = ((Circle) item);
							circle1.setProgress(progress);
							circle1.setMaxProgress(maxProgress);
						}
						fragment.listView.getAdapter().getView(index, v, fragment.listView);
					}
					index++;
				}
			}
			break;
		case 11:
			Toast.makeText(fragment.context, R.string.oneday_alarm_share_prompt, Toast.LENGTH_SHORT).show();
			break;
		case 12:
			fragment.adapter.showFollowButton();
			break;
		case 13:
			// Same pattern as the share-play case, keyed on the voice-sign flag; on -1 only the
			// flag is cleared and the stored progress is left as it was.
			int voiceSignProgress = msg.arg1;
			int voiceSignMaxProgress = msg.arg2;
			int voiceSignSelectedId = (Integer) msg.obj;
			Circle voiceSignCircle;
			voiceSignCircle = (Circle) fragment.adapter.getItem(voiceSignSelectedId);
			if (voiceSignCircle != null && voiceSignCircle.getIsVoiceSignPlay() == 1) {
				voiceSignCircle.setProgress(voiceSignProgress);
				voiceSignCircle.setMaxProgress(voiceSignMaxProgress);
			} else if (voiceSignCircle != null && voiceSignCircle.getIsVoiceSignPlay() == 0) {
				fragment.adapter.stopPlaying();
			}
			if (fragment.scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				int first = fragment.listView.getFirstVisiblePosition();
				int last = fragment.listView.getLastVisiblePosition();
				int index = first;
				while (index <= last) {
					View v = fragment.listView.getChildAt(index - first);
					Object item = fragment.adapter.getItem(index - 1);
					if (item != null
							&& (((Circle) item).getIsVoiceSignPlay() == 1)) {
						if (voiceSignProgress == -1) {
							Circle circle1 = ((Circle) item);
							circle1.setIsVoiceSignPlay(0);
						}
						fragment.listView.getAdapter().getView(index, v, fragment.listView);
					}
					index++;
				}
			}
			break;
		case 15:
			TopicBean topicBean = (TopicBean) msg.obj;
			// 跳转到话题详细页面
			intent = new Intent(fragment.context, OnedayTopicActivity.class);
			intent.putExtra("topicId", topicBean.getTopicId());
			intent.putExtra("topicContent", topicBean.getContent());
			fragment.startActivity(intent);

			if(fragment.callback != null)
				fragment.callback.onStart();
			break;
		case 16:
			Circle album = (Circle) msg.obj;
			fragment.adapter.onCollected(album);
			break;
		case 17:
			// Reloads from the cache with the current cursor and replaces the whole list with the
			// result.
			List<Circle> list1 = fragment.dataManager.queryCircles(fragment.cacheKey, false, fragment.lastSubjectId);
			fragment.circles.clear();
			fragment.appendCircles(list1);
			break;
		case 14:
			// Same pattern again for the record-play check: on -1 the check is cleared and
			// progress reset, otherwise index and total are stored.
			int index0 = msg.arg1;
			int total0 = msg.arg2;
			int position2 = (Integer) msg.obj;
			Circle tempCircle;
			tempCircle = (Circle) fragment.adapter.getItem(position2);
			if (tempCircle != null && tempCircle.isRecordPlayCheck()) {
				tempCircle.setProgress(index0);
				tempCircle.setMaxProgress(total0);
			} else if (tempCircle != null && !tempCircle.isRecordPlayCheck()) {
				fragment.adapter.stopPlaying();
			}
			if (fragment.scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				int first = fragment.listView.getFirstVisiblePosition();
				int last = fragment.listView.getLastVisiblePosition();
				int index = first;
				while (index <= last) {
					View v = fragment.listView.getChildAt(index - first);
					Object item = fragment.adapter.getItem(index - 1);
					if (item != null && ((Circle) item).isRecordPlayCheck()) {
						if (index0 == -1) {
							Circle circle1 = ((Circle) item);
							circle1.setRecordPlayCheck(false);
							circle1.setProgress(0);
							circle1.setMaxProgress(0);
						} else {
							Circle circle1 = ((Circle) item);
							circle1.setProgress(index0);
							circle1.setMaxProgress(total0);
						}
						fragment.listView.getAdapter().getView(index, v, fragment.listView);
					}
					index++;
				}
			}
			break;
		case 4:
			// 圈子数据加载完成，从数据库读取并更新界面
			List<Circle> items;
			// An incremental load queries from lastSubjectId and appends to the current list;
			// otherwise the full cached table replaces the list, but only when it is non-empty.
			if (fragment.scrollOnLoad) {
				items = fragment.dataManager.queryCircles(fragment.cacheKey, true, fragment.lastSubjectId);
			} else {
				items = fragment.dataManager.getCirclesFromTable(fragment.cacheKey);
				if (items != null && items.size() > 0) {
					fragment.circles.clear();
				}
			}
			fragment.appendCircles(items);

			List<TopicBean> topics = fragment.dataManager.getCircleTopicList();
			fragment.showHeaderTopics(topics);
			fragment.showMainTopics(topics);
			fragment.hideLoading();
			break;
		case 5:
			fragment.hideLoading();
			break;
		case 20:
			fragment.praiseImage.setVisibility(View.GONE);
			fragment.adapter.showPraiseLayout();
			break;
		case 21: // 初始化动画
			int[] coordinate = (int[]) msg.obj;
			// setX and setY need API 11, so earlier versions skip the animation entirely.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				return;
			}
			if (coordinate == null || fragment.praiseAnimation == null) {
				return;
			}
			fragment.praiseImage.setVisibility(View.VISIBLE);
			fragment.praiseImage.setBackgroundDrawable(fragment.praiseAnimation);
			fragment.praiseAnimation.start();
			// Message 20 arrives 608 ms later, hides the image again and shows the adapter's
			// praise layout.
			fragment.handler.sendEmptyMessageDelayed(20, 608);
			int x = coordinate[0];
			int y = coordinate[1];
			// 定位到按钮的位置
			int width = fragment.context.getResources().getDimensionPixelSize(R.dimen.oneday_message_praise_width);
			int height = fragment.context.getResources().getDimensionPixelSize(R.dimen.oneday_message_praise_height);
			// Subtracting the size puts the image's bottom-right corner at the given coordinate,
			// e.g. x = 300 with a width of 60 gives a left edge of 240.
			fragment.praiseImage.setX(x - width);
			fragment.praiseImage.setY(y - height);
			break;
		case 22:
			Toast.makeText(fragment.context, R.string.meun_copy_completed, Toast.LENGTH_SHORT).show();
			break;
		case 23:
			// 图片加载失败
			Toast.makeText(fragment.context, "图片加载失败", Toast.LENGTH_SHORT).show();
			break;
		case 19:
			// 屏蔽和拉黑的提示
			String from = (String) msg.obj;
			// Only "0" and "1" show a toast; any other value shows nothing.
			if ("0".equals(from)) {
				Toast.makeText(fragment.context, R.string.black_filter_drag, Toast.LENGTH_LONG).show();
			} else if ("1".equals(from)) {
				Toast.makeText(fragment.context, R.string.black_filter_was_pulled, Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
}
