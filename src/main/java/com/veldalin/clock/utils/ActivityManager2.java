/*
 * Keeps one shared instance that reads the phone's images from the media store into albums and
 * keeps a list of screens to tell when picking ends. init must receive a Context before
 * getBucketList runs, because the query goes through that context. Screens join through any of the
 * add or register calls and leave through the matching remove. notifyFinished then calls every
 * screen still on the list.
 */
package com.veldalin.clock.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.veldalin.clock.bean.ImageBucket;
import com.veldalin.clock.bean.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's photo albums for the image picker, and the screens waiting for the picker to finish.
 */
public class ActivityManager2 {

	/**
	 * Told when image picking is done. Each screen overrides the one call it handles.
	 */
	public interface ActivityFinishListener {
		default void onFinishRequested() {}

		default void onPhotosReady() {}

		default void onActivityFinished() {}

		default void onActivityFinish() {}
	}

	/**
	 * Made lazily by getInstance, whose synchronized lock stops two threads from each creating
	 * one.
	 */
	private static ActivityManager2 instance = null;
	private Context context;
	/**
	 * Guarded by this object's lock. notifyFinished copies the list under the lock, so listeners
	 * may join or leave while the calls run.
	 */
	private List<ActivityFinishListener> listeners = new ArrayList<ActivityFinishListener>();

	public static synchronized ActivityManager2 getInstance() {
		if (instance == null) {
			instance = new ActivityManager2();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	/** The albums holding images, in the order the media store lists them. */
	public List<ImageBucket> getBucketList() {
		// Keyed by album name. The linked map keeps albums in the order they are first seen, and
		// images with the same name, including a missing one, share an album.
		Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		// No selection or sort order is given, so every external image comes back. A null cursor
		// yields an empty list.
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				columns, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Column indexes follow the columns array: 0 is the id, 1 the path, 2 the album
				// name.
				String name = cursor.getString(2);
				ImageBucket bucket = buckets.get(name);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = name;
					bucket.imageList = new ArrayList<ImageItem>();
					buckets.put(name, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.imagePath = cursor.getString(1);
				bucket.imageList.add(item);
				// count rises with each added image, so for albums built here it equals the size
				// of imageList.
				bucket.count++;
			}
			cursor.close();
		}
		return new ArrayList<ImageBucket>(buckets.values());
	}

	public synchronized void addFinishListener(ActivityFinishListener listener) {
		listeners.add(listener);
	}

	public synchronized void removeFinishListener(ActivityFinishListener listener) {
		listeners.remove(listener);
	}

	/**
	 * addListener and register are other names for addFinishListener, as removeListener and
	 * unregister are for removeFinishListener.
	 */
	public void addListener(ActivityFinishListener listener) {
		addFinishListener(listener);
	}

	public void removeListener(ActivityFinishListener listener) {
		removeFinishListener(listener);
	}

	public void register(ActivityFinishListener listener) {
		addFinishListener(listener);
	}

	public void unregister(ActivityFinishListener listener) {
		removeFinishListener(listener);
	}

	/** Picking is done: the picker screens close and the screens that wait take the images. */
	public void notifyFinished() {
		List<ActivityFinishListener> copy;
		synchronized (this) {
			copy = new ArrayList<ActivityFinishListener>(listeners);
		}
		// Every listener gets all four calls, in this fixed order, on the thread that called
		// notifyFinished.
		for (ActivityFinishListener listener : copy) {
			listener.onFinishRequested();
			listener.onPhotosReady();
			listener.onActivityFinished();
			listener.onActivityFinish();
		}
	}
}
