/*
 * Applies a fetched page of collection items to the list. Message 0 carries a List of AppointInfo,
 * which replaces the items on page 1 and is appended on later pages. The handler then settles the
 * follow-up scroll, the footer's visibility and whether more pages may load.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.veldalin.clock.bean.AppointInfo;

import java.util.List;

class CollectionListHandler extends Handler {
	final CollectionActivity activity;
	CollectionListHandler(CollectionActivity activity)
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
            
            // A page of 30 or more items, or a null list, leaves load-more on. For example, 30
            // items keep load-more enabled and hide the footer, while 12 items turn it off and
            // show the footer.
            boolean allowLoadMore = list == null || list.size() >= 30;
            if (activity.autoScrollPending)
            {
            	if(size > 0)
            	{
            		activity.listView.smoothScrollBy(100, 0);
            	}
            	// The flag is cleared even for an empty page, so the scroll nudge happens at most
            	// once per load-more request.
            	activity.autoScrollPending = false;
            }
             
            if (allowLoadMore)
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
