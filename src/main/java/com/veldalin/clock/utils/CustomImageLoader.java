/*
 * Displays images in ImageViews through the Universal Image Loader singleton, using display
 * options that ClockHelper.buildDisplayOptions builds once per instance. getInstance keeps one
 * shared loader. It replaces that loader whenever none exists or MyApplication's isFromBack flag
 * is set. It picks CustomLoveImageLoader while the current time falls inside a fixed one-day
 * range, and this class otherwise. It then clears the flag, so later calls reuse the same object.
 */
package com.veldalin.clock.utils;

import android.widget.ImageView;

import com.veldalin.clock.base.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CustomImageLoader {
	
	private DisplayImageOptions displayOptions;
	
	private static CustomImageLoader instance = null;

	public CustomImageLoader() {
		displayOptions = ClockHelper.buildDisplayOptions(true, true, 0);
	}

	public static CustomImageLoader getInstance() {
		if(instance == null || MyApplication.getInstance().isFromBack){
			String s = "2016-02-14 00:00:00";
			String e = "2016-02-14 23:59:59";
			boolean isLovePhotoChange = TimeUtils.isInTimeRange(s, e);
			
			AppLogger.logDebug("test_log1", "ImageLoader : getInstance ： isLovePhotoChange = "+isLovePhotoChange+", isFromBack = "+MyApplication.getInstance().isFromBack);
			if(isLovePhotoChange){
				instance = new CustomLoveImageLoader();
				AppLogger.logDebug("test_log1", "ImageLoader : getInstance ： CustomImageLoaderLove ");
			}else{
				instance = new CustomImageLoader();
				AppLogger.logDebug("test_log1", "ImageLoader : getInstance ： CustomImageLoader ");
			}
			MyApplication.getInstance().isFromBack = false;
		}
		
		return instance;
	}
	
	/**
	 * userId is ignored by this class; the override in CustomLoveImageLoader is what reads it.
	 */
	public void displayAvatar(String userId, String url, ImageView imageView) { displayImage2(userId, url, imageView); }

	public  void displayImage2(String userId, String url,ImageView imageView){
		ImageLoader.getInstance().displayImage(url, imageView, displayOptions);
	}

}
