/*
 * When run, applies a stored frame to the holder's DragImageView; values needs at least four
 * entries, passed to setFrame in order.
 */
package com.veldalin.clock.view;

class FrameUpdateRunnable implements Runnable {

	final DragImageView.DragImageHolder owner;
	private final Integer[] values;

	FrameUpdateRunnable(final DragImageView.DragImageHolder owner, final Integer[] values) {
		this.owner = owner;
		this.values = values;
	}

	@Override
	public void run() {
		owner.dragImageView.setFrame(values[0], values[1], values[2],
				values[3]);
	}
}
