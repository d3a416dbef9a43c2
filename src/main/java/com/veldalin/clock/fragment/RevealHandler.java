/*
 * Turns message 0 from the reveal grid into a reload of LotteryRevealFragment's first page, unless
 * ClockHelper.isRepeatWithinInterval(2000) returns true; other message codes are ignored.
 */
package com.veldalin.clock.fragment;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;

class RevealHandler extends Handler {
	
	final LotteryRevealFragment fragment;
	
	RevealHandler(LotteryRevealFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0 :
				AppLogger.logDebug("test_log1", "Lottery : reveal : sssssssssssssssssssssssss : 33 ");
				if (!ClockHelper.isRepeatWithinInterval(2000)) {
					AppLogger.logDebug("test_log1", "Lottery : reveal : sssssssssssssssssssssssss : 44 ");
					fragment.loadFirstPage();
				}
				break ;
		}
	}
	
}
