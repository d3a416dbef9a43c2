/*
 * Static accessors over four private SharedPreferences files: "Preferences", "onelogin", "global"
 * and "NotClearWhenLogout". The unqualified get and put methods use "Preferences". All of them
 * reach the files through the application context from MyApplication. Every editor here is
 * committed with commit(), which writes synchronously on the calling thread. clearAll empties only
 * the first three files, so values written through the NotClear, user and token methods survive
 * it.
 */
package com.veldalin.clock.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.veldalin.clock.base.MyApplication;

public class PreferenceHelper {
	/**
	 * 清除Preferences、onelogin、global三个配置文件。
	 */
	public static void clearAll(){
		// clear() removes every key in each listed file. NotClearWhenLogout is not in the array,
		// so its values stay.
		Context context = (Context) MyApplication.getInstance()
				.getApplicationContext();
		String[] sps = {"Preferences","onelogin","global"};
		for(int i=0;i<sps.length;i++){
			Editor ed = context.getSharedPreferences(sps[i], Context.MODE_PRIVATE).edit();
			ed.clear();
			ed.commit();
		}
	}
	/**
	 * The *2 getters read "Preferences" and return defaultValue when the key is missing. If the
	 * key was stored under a different type, SharedPreferences throws ClassCastException.
	 */
	public static String getString2(String uniqueKey, String defaultValue) {
		String result = context().getSharedPreferences("Preferences", Context.MODE_PRIVATE)
				.getString(uniqueKey, defaultValue);
		return result;
	}

	public static void putString(String uniqueKey, String uniqueValue) {
		Editor ed = context().getSharedPreferences("Preferences", Context.MODE_PRIVATE).edit();
		// A null value removes the key, so a later getString2 returns its defaultValue.
		if (uniqueValue == null) {
			ed.remove(uniqueKey);
		} else {
			ed.putString(uniqueKey, uniqueValue);
		}
		ed.commit();
	}

	/**
	 * EditLimiter keeps its edit count through this getter and putInt.
	 */
	public static int getInt2(String uniqueKey, int defaultValue) {
		int result = context().getSharedPreferences("Preferences", Context.MODE_PRIVATE)
				.getInt(uniqueKey, defaultValue);
		return result;
	}

	public static void putInt(String uniqueKey, int uniqueValue) {
		Editor ed = context().getSharedPreferences("Preferences", Context.MODE_PRIVATE).edit();
		ed.putInt(uniqueKey, uniqueValue);
		ed.commit();
	}

	/**
	 * EditLimiter stores its window start time as a float through this getter and putFloat.
	 */
	public static float getFloat2(String uniqueKey, float defaultValue) {
		float result = context().getSharedPreferences("Preferences", Context.MODE_PRIVATE)
				.getFloat(uniqueKey, defaultValue);
		return result;
	}

	public static void putFloat(String uniqueKey, float uniqueValue) {
		Editor ed = context().getSharedPreferences("Preferences", Context.MODE_PRIVATE).edit();
		ed.putFloat(uniqueKey, uniqueValue);
		ed.commit();
	}

	public static boolean getBoolean2(String uniqueKey, boolean defaultValue) {
		boolean result = context().getSharedPreferences("Preferences", Context.MODE_PRIVATE)
				.getBoolean(uniqueKey, defaultValue);
		return result;
	}

	public static void putBoolean(String uniqueKey, boolean uniqueValue) {
		Editor ed = context().getSharedPreferences("Preferences", Context.MODE_PRIVATE).edit();
		ed.putBoolean(uniqueKey, uniqueValue);
		ed.commit();
	}

	// 获取Long类型参数
	public static Long getLong2(String uniqueKey, long defaultValue) {
		// The primitive long is autoboxed, so the returned Long is never null.
		Long result = context().getSharedPreferences("Preferences", Context.MODE_PRIVATE)
				.getLong(uniqueKey, defaultValue);
		return result;
	}

