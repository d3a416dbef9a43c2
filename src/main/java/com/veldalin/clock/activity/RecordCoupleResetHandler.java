/*
 * On message code 0 returns the couple screen to its unbound state: shows the unbound and hint
 * layouts, hides the bound, record and waiting layouts, clears isCoupled, grays the start button,
 * clears the stored binding through ClockHelper and restores the share button.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.veldalin.clock.utils.ClockHelper;

class RecordCoupleResetHandler extends Handler {
	
	final RecordCoupleActivity activity;
	
	RecordCoupleResetHandler(RecordCoupleActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// 恢复到未绑定状态
			activity.unboundLayout.setVisibility(View.VISIBLE);
			activity.boundLayout.setVisibility(View.GONE);
			activity.recordLayout.setVisibility(View.GONE);
			activity.waitingLayout.setVisibility(View.GONE);
			// Cleared together with the layouts, so code reading the flag sees the same state as
			// the screen.
			activity.isCoupled = false;
			activity.startButton.setBackgroundDrawable(activity
					.activity.getResources().getDrawable(R.drawable.button_record_couple_start_gray));
			activity.hintLayout.setVisibility(View.VISIBLE);
			
			// 清除本地的绑定状态
			ClockHelper.clearCoupleState(activity.activity);
			
			// 恢复分享按钮样式
			activity.shareButton.setBackgroundResource(R.drawable.button_future_share);
			break;
		default:
			break;
		}
	}
}
