/*
 * Refresh action that resets the topic list to page 1 and, when online, shows loading and starts a
 * CircleLoadTask for 10 rows of the listed content types.
 */
package com.veldalin.clock.activity;

import com.veldalin.clock.bean.CircleReq;
import com.veldalin.clock.utils.NetworkUtils;

class TopicFirstPageLoader implements Runnable {
	final OnedayTopicActivity topicActivity;

  	TopicFirstPageLoader(OnedayTopicActivity onedaytopicactivity) {
	    super();
		topicActivity = onedaytopicactivity;
	}

  	@Override
  	public void run() {
  		// pageNo is reset even when offline, so a later load-more continues from page 2.
  		topicActivity.pageNo = 1;
  		if (NetworkUtils.checkNetworkWithToast(topicActivity.activity)) {
  			topicActivity.showLoading();
  			CircleReq circlereq = new CircleReq();
  			circlereq.setNo("" + topicActivity.pageNo);
  			circlereq.setSize("" + 10);
  			circlereq.setTopicId(topicActivity.topicId);
            circlereq.setContentType("1,2,3,4,6,7,8");
  			topicActivity.new CircleLoadTask(topicActivity.activity, circlereq).execute(new Void[0]);
  		}
  		// This is reached on both paths, so the pull-to-refresh view finishes whether or not a
  		// request went out.
  		topicActivity.pullRefreshView.onRefreshComplete();
  	}
}
