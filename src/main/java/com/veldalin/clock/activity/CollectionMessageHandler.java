/*
 * Main-thread handler for the collection list's row state. Progress reports update checked items
 * and redraw the visible rows, cancel results refresh the list or show a toast, and a reset clears
 * every item's checked flag and progress. Rows are redrawn by calling the adapter's getView on the
 * existing child views rather than notifying the whole list.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.veldalin.clock.bean.AppointInfo;

class CollectionMessageHandler extends Handler {
	final CollectionActivity activity;
	CollectionMessageHandler(CollectionActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
        case 1: {

            int progress = msg.arg1;
            int max = msg.arg2;
            // The message packs the progress in arg1, the maximum in arg2 and the adapter position
            // in obj, matching how CollectionProgressListener builds it.
            int position = (Integer) msg.obj;

            AppointInfo info = (AppointInfo) activity.adapter.getItem(position);
            if (info != null && info.getChecked() == 1) {
                info.setProgress(progress);
                info.setMaxProgress(max);
            }

            // only redraw the visible rows while the list is idle
            if (activity.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                int start = activity.listView.getFirstVisiblePosition();
                int end = activity.listView.getLastVisiblePosition();
                // Visible rows map to child indexes by subtracting the first visible position, so
                // rows 12 to 15 use children 0 to 3.
                for (int i = start; i <= end; i++) {
                    View view = activity.listView.getChildAt(i - start);

                    AppointInfo field = (AppointInfo) activity.adapter.getItem(i);
                    if (field != null && field.getChecked() == 1) {
                    	// A progress of -1 unchecks the row and zeroes its progress; any other
                    	// value is copied to every checked visible row, not only to the reported
                    	// position.
                    	if(progress == -1)
                    	{
                    		field.setChecked(0);
                    		field.setProgress(0);
                    		field.setMaxProgress(0);
                    	}
                    	else
                    	{
                    		field.setProgress(progress);
                            field.setMaxProgress(max);
                    	}
                        // Calling getView with the row's current child rebinds that row in place.
                        activity.listView.getAdapter().getView(i, view, activity.listView);
                    }
                }
            }
            break;
        }
        case 2:
            activity.adapter.notifyDataSetChanged();
            Toast.makeText(activity.activity, R.string.collection_cancel_success, Toast.LENGTH_SHORT).show();
            break;
        case 3:
            Toast.makeText(activity.activity, R.string.collection_cancel_failed, Toast.LENGTH_SHORT).show();
            break;
        case 4: {
            // clearChecked resets the adapter first, and the loop then resets each visible item
            // and rebinds its view.
            activity.adapter.clearChecked();

            int start = activity.listView.getFirstVisiblePosition();
            int end = activity.listView.getLastVisiblePosition();
            // The footer's position is past the adapter's last item and holds no AppointInfo.
            for (int i = start; i <= end && i < activity.adapter.getCount(); i++) {
                View view = activity.listView.getChildAt(i - start);

                AppointInfo info = (AppointInfo) activity.listView.getItemAtPosition(i);
                info.setChecked(0);
                info.setProgress(0);
                info.setMaxProgress(0);
                activity.listView.getAdapter().getView(i, view, activity.listView);
            }
            break;
        }
        }
	}
}
