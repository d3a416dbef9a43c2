/*
 * Two thin names over ClockHelper: the blank-string test and the WeChat-user test on an
 * AppointInfo.
 */
package com.veldalin.clock.utils;

import com.veldalin.clock.bean.AppointInfo;

public class CommonUtils {

	public static boolean isEmpty(String str) {
		return ClockHelper.isBlank(str);
	}

	/** A WeChat user has no user id of the app, only an open id. */
	public static boolean isWechatUser(AppointInfo info) {
		return ClockHelper.isTaIdInvalid(info);
	}
}
