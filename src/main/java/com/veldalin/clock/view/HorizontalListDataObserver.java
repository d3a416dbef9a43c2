/*
 * Reacts to adapter changes for a HorizontalListView. A change sets the dataChanged flag under the
 * view's lock, and an invalidation resets the view; both then redraw and request a new layout.
 */
package com.veldalin.clock.view;

import android.database.DataSetObserver;

class HorizontalListDataObserver extends DataSetObserver {
	final HorizontalListView listView;

	HorizontalListDataObserver(HorizontalListView listView) {
		super();
		this.listView = listView;
	}

	@Override
	public void onChanged() {
		synchronized (listView) {
			listView.dataChanged = true;
		}

		listView.invalidate();
		listView.requestLayout();
	}

	@Override
	public void onInvalidated() {
		listView.reset();

		listView.invalidate();
		listView.requestLayout();
	}
}
