/*
 * Dispatches the user screen's UI messages by their what code. It shows circles read from
 * settings, opens the detail, preview, topic and profile screens, forwards playback, download,
 * praise and collect events to the adapter, and updates play progress in visible rows. Progress
 * messages 10, 13 and 14 update the addressed item, then, only while the list is idle, rebind the
 * visible rows that are still playing, using the list position itself as the adapter index.
 * Message 21 starts the praise animation and schedules message 20 on the activity's handler to
 * hide it 608 ms later.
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
import com.veldalin.clock.bean.TopicBean;

import java.util.List;

class UserMessageHandler extends Handler {
		final OnedayUserActivity userActivity;
		
		UserMessageHandler(OnedayUserActivity onedayuseractivity) {
		    super();
		    userActivity = onedayuseractivity;
		  }
		  
		  @Override
		  @SuppressLint({"NewApi"})
		  public void handleMessage(Message message) {
		      switch(message.what) {
		      default:
				  break;
		      case 4:
		    	  // Reads the circles stored in settings under circleMeTaCommMessage for the
		    	  // viewed user id, shows them, and then hides the loading view.
		    	  List<Circle> list= userActivity.settings.getCircleMessages("circleMeTaCommMessage", userActivity.userId);
		          userActivity.showCircles(list);
		          userActivity.hideLoading();
		    	  break;

		      case 5:
		          // Message 5 only hides the loading view and shows no circles.
		          userActivity.hideLoading();
		          break;
				  
		      case 1:
				  // The praise went through, so the adapter marks the playing row as praised.
				  userActivity.adapter.onPraised();
				  break;
				  
		      case 2:
				  // Opens the preview at the adapter's current playing selection and runs the
				  // preview transition instead of a click callback.
				  int currIndex = userActivity.adapter.getPlayingSelectedId();
				  Intent previewIntent = new Intent(userActivity.activity, OnedayPreviewActivity.class);
				  previewIntent.putExtra("currIndex", currIndex);
				  userActivity.startActivity(previewIntent);
				  userActivity.playImagePreviewAnimation();
				  break;
			  
		      case 0:
				  // obj is the subject id, and detailFrom marks this user screen as the origin.
				  String subjectId = (String) message.obj;
				  Intent detailIntent = new Intent(userActivity.activity, OnedayDetailActivity.class);
				  detailIntent.putExtra("subjectId", subjectId);
				  detailIntent.putExtra("detailFrom", "detail_from_oneself");
				  userActivity.activity.startActivity(detailIntent);
				  userActivity.playStartAnimation();
				  break;
			  
		      case 6:
				  // The progress value comes from the data bundle key size.
				  userActivity.adapter.updatePlayProgress(message.getData().getInt("size"));
				  break;
				  
		      case 8:
				  userActivity.adapter.onDownloadFailed();
				  Toast.makeText(userActivity.activity, userActivity.activity.getResources().getString(R.string.oneday_voice_download_fail), Toast.LENGTH_SHORT).show();
				  break;
				  
		      case 7:
				  userActivity.adapter.onDownloadStarted();
			      Toast.makeText(userActivity.activity, userActivity.activity.getResources().getString(R.string.oneday_voice_download_success), Toast.LENGTH_SHORT).show();
			      break;
				  
		      case 9:
		      	// obj is the clicked user id; the signed-in id opens PersonInfoActivity, and any
		      	// other id opens WakeUpPersonActivity with that id as taid.
		      	String userId = (String) message.obj;
		      	Intent intent = null;
		      	if(userActivity.app.getUserId().equals(userId)){//自己
		      		intent =  new Intent(userActivity.activity,PersonInfoActivity.class);
		      	}else{//唤醒的人
		      		intent =  new Intent(userActivity.activity,WakeUpPersonActivity.class);
		      		intent.putExtra("taid", userId);
		      	}
		      	
		        userActivity.startActivity(intent);
		        userActivity.playStartAnimation();
		        break;
				  
		      case 10:
		      	int shareProgress = message.arg1;
		      	int shareMax = message.arg2;
		      	// arg1 is the progress, arg2 the maximum, and obj the Integer adapter position.
		      	int sharePosition = ((Integer) message.obj).intValue();
		      	Circle shareItem = (Circle) userActivity.adapter.getItem(sharePosition);
		      	// A still-sharing item takes the new values, and a flag of 0 stops playback; other
		      	// flag values change nothing here.
		      	if ((shareItem != null)&&(shareItem.getIsSharePlay() == 1)) {
				  shareItem.setProgress(shareProgress);
		          shareItem.setMaxProgress(shareMax);
		        }else{
		        	if (shareItem != null && shareItem.getIsSharePlay() == 0) {
		        		userActivity.adapter.stopPlaying();
		        	}
		        }
		      	// Rows are rebound only when pendingCount, the last scroll state, is 0, the idle
		      	// state.
		      	if (userActivity.pendingCount == 0) {
		      		int firstVisible = userActivity.listView.getFirstVisiblePosition();
		      	    int lastVisible = userActivity.listView.getLastVisiblePosition();
		      	    for (int pos = firstVisible; pos <= lastVisible; pos++) {
		      	    	View childView = userActivity.listView.getChildAt(pos - firstVisible);
		      	    	// Unlike the topic screen, the list position is used directly as the
		      	    	// adapter index, so visible position 3 reads item 3.
		      	    	Circle visibleItem = (Circle) userActivity.adapter.getItem(pos);
		      	    	if ((visibleItem != null)  && (visibleItem.getIsSharePlay() == 1)) {
		      	    		// A progress of -1 ends playback and resets the flag and both progress
		      	    		// values.
		      	    		if (shareProgress == -1) {
		      	    			visibleItem.setIsSharePlay(0);
		      	    			visibleItem.setProgress(0);
		      	    			visibleItem.setMaxProgress(0);
		      	    		} else {
		      	    			visibleItem.setProgress(shareProgress);
		      	    			visibleItem.setMaxProgress(shareMax);
		      	    		}
		      	    		// Rebinds only this row, passing its existing child view to getView.
		      	    		userActivity.listView.getAdapter().getView(pos, childView, userActivity.listView);
		      	    	}
		      	    }
		      	}
		        break;
				  
		      case 15:
		    	  // obj is a TopicBean, and its id and content are handed to the topic screen.
		    	  TopicBean bean=(TopicBean)message.obj;
		          Intent topicIntent = new Intent(userActivity.activity, OnedayTopicActivity.class);
		          topicIntent.putExtra("topicId", bean.getTopicId());
		          topicIntent.putExtra("topicContent", bean.getContent());
		          userActivity.startActivity(topicIntent);
		          userActivity.playStartAnimation();
		          break;
				  
		      case 16:
		    	  // obj is the collected Circle and goes to the adapter unchanged.
		    	  Circle circle = (Circle) message.obj;
		    	  userActivity.adapter.onCollected(circle);
		    	  break;
				  
		      case 11:
		    	  Toast.makeText(userActivity.activity, R.string.oneday_alarm_share_prompt, Toast.LENGTH_SHORT).show();
		    	  break;
				  
		      case 12:
		    	  userActivity.adapter.showFollowButton();
		    	  break;
				  
		      case 17: 
		    	  // Reads the same settings entry as message 4 and shows it after clearing
		    	  // circles, but does not hide the loading view.
		    	  List<Circle> cachedCircles= userActivity.settings.getCircleMessages("circleMeTaCommMessage", userActivity.userId);
		          userActivity.circles.clear();
		          userActivity.showCircles(cachedCircles);
		          break;
				  
		      case 19:
				  // The values 0 and 1 pick the two filter toasts, and any other value shows
				  // nothing.
				  String filterState = (String) message.obj;
				  if ("0".equals(filterState))
					  Toast.makeText(userActivity.activity, R.string.black_filter_drag, Toast.LENGTH_LONG).show();
				  else
				  if ("1".equals(filterState))
		          Toast.makeText(userActivity.activity, R.string.black_filter_was_pulled, Toast.LENGTH_LONG).show();
				  break;
				  
		      case 13: 
				  // Voice-sign progress follows message 10, except that -1 only clears the play
				  // flag and leaves the progress values unchanged.
				  int voiceProgress = message.arg1;
				  int voiceMax = message.arg2;
				  int voicePosition = ((Integer) message.obj).intValue();
				  Circle voiceItem = (Circle) userActivity.adapter.getItem(voicePosition);
				  if ((voiceItem != null) && (voiceItem.getIsVoiceSignPlay() == 1)){
					  voiceItem.setProgress(voiceProgress);
					  voiceItem.setMaxProgress(voiceMax);
				  }else{//停止播放
					  if (voiceItem != null && voiceItem.getIsVoiceSignPlay() == 0) {
						  userActivity.adapter.stopPlaying();
					  }
				  }
				  int voicePos;
				  if (userActivity.pendingCount == 0) {
					  int firstVisible = userActivity.listView.getFirstVisiblePosition();
					  int lastVisible = userActivity.listView.getLastVisiblePosition();
					  for (voicePos = firstVisible; voicePos <= lastVisible; voicePos++) {
						  View childView = userActivity.listView.getChildAt(voicePos - firstVisible);
						  Circle visibleItem = (Circle) userActivity.adapter.getItem(voicePos);
						  if ((visibleItem != null)&&(visibleItem.getIsVoiceSignPlay() == 1)) {
							  if (voiceProgress == -1) {
								  visibleItem.setIsVoiceSignPlay(0);
							  }
							  userActivity.listView.getAdapter().getView(voicePos, childView, userActivity.listView);
						  }
					  }
				  }
		        break;

		      case 14:
				  // Record progress follows message 10, keyed on the boolean record play check.
				  int recordProgress = message.arg1;
				  int recordMax = message.arg2;
				  int recordPosition = ((Integer) message.obj).intValue();
				  Circle recordItem = (Circle) userActivity.adapter.getItem(recordPosition);
				  if ((recordItem != null) && recordItem.isRecordPlayCheck()){
					  recordItem.setProgress(recordProgress);
					  recordItem.setMaxProgress(recordMax);
				  }else{
					  if (recordItem != null && !recordItem.isRecordPlayCheck()) {
						  userActivity.adapter.stopPlaying();
					  }
				  }
				  if (userActivity.pendingCount == 0) {
					  int firstVisible = userActivity.listView.getFirstVisiblePosition();
					  int lastVisible = userActivity.listView.getLastVisiblePosition();
					  for (int pos = firstVisible; pos <= lastVisible; pos++) {
						  View childView = userActivity.listView.getChildAt(pos - firstVisible);
						  Circle visibleItem = (Circle) userActivity.adapter.getItem(pos);
						  if ((visibleItem != null) && visibleItem.isRecordPlayCheck()) {
							  if (recordProgress == -1) {
								  visibleItem.setRecordPlayCheck(false);
								  visibleItem.setProgress(0);
								  visibleItem.setMaxProgress(0);
							  } else {
								  visibleItem.setProgress(recordProgress);
								  visibleItem.setMaxProgress(recordMax);
							  }
							  userActivity.listView.getAdapter().getView(pos, childView, userActivity.listView);
						  }
					  }
				  }
		        break;
				  
		      case 20:
		        // Arrives 608 ms after message 21 started the animation; it hides the overlay
		        // image and shows the praise layout.
		        userActivity.praiseImage.setVisibility(View.GONE);
		        userActivity.adapter.showPraiseLayout();
		        break;
				  
		      case 21:
		        // obj is the tap location as x then y. The block needs API 11 for setX and setY,
		        // as well as a location and an animation, and otherwise message 20 is never
		        // scheduled.
		        int location[] = (int[]) message.obj;
		        if (Build.VERSION.SDK_INT >= 11 && location != null && userActivity.praiseAnim != null) {
		            userActivity.praiseImage.setVisibility(View.VISIBLE);
		            userActivity.praiseImage.setBackgroundDrawable(userActivity.praiseAnim);
		            userActivity.praiseAnim.start();
		            userActivity.handler.sendEmptyMessageDelayed(20, 608L);
		            int x = location[0];
		            int y = location[1];
		            int praiseWidth = userActivity.activity.getResources().getDimensionPixelSize(R.dimen.oneday_detail_praise_width);
		            int praiseHeight = userActivity.activity.getResources().getDimensionPixelSize(R.dimen.oneday_detail_praise_height);
		            // Puts the image's bottom-right corner on the point: a tap at (300, 500) with
		            // a 60 by 40 image lands at (240, 460).
		            userActivity.praiseImage.setX(x - praiseWidth);
		            userActivity.praiseImage.setY(y - praiseHeight);
		        }
		        break;
				  
		      case 22:
		        Toast.makeText(userActivity.activity, R.string.meun_copy_completed, Toast.LENGTH_SHORT).show();
		        break;
		      }
		  }
}
