/*
 * On message 0, shows the share order detail from the response, adds its file list to the
 * activity's url list and refreshes the adapter.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.ShareOrderDetailRes;

class LotteryShareOrderDetailHandler extends Handler {

	final LotteryShareOrderDetailActivity activity;

	LotteryShareOrderDetailHandler(LotteryShareOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 0: {
			// 显示图片
			ShareOrderDetailRes res = (ShareOrderDetailRes) msg.obj;
			activity.showDetail(res);

			// Files are appended, not replaced, so a second response adds its files after the
			// first.
			activity.urlList.addAll(res.getFileList());
			activity.adapter.notifyDataSetChanged();
			break;
		}
		}
	}
}
