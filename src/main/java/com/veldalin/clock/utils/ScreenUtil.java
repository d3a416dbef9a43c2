/*
 * Reads the default display's metrics through WindowManager to return the screen width or height
 * in pixels. Both methods repeat the same lookup and differ only in the field they return.
 */
package com.veldalin.clock.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {
	
	
	/**
	 * 获取屏幕的宽度（像素）
	 */
	public static int getScreenWidth(Context context) {
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    DisplayMetrics outMetrics = new DisplayMetrics();
	    manager.getDefaultDisplay().getMetrics(outMetrics);
	    return outMetrics.widthPixels;
	}
	
	/**
	 * 获取屏幕的高度（像素）
	 */
	public static int getScreenHeight(Context context) {
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    DisplayMetrics outMetrics = new DisplayMetrics();
	    manager.getDefaultDisplay().getMetrics(outMetrics);
	    return outMetrics.heightPixels;
	}
}
