/*
 * Static helpers that write Bitmaps as JPEG or PNG files on external storage, decode image files
 * back into Bitmaps, pick a storage root that falls back to the app cache, and report free
 * external space. Each save method first checks that external storage is mounted and returns false
 * if not. The album variants build their path under the external storage root. saveJpegToAlbum is
 * the only one that also asks the media scanner to index the result.
 */
package com.veldalin.clock.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import com.veldalin.clock.base.MyApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFileUtils {
	/**
	 * Computed once when the class loads, so every use in the same process gets the same
	 * millisecond timestamp name.
	 */
	public static String fileName = System.currentTimeMillis() + ".jpg";


	/**
	 * 判断外部存储卡是否可用
	 */
	public static boolean isStorageAvailable() {
		boolean bExistSDcard = false;
		// 判断外部存储卡是否存在
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			bExistSDcard = true;
		}
		return bExistSDcard;
	}

	/**
	 * 将Bitmap对象以文件形式存储在外部存储设备中
	 * 
	 * @param bitmap
	 *            Bitmap对象
	 * @param filename
	 *            文件名称
	 * @return 存储成功返回true, 存储失败返回false
	 */
	public static boolean saveBitmap(Bitmap bitmap, String filename) {
		boolean flag = false;
		if (!isStorageAvailable()) {
			return flag;
		}
		// filename is used as a full path here, not joined to any directory.
		File file = new File(filename);
		FileOutputStream outputStream = null;
		try {
			file.createNewFile();
			outputStream = new FileOutputStream(file);
			// JPEG at quality 80; true is returned only when compress, flush and close all finish
			// without throwing.
			bitmap.compress(CompressFormat.JPEG, 80, outputStream);
			outputStream.flush();
			outputStream.close();
			flag = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 将Bitmap对象以文件形式存储在外部存储设备的应用图片缓存路径中
	 * 
	 * @param bitmap
	 *            Bitmap对象
	 * @param filename
	 *            文件名称
	 * @return 外部存储可用时返回true, 不可用时返回false
	 */
	public static boolean saveJpegToAlbum(Context context, Bitmap bitmap,
			String albumPath, String filename) {
		boolean flag = false;
		if (!isStorageAvailable()) {
			return flag;
		}
		// mkdir creates only the last directory level of albumPath.
		File parent = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath(), albumPath);
		if (!parent.exists())
			parent.mkdir();
		File file = new File(parent, filename);
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(file);
			bitmap.compress(CompressFormat.JPEG, 100, outputStream);
			outputStream.flush();
			outputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs in finally, so the scan request is sent even when writing the file threw.
			Intent scanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			scanIntent.setData(Uri.parse("file://" + file.getAbsolutePath()));
			context.sendBroadcast(scanIntent);
		}
		if (!bitmap.isRecycled()) {
			System.gc();
		}
		return true;
	}

	/**
	 * 将Bitmap对象以文件形式存储在外部存储设备的应用图片缓存路径中
	 * 
	 * @param bitmap
	 *            Bitmap对象
	 * @param filename
	 *            文件名称
	 * @return 外部存储可用时返回true, 不可用时返回false
	 */
	public static boolean saveBitmap(Context context, Bitmap bitmap,
			String albumPath, String filename) {
		boolean flag = false;
		if (!isStorageAvailable()) {
			return flag;
		}
		File parent = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath(), albumPath);
		if (!parent.exists())
			parent.mkdir();
		File file = new File(parent, filename);
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(file);
			// PNG is lossless, so the quality value of 100 is ignored by compress.
			bitmap.compress(CompressFormat.PNG, 100, outputStream);
			outputStream.flush();
			outputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!bitmap.isRecycled()) {
			System.gc();
		}
		return true;
	}

	/**
	 * 将图片文件 decode成Bitmap
	 * 
	 * @param bmpPath
	 *            文件路径
	 * @return 返回Bitmap
	 */
	public static Bitmap decodeFile(String bmpPath) {
		Bitmap bitmap = null;
		File file = new File(bmpPath);
		// Returns null for a missing file, for data BitmapFactory cannot decode, and when memory
		// runs out; in that last case a garbage collection is requested.
		if (file.exists()) {
			try {
				bitmap = BitmapFactory.decodeFile(bmpPath);
			} catch (OutOfMemoryError e) {
				// 内存不足
				bitmap = null;
				System.gc();
			} catch (Throwable e) {
				// 其他异常
				bitmap = null;
			}
		}
		return bitmap;
	}

	public static Bitmap loadCachedBitmap(String bmpPath) { return decodeFile(bmpPath); }

	private static String getExternalStorageDirPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	private static String getCacheDirPath(Context context) {

		return context.getCacheDir().getPath();

	}

	/**
	 * 获取外部存储根目录，不可用时返回缓存目录
	 */
	public static String storageRoot() {
		if (isStorageAvailable()) {
			return getExternalStorageDirPath();
		}
		// Relies on MyApplication.getInstance() already being available when external storage is
		// not mounted.
		return getCacheDirPath(MyApplication.getInstance()
				.getApplicationContext());
	}

	public static long getFreeSpaceBytes() {
		long availableSize = 0;
		final String path = Environment.getExternalStorageDirectory().getPath();
		// Returns 0 when the path is blank by ClockHelper.isBlank.
		if (ClockHelper.isBlank(path))
			return availableSize;
		final StatFs fs = new StatFs(path);
		final long blockSize = fs.getBlockSize();
		// blockSize is a long, so the product is computed in long: 4096-byte blocks times
		// 10,000,000 free blocks gives 40,960,000,000, which would overflow an int.
		availableSize = blockSize * fs.getAvailableBlocks();
		return availableSize;
	}
}
