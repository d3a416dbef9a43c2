/*
 * When run, requests a new layout of the list, so that a layout pass can be posted to run later.
 */
package com.veldalin.clock.view;

class LayoutRequestRunnable implements Runnable {
	final HorizontalListView listView;

	LayoutRequestRunnable(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		listView.requestLayout();
	}
}
