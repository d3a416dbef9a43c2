/*
 * Finishes a picker scroll by shifting every picker item one unit per step, with a redraw message
 * (what = 1) and a 2 ms pause after each step. It then passes the first item that reports itself
 * selected to the picker's listener. The sign of offset sets the direction and its size sets the
 * number of steps.
 */
package com.veldalin.clock.city;

import android.os.Message;

import java.util.Iterator;

class ScrollSettleTask implements Runnable
{

	@Override
	public void run() {
        int remaining;
        if (offset > 0)
            remaining = offset;
        else
            remaining = offset * -1;
        int direction;
        if (offset > 0)
            direction = 1;
        else
            direction = -1;
        // remaining is decremented before each step: an offset of 5 gives four shifts of +1 and
        // leaves remaining at 0, and an offset of -3 gives two shifts of -1.
        while (true) {
            remaining--;
            if (remaining <= 0)
                break;
            Iterator<ScrollerNumberPicker.PickerItem> iterator = scrollerPicker.items.iterator();
            do {
                if (!iterator.hasNext())
                    break;
                ScrollerNumberPicker.PickerItem scroller = (ScrollerNumberPicker.PickerItem)iterator.next();
                scroller.shift(direction * 1);
            } while (true);
            Message message = new Message();
            message.what = 1;
            scrollerPicker.handler.sendMessage(message);
            try {
                Thread.sleep(2L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // 最后一步按剩余距离移动
        Iterator<ScrollerNumberPicker.PickerItem> iterator1 = scrollerPicker.items.iterator();
        do {
            if (!iterator1.hasNext())
                break;
            ScrollerNumberPicker.PickerItem scroller = (ScrollerNumberPicker.PickerItem)iterator1.next();
            scroller.shift(remaining * direction);
        } while (true);
        Message message = new Message();
        message.what = 1;
        scrollerPicker.handler.sendMessage(message);
        try {
            Thread.sleep(2L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        
        Iterator<ScrollerNumberPicker.PickerItem> iterator2 = scrollerPicker.items.iterator();
        do {
            if (!iterator2.hasNext())
                break;
            
            ScrollerNumberPicker.PickerItem pickerItem = (ScrollerNumberPicker.PickerItem)iterator2.next();
            // Only the first selected item is reported; if no item reports itself selected, the
            // listener is not called.
            if (pickerItem.isSelected())
            {
                if (scrollerPicker.listener != null)
                    scrollerPicker.listener.onSelected(pickerItem.index, pickerItem.text);
                break;
            }
        } while (true);
	}
	
	ScrollSettleTask(ScrollerNumberPicker picker, int offset)
    {
        scrollerPicker = picker;
        this.offset = offset;
    }
	
	/**
	 * Signed distance in the units that PickerItem.shift takes; zero takes the negative direction.
	 */
	private final int offset;
	final ScrollerNumberPicker scrollerPicker;
}
