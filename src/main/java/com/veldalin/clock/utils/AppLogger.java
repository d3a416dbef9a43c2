/*
 * Static logging entry points; logRemote tags a message with its channel, its tag and the current
 * time and, when the application's log writer is running and storage is available, hands it to
 * dataManager, adding a heap-usage line at most once an hour.
 */
package com.veldalin.clock.utils;

import com.veldalin.clock.base.MyApplication;

public class AppLogger {
	
	/**
	 * Wall-clock time of the last heap-usage line, shared by all calls; starting at 0 makes the
	 * first written message also log memory.
	 */
	private static long lastUploadTime = 0l;
	
	public static void logInfo(String tag, String msg) {
	}
	
	public static void logRemote(String channel, String tag, String msg) {
		String key = channel + ":" + tag + ":" + TimeUtils.currentTimeString();
		logInfo(key, msg);
		MyApplication app = MyApplication.getInstance();
		long timeDiff = ClockHelper.getCurrentTime() - app.logStartTime;
		// write to the log file unless the flag is "0" and more than five minutes have passed
		if ((app == null || !"0".equals(app.getTimeZoneOffset()) || timeDiff <= 300000L)
				&& app != null && app.dataManager != null
				&& app.dataManager.isRunning() && ImageFileUtils.isStorageAvailable()) {
			StringBuilder sb = new StringBuilder();
			sb.append(key).append(":").append(msg);
			String s = sb.toString();
			app.dataManager.log(s);
			long time = System.currentTimeMillis();
			// 3600000 ms is one hour; with lastUploadTime at 10,000, a message at 3,610,001 logs
			// memory again, while one at 3,000,000 does not.
			if (time - lastUploadTime > 3600000L) {
				app.dataManager.logMemoryUsage();
				lastUploadTime = time;
			}
		}
	}
	
	public static void logDebug(String tag, String msg) {
	}

	public static void log(String tag, String msg) { logDebug(tag, msg); }

	public static void d(String tag, String msg) { logDebug(tag, msg); }
}
