/*
 * Forwards a single tap on an album page image to the click listener of the adapter's owning
 * pager.
 */
package com.veldalin.clock.view;

class DeleteTapListener implements MatrixImageView.TapListener {
	final AlbumViewPager.DeletablePagerAdapter holder;

	DeleteTapListener(AlbumViewPager.DeletablePagerAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void onClick() {
		holder.pager.listener.onClick();
	}
}