	public static void putLong(String uniqueKey, long uniqueValue) {
		Editor ed = context().getSharedPreferences("Preferences", Context.MODE_PRIVATE).edit();
		ed.putLong(uniqueKey, uniqueValue);
		ed.commit();
	}

	/**
	 * onelogin配置文件。
	 */
	public static int getOneloginInt(String uniqueKey, int defaultValue) {
		// The "onelogin" file is one of those that clearAll empties.
		SharedPreferences preferences = MyApplication.getInstance()
				.getApplicationContext().getSharedPreferences("onelogin",Context.MODE_PRIVATE);
		int value = preferences.getInt(uniqueKey, defaultValue);
		return value;
	}

	public static void putOneloginInt(String uniqueKey, int uniqueValue) {
		SharedPreferences preferences = MyApplication.getInstance()
				.getApplicationContext().getSharedPreferences("onelogin",Context.MODE_PRIVATE);
		Editor ed = preferences.edit();
		ed.putInt(uniqueKey, uniqueValue);
		ed.commit();
	}
	public static void putOneloginLong(String uniqueKey, long uniqueValue) {
		SharedPreferences preferences = MyApplication.getInstance()
				.getApplicationContext().getSharedPreferences("onelogin",Context.MODE_PRIVATE);
		Editor ed = preferences.edit();
		ed.putLong(uniqueKey, uniqueValue);
		ed.commit();
	}

	/**
	 * global配置文件。
	 */
	public static String getGlobalString(String uniqueKey, String defaultValue) {
		// The "global" file is also emptied by clearAll.
		SharedPreferences preferences = MyApplication.getInstance()
				.getApplicationContext().getSharedPreferences("global",Context.MODE_PRIVATE);
		String value = preferences.getString(uniqueKey, defaultValue);
		return value;
	}
	public static boolean getGlobalBoolean(String uniqueKey, boolean defaultValue) {
		SharedPreferences preferences = MyApplication.getInstance()
				.getApplicationContext().getSharedPreferences("global",Context.MODE_PRIVATE);
		boolean value = preferences.getBoolean(uniqueKey, defaultValue);
		return value;
	}
	public static void putGlobalBoolean(String uniqueKey, boolean uniqueValue) {
		SharedPreferences preferences = MyApplication.getInstance()
				.getApplicationContext().getSharedPreferences("global",Context.MODE_PRIVATE);
		Editor ed = preferences.edit();
		ed.putBoolean(uniqueKey, uniqueValue);
		ed.commit();
	}

	/**
	 * Used by the "Preferences" methods; the methods for the other files fetch the same
	 * application context inline.
	 */
	private static Context context() {
		return (Context) MyApplication.getInstance().getApplicationContext();
	}

	/**
	 * These unsuffixed getters forward to the *2 methods and read the same "Preferences" file.
	 */
	public static String getString(String uniqueKey, String defaultValue) { return getString2(uniqueKey, defaultValue); }

	public static int getInt(String uniqueKey, int defaultValue) { return getInt2(uniqueKey, defaultValue); }

	public static boolean getBoolean(String uniqueKey, boolean defaultValue) { return getBoolean2(uniqueKey, defaultValue); }

	/**
	 * User ints live in NotClearWhenLogout rather than "Preferences", so they survive clearAll.
	 */
	public static int getUserInt(String uniqueKey, int defaultValue) { return getNotClearInt(uniqueKey, defaultValue); }

	public static void putUserInt(String uniqueKey, int uniqueValue) { putNotClearInt(uniqueKey, uniqueValue); }

	/** Forgets the bound couple: their alarms and the stored couple state. */
	public static void removeCp() { ClockHelper.clearCoupleState(context()); }
	/**
	 * 退出登录时不清除的配置。
	 */
	public static void saveXiaomiToken(String toke) {
		// The token is kept under a fixed key in NotClearWhenLogout, so clearAll leaves it in
		// place.
		SharedPreferences preferences = MyApplication.getInstance()
				.getApplicationContext().getSharedPreferences("NotClearWhenLogout",Context.MODE_PRIVATE);
		Editor ed = preferences.edit();
		ed.putString("xiaomitoken", toke);
		ed.commit();
	}

