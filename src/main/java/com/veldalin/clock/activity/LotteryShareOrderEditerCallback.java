/*
 * Holds the share order editor activity but implements no listener methods of its own.
 */
package com.veldalin.clock.activity;

import com.veldalin.clock.listener2.BaseListener;

class LotteryShareOrderEditerCallback implements BaseListener {

	final LotteryShareOrderEditerActivity activity;

	LotteryShareOrderEditerCallback(LotteryShareOrderEditerActivity activity) {
		this.activity = activity;
	}

}
