/*
 * Pull-to-load handler. It reads the next page of up to 20 messages into the activity's list,
 * refreshes the adapter, and selects a row based on how many rows arrived.
 */
package com.veldalin.clock.activity;

import android.widget.ListView;

import com.veldalin.clock.view.PullToRefreshListView;

class ChatClientLoadMoreListener implements PullToRefreshListView.OnLoadMoreListener {
	final ChatClientActivity activity;

	ChatClientLoadMoreListener(ChatClientActivity activity) {
		this.activity = activity;
	}

	@Override
	public void loadMore() {
		activity.messageList
				.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);

		// pageIndex advances only when messages came back, so an empty page is requested again on
		// the next pull.
		int pageIndex = activity.pageIndex + 1;
		int oldCount = activity.messages.size();
		int count = activity.loadMessages(activity.chatUser.getUserId(),
				pageIndex, 20, false);
		if (count > 0) {
			activity.pageIndex = pageIndex;
		}

		int newCount = activity.messages.size();
		// lastPos is the number of added rows minus one; 15 rows before and 35 after gives 19,
		// while no new rows gives -1, which is clamped to 0.
		int lastPos = newCount - oldCount - 1;

		int position = lastPos;
		if (lastPos < 0) {
			position = 0;
		}

		activity.messageList.requestLayout();
		activity.messageAdapter.notifyDataSetChanged();
		activity.messageList.onRefreshComplete();
		PullToRefreshListView.lastPosition = position;
		activity.messageList.setSelection(position);
	}

}
