/*
 * Opens the topic author's profile when clicked. If the author is the signed-in user, it opens
 * PersonInfoActivity; otherwise it opens WakeUpPersonActivity with the author id as taid. A blank
 * authorId makes the click do nothing. The transition animation runs after the activity starts.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.view.View;

import com.veldalin.clock.utils.ClockHelper;

class TopicAvatarClickListener implements android.view.View.OnClickListener {
	final OnedayTopicActivity topicActivity;

	TopicAvatarClickListener(OnedayTopicActivity onedaytopicactivity) {
		super();
		topicActivity = onedaytopicactivity;
	}

	@Override
	public void onClick(View view) {
		if (!ClockHelper.isBlank(topicActivity.authorId)){
	        Intent intent = null;  
	        if(topicActivity.app.getUserId().equals(topicActivity.authorId)){
	        	intent =  new Intent(topicActivity.activity,PersonInfoActivity.class);
	        }else{
	        	intent =  new Intent(topicActivity.activity,WakeUpPersonActivity.class);
	        	intent.putExtra("taid", topicActivity.authorId);
	        }
	        topicActivity.startActivity(intent);
	        topicActivity.playStartAnimation();
		}
	}
}
