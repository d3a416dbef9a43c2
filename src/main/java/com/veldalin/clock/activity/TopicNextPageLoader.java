/*
 * Load-more action. When online, it advances pageNo and starts a CircleLoadTask for that page of
 * 10 rows, with the same topic and content types as the first-page loader.
 */
package com.veldalin.clock.activity;

import com.veldalin.clock.bean.CircleReq;
import com.veldalin.clock.utils.NetworkUtils;

class TopicNextPageLoader implements Runnable {
	final OnedayTopicActivity topicActivity;

 	TopicNextPageLoader(OnedayTopicActivity onedaytopicactivity) {
           super();
	    topicActivity = onedaytopicactivity;
	}

	 @Override
	 public void run() {
		 // pageNo is advanced only when the request goes out, so an offline pull skips no page.
		 if (NetworkUtils.checkNetworkWithToast(topicActivity.activity)) {
			 topicActivity.pageNo = 1 + topicActivity.pageNo;
			 // scrollPending is set together with the page advance, so neither changes when the
			 // network check fails.
			 topicActivity.scrollPending = true;
			 CircleReq circlereq = new CircleReq();
			 circlereq.setNo("" + topicActivity.pageNo);
			 circlereq.setSize("" + 10);
			 circlereq.setTopicId(topicActivity.topicId);
             circlereq.setContentType("1,2,3,4,6,7,8");
			 // Unlike the first-page loader, this one does not call onRefreshComplete.
			 topicActivity.new CircleLoadTask(topicActivity.activity, circlereq).execute(new Void[0]);
		 }
	  }
}