	public static String getXiaomiToken() {
		SharedPreferences preferences = MyApplication.getInstance()
				.getApplicationContext().getSharedPreferences("NotClearWhenLogout",Context.MODE_PRIVATE);
		String result = preferences.getString("xiaomitoken", "");
		// getString already returns "" for a missing key; this check also turns a null into "", so
		// callers never receive null.
		if (result == null) {
			result = "";
		}
		return result;
	}
	/**
	 * 退出登录时不清除的配置。
	 */
	public static boolean getNotClearBoolean(String uniqueKey, boolean defaultValue) {
		// NotClearWhenLogout is untouched by clearAll, so these values persist across it.
		SharedPreferences preferences = MyApplication.getInstance()
				.getApplicationContext().getSharedPreferences("NotClearWhenLogout",Context.MODE_PRIVATE);
		boolean value = preferences.getBoolean(uniqueKey, defaultValue);
		return value;
	}
	public static void putNotClearBoolean(String uniqueKey, boolean uniqueValue) {
		SharedPreferences preferences = MyApplication.getInstance()
				.getApplicationContext().getSharedPreferences("NotClearWhenLogout",Context.MODE_PRIVATE);
		Editor ed = preferences.edit();
		ed.putBoolean(uniqueKey, uniqueValue);
		ed.commit();
	}
	/**
	 * 退出登录时不清除的配置。
	 */
	public static String getNotClearString(String uniqueKey, String defaultValue) {
		SharedPreferences preferences = MyApplication.getInstance()
				.getApplicationContext().getSharedPreferences("NotClearWhenLogout",Context.MODE_PRIVATE);
		String result = preferences.getString(uniqueKey, defaultValue);
		return result;
	}
	public static void putNotClearString(String uniqueKey, String uniqueValue) {
		SharedPreferences preferences = MyApplication.getInstance()
				.getApplicationContext().getSharedPreferences("NotClearWhenLogout",Context.MODE_PRIVATE);
		Editor ed = preferences.edit();
		// As in putString, a null value removes the key instead of storing it.
		if (uniqueValue == null) {
			ed.remove(uniqueKey);
		} else {
			ed.putString(uniqueKey, uniqueValue);
		}
		ed.commit();
	}
	/**
	 * 退出登录时不清除的配置。
	 */
	public static int getNotClearInt(String uniqueKey, int defaultValue) {
		// putUserInt and getUserInt store their values through this pair.
		SharedPreferences preferences = MyApplication.getInstance()
				.getApplicationContext().getSharedPreferences("NotClearWhenLogout",Context.MODE_PRIVATE);
		int value = preferences.getInt(uniqueKey, defaultValue);
		return value;
	}
	public static void putNotClearInt(String uniqueKey, int uniqueValue) {
		SharedPreferences preferences = MyApplication.getInstance()
				.getApplicationContext().getSharedPreferences("NotClearWhenLogout",Context.MODE_PRIVATE);
		Editor ed = preferences.edit();
		ed.putInt(uniqueKey, uniqueValue);
		ed.commit();
	}
	/**
	 * 退出登录时不清除的配置。
	 */
	public static Long getNotClearLong(String uniqueKey, long defaultValue) {
		SharedPreferences preferences = MyApplication.getInstance()
				.getApplicationContext().getSharedPreferences("NotClearWhenLogout",Context.MODE_PRIVATE);
		// Autoboxed from the primitive read, so the result is never null.
		Long value = preferences.getLong(uniqueKey, defaultValue);
		return value;
	}
	public static void putNotClearLong(String uniqueKey, long uniqueValue) {
		SharedPreferences preferences = MyApplication.getInstance()
				.getApplicationContext().getSharedPreferences("NotClearWhenLogout",Context.MODE_PRIVATE);
		Editor ed = preferences.edit();
		ed.putLong(uniqueKey, uniqueValue);
		ed.commit();
	}
}
