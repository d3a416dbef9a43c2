package com.veldalin.clock.city;

/**
 * Animates a picker over unitHeight * 5 pixels in 10-pixel steps every 5 ms, then settles.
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
        // With unitHeight 40 the loop runs for j = 0, 10, ..., 190, so the last moveItems offset
        // is 190.
        while (j < scrollerPicker.unitHeight * 5) {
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
            
            scrollerPicker.moveItems(k);
            j += 10;
        }

        if (direction > 0) {
            // j has already moved past the last step, so subtracting 10 gives the final offset
            // that was applied.
            scrollerPicker.endMove(j - 10);
        } else {
            int l = j * -1 + 10;
            scrollerPicker.endMove(l);
        }
        scrollerPicker.onMoveFinished();
	}
	
	final ScrollerNumberPicker scrollerPicker;
}
