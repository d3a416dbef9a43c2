/*
 * Allows at most three edits in a 15-minute window, using two values in the "Preferences" file:
 * the time of the window's first edit and the edit count. checkEditLimit is meant to run before an
 * edit and recordEdit after it.
 */
package com.veldalin.clock.utils;

import android.widget.Toast;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.base.MyApplication;

/**
 * 
 * 编辑次数限制
 * 
 */
public class EditLimiter {
	// 计数周期：15分钟
	private static float editIntervalMs = 1000 * 60 * 15;

	/**
	 * 检测计数周期内的编辑次数
	 * 
	 * @return true:超出周期内的编辑次数 false : 没有超出周期内的编辑次数
	 */
	public static boolean checkEditLimit() {
		boolean result = false;
		float oneDayEditTime = PreferenceHelper.getFloat2("oneday_edit_time", 0);
		int oneDayEditCount = PreferenceHelper.getInt2("oneday_edit_count", 0);
		// Example: the first edit is at T and three edits are recorded. A check at T+10 minutes
		// shows the toast and returns true. A check at T+16 minutes stores 0 for both values, so
		// the next recordEdit starts a new window. With fewer than three edits inside the window,
		// neither branch runs.
		if ((System.currentTimeMillis() - oneDayEditTime) < editIntervalMs && (oneDayEditCount >= 3)) {
			// 超出编辑次数，不允许编辑
			Toast.makeText(MyApplication.getInstance().getContext(),
					R.string.oneday_edit_count_limit, Toast.LENGTH_SHORT).show();
			result = true;
		} else if ((System.currentTimeMillis() - oneDayEditTime) >= editIntervalMs) {
			//时间间隔不小于15分钟，则重新计数
			PreferenceHelper.putFloat("oneday_edit_time", 0);
			PreferenceHelper.putInt("oneday_edit_count", 0);
		}
		return result;
	}

	/**
	 * 编辑后记录编辑次数
	 */
	public static void recordEdit() {
		int oneDayEditCount = PreferenceHelper.getInt2("oneday_edit_count", 0);
		// A count of 0 or a missing count marks the start of a window, so only then is the time
		// stored.
		if (oneDayEditCount <=0) {
			// 第一次编辑，记录时间
			float firstEditTime = System.currentTimeMillis();
			PreferenceHelper.putFloat("oneday_edit_time", firstEditTime);
		} 
		oneDayEditCount++;
		PreferenceHelper.putInt("oneday_edit_count", oneDayEditCount);
	}
}
