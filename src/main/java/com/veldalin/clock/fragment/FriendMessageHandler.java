/*
 * Handles every message sent to the fragment's handler, keyed on msg.what; the load tasks and the
 * list adapter both get this handler. Load results (4 and 17) are read back from the local cache
 * rather than taken from the message, then passed to updateView. The other codes call the adapter,
 * open another screen, show a toast, redraw playback progress or run the praise animation. Every
 * case reads and writes the fragment's package-visible fields directly, and it runs on the looper
 * of the thread that created the fragment.
 */
package com.veldalin.clock.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import com.veldalin.clock.utils.AppLogger;

import java.util.List;

class FriendMessageHandler extends Handler {

    final OnedayFriendFragment owner;

    FriendMessageHandler(OnedayFriendFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        /** Update the list. */
        case 4: {
            List<Circle> tempList;
            // scrollToTop is true only after HeaderRefreshTask has run, and then cached rows
            // relative to lastSubjectId are appended. Otherwise the whole cached table is used,
            // and the old list is cleared only when the table has rows, so a null or empty result
            // keeps what is shown.
            if (owner.scrollToTop) {
                tempList = owner.circleCache.queryCircles(owner.cacheKey, true, owner.lastSubjectId);
            } else {
                tempList = owner.circleCache.getCirclesFromTable(owner.cacheKey);
                if (tempList != null && tempList.size() > 0) {
                    owner.messages.clear();
                }
            }
            AppLogger.logDebug("test_log1", "Oneday : FragmentOnedayFriend : mHandler : 4 ");
            owner.updateView(tempList);
            // Hides the loading animation that loadCircles started; case 5 does the same, so the
            // animation does not stay visible after a failed load.
            owner.hideSquareAnimation();
            break;
        }
        /** 加载失败 */
        case 5: {
            owner.hideSquareAnimation();
            break;
        }
        case 17: {
            // Unlike case 4, this clears the list without checking the query first, so a null or
            // empty result leaves the list empty.
            List<Circle> tempList = owner.circleCache.queryCircles(owner.cacheKey, false, owner.lastSubjectId);
            owner.messages.clear();
            owner.updateView(tempList);
            break;
        }
        case 1: {
            owner.adapter.onPraised();
            break;
        }
        case 16: {
            Circle message = (Circle) msg.obj;
            owner.adapter.onCollected(message);
            break;
        }
        /** 成功下载语音消息 */
        case 7: {
            owner.adapter.onDownloadStarted();
            Toast.makeText(owner.context,
                           owner.context.getResources().getString(R.string.oneday_voice_download_success),
                           Toast.LENGTH_SHORT).show();
            break;
        }
        /** 下载语音消息失败 */
        case 8: {
            owner.adapter.onDownloadFailed();
            Toast.makeText(owner.context, owner.context.getResources().getString(R.string.oneday_voice_download_fail),
                           Toast.LENGTH_SHORT).show();
            break;
        }
        case 6: {
            Bundle bundle = msg.getData();
            // Progress arrives in the Bundle under "size", not in arg1 as in cases 10, 13 and 14.
            int progress = bundle.getInt("size");
            owner.adapter.updatePlayProgress(progress);
            break;
        }
        case 12: {
            owner.adapter.showFollowButton();
            break;
        }
        case 2: {
            // The adapter's playing index is handed to the preview screen as currIndex. This case
            // calls onStop on the listener, while cases 9, 0 and 15 call onStart.
            int currIndex = owner.adapter.getPlayingSelectedId();
            Intent intent = new Intent(owner.context, OnedayPreviewActivity.class);
            intent.putExtra("currIndex", currIndex);
            owner.startActivity(intent);
            if (owner.listener != null) {
                owner.listener.onStop();// 进入到大图查看界面，开始播放的动画停止
            }
            break;
        }
        case 19: {
            String flag = (String) msg.obj;
            // msg.obj is a String flag, and any value other than "0" or "1" shows no toast.
            if ("0".equals(flag)) {
                Toast.makeText(owner.context, R.string.black_filter_drag, Toast.LENGTH_LONG).show();
            } else if ("1".equals(flag)) {
                Toast.makeText(owner.context, R.string.black_filter_was_pulled, Toast.LENGTH_LONG).show();
            }
            break;
        }
        case 22: {
            Toast.makeText(owner.context, R.string.meun_copy_completed, Toast.LENGTH_SHORT).show();
            break;
        }
        case 23: {
            Toast.makeText(owner.context, "图片加载失败", Toast.LENGTH_SHORT).show();
            break;
        }
        case 9: {// 头像点击
            String userId = (String) msg.obj;
            Intent intent;
            // Tapping your own avatar opens PersonInfoActivity with no extra. Any other user id
            // opens WakeUpPersonActivity with the id passed as taid.
            if (owner.app.getUserId().equals(userId)) {
                intent = new Intent(owner.context, PersonInfoActivity.class);
            } else {
                intent = new Intent(owner.context, WakeUpPersonActivity.class);
                intent.putExtra("taid", userId);
            }
            owner.startActivity(intent);
            if (owner.listener != null) {
                owner.listener.onStart();// 进入到详细界面，开始播放的动画停止
            }
            break;
        }
        case 0: {// 进入详情界面
            String subjectId = (String) msg.obj;
            Intent intent = new Intent(owner.context, OnedayDetailActivity.class);
            intent.putExtra("subjectId", subjectId);
            intent.putExtra("detailFrom", "detail_from_friend");
            // Starts the screen through the context rather than the fragment, as onItemClick does.
            owner.context.startActivity(intent);
            if (owner.listener != null) {
                owner.listener.onStart();// 进入到详细界面，开始播放的动画停止
            }
            break;
        }
        case 15: {// 话题点击
            TopicBean bean = (TopicBean) msg.obj;
            Intent intent = new Intent(owner.context, OnedayTopicActivity.class);
            intent.putExtra("topicId", bean.getTopicId());
            intent.putExtra("topicContent", bean.getContent());
            owner.startActivity(intent);
            if (owner.listener != null) {
                owner.listener.onStart();// 进入到详细界面，开始播放的动画停止
            }
            break;
        }
        // 分享录音播放进度
        case 10: {
            // arg1 is the current position, arg2 the maximum, and obj the boxed adapter index of
            // the reporting item. If that item's share-play flag is 1, its progress is stored. If
            // the flag is 0, the adapter stops playback. A null item does neither.
            int curr = msg.arg1;
            int max = msg.arg2;
            int index = (Integer) msg.obj;
            Circle item = (Circle) owner.adapter.getItem(index);
            if (item != null && item.getIsSharePlay() == 1) {
                item.setProgress(curr);
                item.setMaxProgress(max);
            } else if (item != null && item.getIsSharePlay() == 0) {
                owner.adapter.stopPlaying();
            }
            // Views are redrawn only while the list is idle; during a scroll only the item above
            // is updated. Position i maps to child i - start, because getChildAt counts visible
            // children from zero. For example, first visible 5 and last 8 give children 0 to 3.
            if (owner.scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                int start = owner.listView.getFirstVisiblePosition();
                int end = owner.listView.getLastVisiblePosition();
                for (int i = start; i <= end; i++) {
                    View view = owner.listView.getChildAt(i - start);
                    Circle item2 = (Circle) owner.adapter.getItem(i);
                    if (item2 != null && item2.getIsSharePlay() == 1) {
                        // A curr of -1 marks the end of playback: the flag and both progress
                        // values are reset to 0.
                        if (curr == -1) {
                            item2.setIsSharePlay(0);
                            item2.setProgress(0);
                            item2.setMaxProgress(0);
                        } else {
                            item2.setProgress(curr);
                            item2.setMaxProgress(max);
                        }
                        // Passing the existing child as convertView lets the adapter rebind just
                        // that row, instead of notifying the whole adapter.
                        owner.listView.getAdapter().getView(i, view, owner.listView);
                    }
                }
            }
            break;
        }
        // 闹钟分享提示
        case 11: {
            Toast.makeText(owner.context, R.string.oneday_alarm_share_prompt, Toast.LENGTH_SHORT).show();
            break;
        }
        // 留言心语录音播放进度
        case 13: {
            int curr = msg.arg1;
            int max = msg.arg2;
            int index = (Integer) msg.obj;
            Circle item = (Circle) owner.adapter.getItem(index);
            // Same pattern as case 10, keyed on the voice-sign flag. On -1 only the flag is
            // cleared, and the progress values keep what was last set.
            if (item != null && item.getIsVoiceSignPlay() == 1) {
                item.setProgress(curr);
                item.setMaxProgress(max);
            } else if (item != null && item.getIsVoiceSignPlay() == 0) {
                owner.adapter.stopPlaying();
            }
            if (owner.scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                int start = owner.listView.getFirstVisiblePosition();
                int end = owner.listView.getLastVisiblePosition();
                for (int i = start; i <= end; i++) {
                    View view = owner.listView.getChildAt(i - start);
                    Circle item2 = (Circle) owner.adapter.getItem(i);
                    if (item2 != null && item2.getIsVoiceSignPlay() == 1) {
                        if (curr == -1) {
                            item2.setIsVoiceSignPlay(0);
                        }
                        owner.listView.getAdapter().getView(i, view, owner.listView);
                    }
                }
            }
            break;
        }
        // 录音回放播放进度
        case 14: {
            int curr = msg.arg1;
            int max = msg.arg2;
            int index = (Integer) msg.obj;
            Circle item = (Circle) owner.adapter.getItem(index);
            // Same pattern as case 10, using the boolean record-play check instead of an int flag.
            if (item != null && item.isRecordPlayCheck()) {
                item.setProgress(curr);
                item.setMaxProgress(max);
            } else if (item != null && !item.isRecordPlayCheck()) {
                owner.adapter.stopPlaying();
            }
            if (owner.scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                int start = owner.listView.getFirstVisiblePosition();
                int end = owner.listView.getLastVisiblePosition();
                for (int i = start; i <= end; i++) {
                    View view = owner.listView.getChildAt(i - start);
                    Circle item2 = (Circle) owner.adapter.getItem(i);
                    if (item2 != null && item2.isRecordPlayCheck()) {
                        if (curr == -1) {
                            item2.setRecordPlayCheck(false);
                            item2.setProgress(0);
                            item2.setMaxProgress(0);
                        } else {
                            item2.setProgress(curr);
                            item2.setMaxProgress(max);
                        }
                        owner.listView.getAdapter().getView(i, view, owner.listView);
                    }
                }
            }
            break;
        }
        // 点赞效果
        case 20: {
            // Sent by case 21 608 ms after the praise animation starts. It hides the overlay and
            // lets the adapter show its praise layout.
            owner.praiseImage.setVisibility(View.GONE);
            owner.adapter.showPraiseLayout();
            break;
        }
        // 点赞效果
        case 21: {
            int[] locations = (int[]) msg.obj;
            // setX and setY need API level 11, so older devices skip the praise animation
            // entirely.
            if (Build.VERSION.SDK_INT >= 11) {
                if (locations != null) {
                    // praiseAnimation is null when the fragment came from the no-argument
                    // constructor; in that case this returns at once and schedules no case 20.
                    if (owner.praiseAnimation == null) {
                        return;
                    }
                    owner.praiseImage.setVisibility(View.VISIBLE);
                    owner.praiseImage.setBackgroundDrawable(owner.praiseAnimation);
                    owner.praiseAnimation.start();
                    owner.handler.sendEmptyMessageDelayed(20, 608L);
                    int locationX = locations[0];
                    int locationY = locations[1];
                    int width = owner.context.getResources()
                            .getDimensionPixelSize(R.dimen.oneday_message_praise_width);
                    int height = owner.context.getResources()
                            .getDimensionPixelSize(R.dimen.oneday_message_praise_height);
                    // The overlay is placed one praise width left of and one height above the
                    // given x and y. For example, x 400 and y 900 with a 60 by 60 size give 340
                    // and 840.
                    owner.praiseImage.setX(locationX - width);
                    owner.praiseImage.setY(locationY - height);
                }
            }
            break;
        }
        default:
            break;
        }
    }
}
