package com.veldalin.clock.view;

/**
 * Forwards a single tap on the image to the pager's own click listener.
 */
class LocalAlbumClickAdapter implements MatrixImageView.TapListener {
	final LocalAlbumViewPager.LocalAlbumHolder holder;

	LocalAlbumClickAdapter(LocalAlbumViewPager.LocalAlbumHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick() {
		holder.pager.listener.onClick();
	}
}
