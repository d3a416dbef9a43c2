/*
 * Applies a fetched page of custom collection alarms. Message 0 carries a List of AppointInfo,
 * which replaces the items on page 1 and is appended on later pages. The handler then settles the
 * scroll nudge, the footer and the load-more state.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.veldalin.clock.bean.AppointInfo;

import java.util.List;

class CustomCollectionListHandler extends Handler {
	final CustomCollectionAlarmActivity activity;
	CustomCollectionListHandler(CustomCollectionAlarmActivity activity)
	{
		this.activity = activity;
	}
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
        if (msg.what == 0) {
            List<AppointInfo> list = (List<AppointInfo>) msg.obj;

            final int size = list == null ? 0 : list.size();
            if (size > 0) {
                if (activity.page == 1) {
                    activity.items.clear();
                }

                activity.items.addAll(list);
                activity.adapter.notifyDataSetChanged();
            }

            // Only a page of exactly 30 items, or a null list, leaves load-more on; 30 items hide
            // the footer, while 29 show it and stop further loading.
            boolean allowLoadMore = list == null || list.size() == 30;
            if (activity.autoScrollPending)
            {
            	// Only the scroll depends on the size; the flag is cleared on every result, so the
            	// nudge is tried at most once per request.
            	if(size > 0)
            	activity.listView.smoothScrollBy(100, 0);
            	activity.autoScrollPending = false;
            }
            
            if(allowLoadMore)
            {
            	activity.footerView.setVisibility(View.GONE);
            }
            else
            {
            	activity.footerView.setVisibility(View.VISIBLE);
            }
            
            activity.loadMoreHelper.setLoadMoreEnabled(allowLoadMore);
        }
    }
}
