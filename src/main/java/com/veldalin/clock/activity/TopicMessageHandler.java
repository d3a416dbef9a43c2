/*
 * Dispatches the topic screen's UI messages by their what code. It opens the detail, preview and
 * profile screens, forwards playback, download, praise and collect events to the list adapter,
 * shows toasts, reloads pages already loaded, and tracks play progress in visible rows. Progress
 * messages 10, 13 and 14 share one pattern: they update the addressed item, then, only while the
 * list is idle, walk the visible rows and rebind the ones still playing. Message 21 starts the
 * praise animation and schedules message 20 on the activity's handler to end it.
 */
package com.veldalin.clock.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.veldalin.clock.R;
import com.veldalin.clock.bean.Circle;

class TopicMessageHandler extends Handler {
    final OnedayTopicActivity topicActivity;

    TopicMessageHandler(OnedayTopicActivity topicactivity) {
        super();
        topicActivity = topicactivity;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void handleMessage(Message message) {
        switch(message.what) {
            default:
                break;

            // The praise went through: the adapter marks the playing row as praised.
            case 1:
                topicActivity.adapter.onPraised();
                break;

            case 2:
                // Opens the preview at the adapter's currently playing selection, then calls
                // onStop on the click callback if one is set.
                int currIndex = topicActivity.adapter.getPlayingSelectedId();
                Intent previewIntent = new Intent(topicActivity.activity, OnedayPreviewActivity.class);
                previewIntent.putExtra("currIndex", currIndex);
                topicActivity.startActivity(previewIntent);
                if (topicActivity.clickCallback != null)
                    topicActivity.clickCallback.onStop();
                break;

            case 0:
                // obj carries the subject id as a String, and detailFrom tells the detail screen
                // it was opened from a topic.
                String subjectId = (String) message.obj;
                Intent detailIntent = new Intent(topicActivity.activity, OnedayDetailActivity.class);
                detailIntent.putExtra("subjectId", subjectId);
                detailIntent.putExtra("detailFrom", "detail_from_topic");
                topicActivity.activity.startActivity(detailIntent);
                if (topicActivity.clickCallback != null)
                    topicActivity.clickCallback.onStart();
                break;

            case 6:
                // The progress value arrives in the message's data bundle under size, not in arg1.
                topicActivity.adapter.updatePlayProgress(message.getData().getInt("size"));
                break;

            case 8:
                topicActivity.adapter.onDownloadFailed();
                Toast.makeText(topicActivity.activity, topicActivity.activity.getResources().getString(R.string.oneday_voice_download_fail), Toast.LENGTH_SHORT).show();
                break;

            case 7:
                topicActivity.adapter.onDownloadStarted();
                Toast.makeText(topicActivity.activity, topicActivity.activity.getResources().getString(R.string.oneday_voice_download_success), Toast.LENGTH_SHORT).show();
                break;

            case 9:
              	// obj is the clicked user id; a match with the signed-in id opens the user's own
              	// profile, and any other id is passed on as taid.
              	String userId = (String) message.obj;
              	Intent intent = null;
              	if(topicActivity.app.getUserId().equals(userId)){//自己
              		intent =  new Intent(topicActivity.activity,PersonInfoActivity.class);
              	}else{//唤醒的人
              		intent =  new Intent(topicActivity.activity,WakeUpPersonActivity.class);
              		intent.putExtra("taid", userId);
              	}
              	
                topicActivity.startActivity(intent);
                if (topicActivity.clickCallback != null)
                    topicActivity.clickCallback.onStart();
                break;

            case 10:
              	// arg1 is the progress, arg2 the maximum, and obj the Integer adapter position; an
              	// obj that is not an Integer throws ClassCastException.
              	int shareProgress = message.arg1;
              	int shareMax = message.arg2;
              	int sharePosition = ((Integer) message.obj).intValue();
              	Circle shareItem = (Circle) topicActivity.adapter.getItem(sharePosition);
              	// An item still flagged as sharing gets the new values, and a flag of 0 stops
              	// playback; any other flag value changes nothing here.
              	if ((shareItem != null)&&(shareItem.getIsSharePlay() == 1)) {
                    shareItem.setProgress(shareProgress);
                    shareItem.setMaxProgress(shareMax);
                }else{
                	if (shareItem != null && shareItem.getIsSharePlay() == 0) {
                		topicActivity.adapter.stopPlaying();
                	}
                }
              	// pendingCount holds the last scroll state, so rows are rebound only when it is 0,
              	// the idle state.
              	if (topicActivity.pendingCount == 0) {
              		int firstVisible = topicActivity.listView.getFirstVisiblePosition();
              	    int lastVisible = topicActivity.listView.getLastVisiblePosition();
              	    for (int pos = firstVisible; pos <= lastVisible; pos++) {
              	    	View childView = topicActivity.listView.getChildAt(pos - firstVisible);
              	    	// The adapter index is one less than the list position, so visible
              	    	// position 3 reads item 2; the user screen's handler uses the position
              	    	// directly.
              	    	Circle visibleItem = (Circle) topicActivity.adapter.getItem(pos - 1);
              	    	if ((visibleItem != null)  && (visibleItem.getIsSharePlay() == 1)) {
              	    		// A progress of -1 marks the end of playback, so the flag and both
              	    		// progress values are reset and the row draws as stopped.
              	    		if (shareProgress == -1) {
              	    			visibleItem.setIsSharePlay(0);
              	    			visibleItem.setProgress(0);
              	    			visibleItem.setMaxProgress(0);
              	    		} else {
              	    			visibleItem.setProgress(shareProgress);
              	    			visibleItem.setMaxProgress(shareMax);
              	    		}
              	    		// Passing the current child as the convert view lets the adapter
              	    		// rebind just this row in place.
              	    		topicActivity.listView.getAdapter().getView(pos, childView, topicActivity.listView);
              	    	}
              	    }
              	}
                break;

            case 16:
                // obj is the collected Circle and goes to the adapter unchanged.
                Circle circle = (Circle) message.obj;
                topicActivity.adapter.onCollected(circle);
                break;

            case 11:
                Toast.makeText(topicActivity.activity, R.string.oneday_alarm_share_prompt, Toast.LENGTH_SHORT).show();
                break;

            case 12:
                topicActivity.adapter.showFollowButton();
                break;

            // Reloads everything already paged in: with pageNo 3 it requests 30 rows from offset
            // 0.
            case 17:
                topicActivity.circles.clear();
                int count = topicActivity.pageNo * 10;
                topicActivity.loadCircles(0, count);
                break;

            // obj "0" and "1" pick the two filter toasts; any other value shows nothing.
            case 19:
                String filterState = (String) message.obj;
                if ("0".equals(filterState))
                    Toast.makeText(topicActivity.activity, R.string.black_filter_drag, Toast.LENGTH_LONG).show();
                else
                if ("1".equals(filterState))
                    Toast.makeText(topicActivity.activity, R.string.black_filter_was_pulled, Toast.LENGTH_LONG).show();
                break;

            case 13:
              	// Same pattern as message 10 but for voice-sign playback; here a -1 progress only
              	// clears the play flag and leaves the progress values unchanged.
              	int voiceProgress = message.arg1;
              	int voiceMax = message.arg2;
              	int voicePosition = ((Integer) message.obj).intValue();
              	Circle voiceItem = (Circle) topicActivity.adapter.getItem(voicePosition);
              	if ((voiceItem != null) && (voiceItem.getIsVoiceSignPlay() == 1)){
              		voiceItem.setProgress(voiceProgress);
              		voiceItem.setMaxProgress(voiceMax);
              	}else{
              		if (voiceItem != null && voiceItem.getIsVoiceSignPlay() == 0) {
              			topicActivity.adapter.stopPlaying();
              		}
              	}
              	if (topicActivity.pendingCount == 0) {
              		int firstVisible = topicActivity.listView.getFirstVisiblePosition();
              	    int lastVisible = topicActivity.listView.getLastVisiblePosition();
              	    for (int pos = firstVisible; pos <= lastVisible; pos++) {
              	    	View childView = topicActivity.listView.getChildAt(pos - firstVisible);
              	    	// Uses the same index offset of one as message 10.
              	    	Circle visibleItem = (Circle) topicActivity.adapter.getItem(pos - 1);
              	      if ((visibleItem != null)&&(visibleItem.getIsVoiceSignPlay() == 1)) {
              	    	  if (voiceProgress == -1) {
              	    		  visibleItem.setIsVoiceSignPlay(0);
              	      	  }
              	      	topicActivity.listView.getAdapter().getView(pos, childView, topicActivity.listView);
              	      }
              	    }
              	}
                break;

            case 14:
              	// Same as message 10 for record playback, keyed on the boolean record play check
              	// instead of an int flag.
              	int recordProgress = message.arg1;
              	int recordMax = message.arg2;
              	int recordPosition = ((Integer) message.obj).intValue();
              	Circle recordItem = (Circle) topicActivity.adapter.getItem(recordPosition);
              	if ((recordItem != null) && recordItem.isRecordPlayCheck()){
              		recordItem.setProgress(recordProgress);
              		recordItem.setMaxProgress(recordMax);
              	}else{
              		if (recordItem != null && !recordItem.isRecordPlayCheck()) {
              			topicActivity.adapter.stopPlaying();
              		}
              	}
              	if (topicActivity.pendingCount == 0) {
              		int firstVisible = topicActivity.listView.getFirstVisiblePosition();
              	    int lastVisible = topicActivity.listView.getLastVisiblePosition();
              	    for (int pos = firstVisible; pos <= lastVisible; pos++) {
              	    	View childView = topicActivity.listView.getChildAt(pos - firstVisible);
              	    	Circle visibleItem = (Circle) topicActivity.adapter.getItem(pos - 1);
              	    	if ((visibleItem != null) && visibleItem.isRecordPlayCheck()) {
              	    		if (recordProgress == -1) {
              	    			visibleItem.setRecordPlayCheck(false);
              	    			visibleItem.setProgress(0);
              	    			visibleItem.setMaxProgress(0);
              	    		} else {
              	    			visibleItem.setProgress(recordProgress);
              	    			visibleItem.setMaxProgress(recordMax);
              	    		}
              	    		topicActivity.listView.getAdapter().getView(pos, childView, topicActivity.listView);
              	    	}
              	    }
              	}
                break;

            // Sent 608 ms after the praise animation starts.
            case 20:
                topicActivity.praiseImage.setVisibility(View.GONE);
                topicActivity.adapter.showPraiseLayout();
                break;

            case 21:
                // obj is the tap location as x then y. The animation needs API 11 or later for
                // setX and setY, as well as a location and a loaded animation; otherwise nothing
                // happens and message 20 is not scheduled.
                int location[] = (int[]) message.obj;
                if (Build.VERSION.SDK_INT >= 11 && location != null && topicActivity.praiseAnim != null) {
                    topicActivity.praiseImage.setVisibility(View.VISIBLE);
                    topicActivity.praiseImage.setBackgroundDrawable(topicActivity.praiseAnim);
                    topicActivity.praiseAnim.start();
                    topicActivity.handler.sendEmptyMessageDelayed(20, 608L);
                    int x = location[0];
                    int y = location[1];
                    int praiseWidth = topicActivity.activity.getResources().getDimensionPixelSize(R.dimen.oneday_detail_praise_width);
                    int praiseHeight = topicActivity.activity.getResources().getDimensionPixelSize(R.dimen.oneday_detail_praise_height);
                    // Subtracting the praise image size puts its bottom-right corner on the point:
                    // a tap at (300, 500) with a 60 by 40 image places it at (240, 460).
                    topicActivity.praiseImage.setX(x - praiseWidth);
                    topicActivity.praiseImage.setY(y - praiseHeight);
                }
                break;

            case 22:
                Toast.makeText(topicActivity.activity, R.string.meun_copy_completed, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
