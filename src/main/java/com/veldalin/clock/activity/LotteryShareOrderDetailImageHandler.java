/*
 * Adds one image to the detail layout for each message 0. The URL in msg.obj is loaded by the
 * image loader into a full-width ImageView, which FIT_XY stretches to fill.
 */
package com.veldalin.clock.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldalin.clock.utils.ScreenUtil;

class LotteryShareOrderDetailImageHandler extends Handler {

	final LotteryShareOrderDetailActivity activity;

	LotteryShareOrderDetailImageHandler(LotteryShareOrderDetailActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The height is arg1 scaled by the screen's width-to-height ratio with integer
			// division: arg1 = 1000 on a 1080x1920 screen gives 1000*1080/1920 = 562.
			int height = msg.arg1 * ScreenUtil.getScreenWidth(activity.activity) / ScreenUtil.getScreenHeight(activity.activity);
			ImageView img = new ImageView(activity.activity);
			ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,height);
			img.setLayoutParams(params);
			// The 10 px bottom padding keeps stacked images apart.
			img.setPadding(0, 0, 0, 10);

			img.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage((String)msg.obj, img, activity.displayOptions);

			activity.linearLayout.addView(img);
			break;
		}
	}
}
