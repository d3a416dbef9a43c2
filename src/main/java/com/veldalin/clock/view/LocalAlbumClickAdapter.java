/*
 * Forwards a single tap on a local album page image to the click listener of the adapter's owning
 * pager.
 */
package com.veldalin.clock.view;

class LocalAlbumClickAdapter implements MatrixImageView.TapListener {
	final LocalAlbumViewPager.LocalPagerAdapter holder;

	LocalAlbumClickAdapter(LocalAlbumViewPager.LocalPagerAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void onClick() {
		holder.pager.listener.onClick();
	}
}
