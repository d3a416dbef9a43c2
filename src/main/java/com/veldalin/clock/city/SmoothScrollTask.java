package com.veldalin.clock.city;

/**
 * Animates a picker over itemHeight * 5 pixels in 10-pixel steps every 5 ms, then settles.
 */
class SmoothScrollTask implements Runnable
{	
	private final int direction;
	
    SmoothScrollTask(ScrollerNumberPicker scrollerpicker, int direction)
    {
        scrollerPicker = scrollerpicker;
        this.direction = direction;
    }

	@Override
	public void run() {
		int j = 0;
        // With itemHeight 40 the loop runs for j = 0, 10, ..., 190, so the last moveAndRedraw offset
        // is 190.
        while (j < scrollerPicker.itemHeight * 5) {
            try {
                Thread.sleep(5L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            
            int k;
            if (direction > 0)
                k = j;
            else
                k = j * -1;
            
            scrollerPicker.moveAndRedraw(k);
            j += 10;
        }

        if (direction > 0) {
            // j has already moved past the last step, so subtracting 10 gives the final offset
            // that was applied.
            scrollerPicker.release(j - 10);
        } else {
            int l = j * -1 + 10;
            scrollerPicker.release(l);
        }
        scrollerPicker.settle();
	}
	
	final ScrollerNumberPicker scrollerPicker;
}
