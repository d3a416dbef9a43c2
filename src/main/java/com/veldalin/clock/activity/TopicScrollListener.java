/*
 * Styles the topic top bar by scroll position and records the scroll state. At the top of the list
 * the bar uses topbar_alarm_bg with a 20-pixel title shadow, unless emptyShown is set. When
 * emptyShown is set or the list is scrolled down, the bar uses txt_blue with no shadow.
 */
package com.veldalin.clock.activity;

import android.widget.AbsListView;

import com.veldalin.clock.R;

class TopicScrollListener implements AbsListView.OnScrollListener {
	final OnedayTopicActivity topicActivity;

	  TopicScrollListener(OnedayTopicActivity onedaytopicactivity) {
	    super();
	    topicActivity = onedaytopicactivity;
	  }

	  @Override
	  public void onScroll(AbsListView listview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	      // The style is chosen only by whether the first visible item is 0; the visible and total
	      // counts are not used.
	      if (firstVisibleItem == 0) {
	          if (topicActivity.emptyShown) {
	              topicActivity.topBarBg.setBackgroundColor(topicActivity.activity.getResources().getColor(R.color.txt_blue));
	              topicActivity.titleView.setShadowLayer(0.0F, 0.0F, 0.0F, topicActivity.shadowColor);
	          } else {
	              topicActivity.topBarBg.setBackgroundColor(topicActivity.activity.getResources().getColor(R.color.topbar_alarm_bg));
	              topicActivity.titleView.setShadowLayer(20F, 0.0F, 0.0F, topicActivity.shadowColor);
	          }
	      } else {
	          topicActivity.topBarBg.setBackgroundColor(topicActivity.activity.getResources().getColor(R.color.txt_blue));
	          topicActivity.titleView.setShadowLayer(0.0F, 0.0F, 0.0F, topicActivity.shadowColor);
	      }
	  }

	  @Override
	  public void onScrollStateChanged(AbsListView listview, int scrollState) {
	      // Stores the raw scroll state in pendingCount, and the topic message handler rebinds
	      // progress rows only while it is 0, the idle state.
	      topicActivity.pendingCount = scrollState;
	  }
}
