/*
 * Before each draw, shows textAll when the row's text view is at least minHeight pixels tall and
 * hides it otherwise.
 */
package com.veldalin.clock.adapter;

import android.view.View;
import android.view.ViewTreeObserver;

class ImageHeightListener implements ViewTreeObserver.OnPreDrawListener {
	private final int minHeight;
	final OnedayMessageAdapter owner;
	OnedayMessageAdapter.ViewHolder holder;
	
	ImageHeightListener(OnedayMessageAdapter owner2, int i) {
		super();
		this.owner = owner2;
		this.minHeight = i;
		this.holder = owner.holder;
	}

	@Override
	public boolean onPreDraw() {
        if (holder.text.getHeight() >= minHeight) {
        	holder.textAll.setVisibility(View.VISIBLE);
        } else {
        	holder.textAll.setVisibility(View.GONE);
        }
		// Returning true lets the draw proceed; the listener does not remove itself, so the check
		// repeats on every pass.
		return true;
	}
}
