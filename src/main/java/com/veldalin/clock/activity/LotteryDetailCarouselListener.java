/*
 * Carousel callback bound to the detail activity; it keeps the activity but overrides no callback
 * method.
 */
package com.veldalin.clock.activity;

import com.veldalin.clock.view.CarouselImage;

class LotteryDetailCarouselListener implements CarouselImage.CarouselListener {
	
	final LotteryDetailActivity activity;
	
	LotteryDetailCarouselListener(LotteryDetailActivity activity) {
		this.activity = activity;
	}
}
