/*
 * Bitmap decoding, scaling, rotation and saving, built to keep memory use low. scaleRotateAndSave
 * runs decodeScaledFile, which samples the file down by a power of two through decodeSampledFile
 * and calculateInSampleSize and then shrinks it to the box with scaleBitmap; it then calls
 * rotateBitmap and saveBitmap. Each step that replaces a bitmap recycles the one it replaced, and
 * each step that hits OutOfMemoryError logs it and falls back to the bitmap it already had. Four
 * mask bitmaps are decoded on first use and cached in static fields shared by all callers.
 */
package com.veldalin.clock.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.base.MyApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ImageUtils {
	
	private static String			TAG					= "ImageUtils";
	/**
	 * Cached masks for getMaskBitmap codes 0 to 3; nothing here clears them once set, so callers
	 * must not recycle them.
	 */
	private static Bitmap	maskOutHorizontal	= null;
	private static Bitmap	maskOutVertical		= null;
	private static Bitmap	maskInHorizontal	= null;
	private static Bitmap	maskInVertical		= null;

	/**
	 * Returns null for a missing file or a non-positive bound. With outOfMmSafe false the result
	 * is only the sampled decode, which can still be up to about twice the box; with it true the
	 * sample is scaled to fit. For example, a 4000x3000 file in an 800x600 box decodes at sample 4
	 * to 1000x750 and is scaled to 800x600.
	 */
	public static Bitmap decodeScaledFile(File imageFile, int maxWidth, int maxHeight, boolean outOfMmSafe) {
		if (imageFile == null || !imageFile.isFile() || !imageFile.exists() || maxWidth <= 0 || maxHeight <= 0) {
			return null;
		}
		Bitmap srcBitmap = null;
		Map<String, Integer> imageInfo = new HashMap<String, Integer>();
		Bitmap decodedBitmap = decodeSampledFile(imageFile.getAbsolutePath(), maxWidth, maxHeight, imageInfo);
		// These are the file's full dimensions, not the sampled bitmap's; scaleBitmap only uses
		// their ratio.
		int width = imageInfo.get("width");
		int height = imageInfo.get("height");
		if (outOfMmSafe && decodedBitmap != null) { // scale to fit the requested size
			srcBitmap = decodedBitmap;
			decodedBitmap = scaleBitmap(srcBitmap, width, height, maxWidth, maxHeight);
			// After an OutOfMemoryError, scaleBitmap hands back the source itself, which must then
			// stay alive.
			if (srcBitmap != decodedBitmap) {
				recycleBitmap(srcBitmap);
			}
		}
		return decodedBitmap;
	}

	/**
	 * Decodes twice. The first pass, with inJustDecodeBounds, reads only the size, which is copied
	 * into infoOutMap as width and height. The second decodes the pixels at the computed sample
	 * size in RGB_565, two bytes a pixel. An OutOfMemoryError in the second pass is logged and
	 * yields null.
	 */
	public static Bitmap decodeSampledFile(String path, int maxWidth, int maxHeight, Map<String, Integer> infoOutMap) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (infoOutMap != null) {
			int width = options.outWidth;
			int height = options.outHeight;
			infoOutMap.put("width", width);
			infoOutMap.put("height", height);
		}
		options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
		options.inJustDecodeBounds = false;
		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			System.gc();
			AppLogger.logRemote("O", TAG, "scaleImageFile, OutOfMemoryError e=" + (e != null ? e.getMessage() : ""));
		}
		return bitmap;
	}
	
	/**
	 * Fits by orientation: landscape fixes the width at maxWidth, portrait and square fix the
	 * height at maxHeight, and the other side follows the ratio with integer division, so
	 * 3000x4000 in an 800x600 box becomes 450x600. The source is not recycled here.
	 */
	public static Bitmap scaleBitmap(Bitmap srcBitmap, int width, int height, int maxWidth, int maxHeight) {
		boolean outOfMmError = false;
		Bitmap scaledBitmap = null;
		try {
			if (width > height) {
				scaledBitmap = Bitmap.createScaledBitmap(srcBitmap, maxWidth, maxWidth * height / width, true);
			}
			else {
				scaledBitmap = Bitmap.createScaledBitmap(srcBitmap, maxHeight * width / height, maxHeight, true);
			}
		} catch (OutOfMemoryError e2) {
			System.gc();
			outOfMmError = true;
			AppLogger.logRemote("O", TAG, "getScaleBitmap, OutOfMemoryError e=" + (e2 != null ? e2.getMessage() : ""));
		}
		return outOfMmError ? srcBitmap : scaledBitmap;
	}

	/**
	 * Doubles the sample size only while both halved dimensions, divided by it, still exceed their
	 * bounds, so once sampling goes above 1 each decoded side stays larger than its bound and
	 * scaleBitmap does the final shrink. An image already within the box gets 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > maxHeight || width > maxWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			while ((halfHeight / inSampleSize) > maxHeight && (halfWidth / inSampleSize) > maxWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * Rotates by rotate degrees with filtering. On success the input is recycled and the new
	 * bitmap is returned; on OutOfMemoryError the input is returned untouched. Either way the
	 * caller should keep only the returned bitmap.
	 */
	public static Bitmap rotateBitmap(int rotate, Bitmap srcBitmap) {
		if (srcBitmap == null) {
			return null;
		}
		Bitmap tempBitmap = srcBitmap;
		Matrix m = new Matrix();
		m.postRotate(rotate);
		boolean outOfMmError = false;
		try {
			srcBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), m, true);
		} catch (OutOfMemoryError e2) {
			outOfMmError = true;
			System.gc();
			AppLogger.logRemote("O", TAG, "rotaingImageView, OutOfMemoryError e=" + (e2 != null ? e2.getMessage() : ""));
		}
		if (!outOfMmError) {
			recycleBitmap(tempBitmap);
			return srcBitmap;
		}
		return tempBitmap;
	}

	/**
	 * Maps the EXIF orientation tag to the degrees it names; mirrored orientations, a missing tag
	 * and an unreadable file all give 0.
	 */
	public static int readExifRotation(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (ori) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Writes a JPEG at quality 90, replacing any file at path. The finally block recycles the
	 * bitmap whether or not the write succeeded, so calling this gives the bitmap up.
	 */
	public static void saveBitmap(String path, Bitmap bitmap) {
		File outputFile = new File(path);
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(outputFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			AppLogger.logRemote("O", TAG, "fnfe=" + (e != null ? e.getMessage() : ""));
		} catch (IOException e1) {
			e1.printStackTrace();
			AppLogger.logRemote("O", TAG, "ioe=" + (e1 != null ? e1.getMessage() : ""));
		} finally {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				System.gc();
			}
		}
	}

	/**
	 * Rotation runs after scaling, so for 90 or 270 the saved width and height are swapped
	 * relative to the box; an 800x600 result is saved as 600x800. Nothing is written when decoding
	 * yields null.
	 */
	public static void scaleRotateAndSave(File imageFile, int maxWidth, int maxHeight, int rotate, String outputPath) {
		Bitmap bitmap = decodeScaledFile(imageFile, maxWidth, maxHeight, true);
		if (bitmap != null) {
			if (rotate != 0) {
				bitmap = rotateBitmap(rotate, bitmap);
			}
			saveBitmap(outputPath, bitmap);
		}
	}

	/**
	 * Reads the first row of a query over all columns, taking column 1 as path and the orientation
	 * column as rotate, and returns both as strings. Null comes back for no cursor, no rows or any
	 * exception, and the cursor is closed in every case.
	 */
	public static Map<String, String> getImageInfoFromUri(Uri uri) {
		Cursor cursor = MyApplication.getInstance().getApplicationContext().getContentResolver()
				.query(uri, null, null, null, null);
		try {
			if (cursor != null) {
				int orientationColumnIndex = cursor.getColumnIndex("orientation");
				if (cursor.moveToFirst()) {
					String path = cursor.getString(1);
					int rotate = 0;
					// getColumnIndex gives -1 for a missing column, which leaves rotate at 0; as
					// written, index 0 does the same.
					if (orientationColumnIndex > 0) {
						rotate = cursor.getInt(orientationColumnIndex);
					}
					Map<String, String> map = new HashMap<String, String>();
					map.put("rotate", rotate + "");
					map.put("path", path);
					return map;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Guards against null and against recycling twice, so bitmaps that may already be recycled can
	 * be passed.
	 */
	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			System.gc();
		}
	}

	/**
	 * Synchronized so concurrent callers cannot decode the same mask twice. A failed decode leaves
	 * the cache field null, returns null and is retried on the next call; codes other than 0 to 3
	 * return null.
	 */
	public static synchronized Bitmap getMaskBitmap(Context context, int scrollDistance_step_direction) {
		Bitmap bitmap = null;
		switch (scrollDistance_step_direction) {
			case 0:
				if (maskOutHorizontal == null) {
					try {
						maskOutHorizontal = BitmapFactory.decodeResource(context.getResources(), R.drawable.mask_image_out_horizontal);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						System.gc();
					}
				}
				bitmap = maskOutHorizontal;
				break;
			case 1:
				if (maskOutVertical == null) {
					try {
						maskOutVertical = BitmapFactory.decodeResource(context.getResources(), R.drawable.mask_image_out_vertical);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						System.gc();
					}
				}
				bitmap = maskOutVertical;
				break;
			case 2:
				if (maskInHorizontal == null) {
					try {
						maskInHorizontal = BitmapFactory.decodeResource(context.getResources(), R.drawable.mask_image_in_horizontal);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						System.gc();
					}
				}
				bitmap = maskInHorizontal;
				break;
			case 3:
				if (maskInVertical == null) {
					try {
						maskInVertical = BitmapFactory.decodeResource(context.getResources(), R.drawable.mask_image_in_vertical);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						System.gc();
					}
				}
				bitmap = maskInVertical;
				break;
			default:
				break;
		}
		return bitmap;
	}
}
