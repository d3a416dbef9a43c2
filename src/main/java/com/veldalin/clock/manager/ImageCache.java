/*
 * Caches bitmaps in memory through soft references and on disk. saveBitmap writes to the chat
 * image folder under an MD5-based name and can also keep up to 200 entries in memory, dropping the
 * oldest first. getBitmap checks memory and then disk. display uses a separate, unbounded cache
 * keyed by file path; on a miss it clears the view and starts an ImageLoadThread. That thread
 * decodes the file, caches the bitmap and posts the result back through handler.
 */
package com.veldalin.clock.manager;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.FileUtils;
import com.veldalin.clock.utils.ImageFileUtils;
import com.veldalin.clock.utils.Md5Util;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manages icon/image loading and caching.
 */
public class ImageCache {

    private static ImageCache instance = null;

    /**
     * Records the order in which softCache keys were inserted, so the oldest can be evicted first.
     */
    private List<String> keys = new ArrayList<>();
    private Map<String, SoftReference<Bitmap>> softCache = new HashMap<>();
    /**
     * This Handler is bound to the looper of the thread that first called getInstance. Results
     * from loading threads run on that thread.
     */
    public Handler handler = new Handler();
    public final String tag = this.getClass().getSimpleName();

    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
            instance.init();
        }
        return instance;
    }

    public void init() {
    }

    public synchronized void saveBitmap(String key, Bitmap val, boolean saveCache) {
        // Eviction happens before the save, even when the key is already cached or the save fails.
        // Example: at 200 keys, the first key is dropped, leaving 199, and adding the new one
        // brings the count back to 200.
        if (keys.size() >= 200) {
            String rkey = keys.get(0);
            softCache.remove(rkey);
            keys.remove(0);
        }
        String cacheDir = FileUtils.chatImagesDir();
        String filename = getFileName(key);
        String destFile = cacheDir + File.separator + filename;
        boolean result = ImageFileUtils.saveBitmap(val, destFile);
        // The bitmap is kept in memory only when the disk write succeeded and the key is new.
        if (saveCache && !softCache.containsKey(key) && result) {
            softCache.put(key, new SoftReference<>(val));
            keys.add(key);
        }
    }
    /**
     * A disk hit is returned but not added to softCache, so the next call reads the disk again.
     */
    public synchronized Bitmap getBitmap(String key) {
        Bitmap bmp = getFromSoftCache(key);
        if (bmp == null) {
            bmp = loadFromDisk(key);
            if (bmp == null) {
                return  null;
            } else if (bmp.isRecycled()) {
                return null;
            }
        }
        return bmp;
    }

    private Bitmap getFromSoftCache(String key) {
        SoftReference<Bitmap> ref = softCache.get(key);
        if (ref == null || ref.get() == null) {
            return null;
        }
        Bitmap bm = ref.get();
        if (bm != null && !bm.isRecycled()) {
            return bm;
        } else {
            return null;
        }
    }

    private Bitmap loadFromDisk(String key) {
        String filepath = FileUtils.chatImagesDir();
        String filename = getFileName(key);
        String destFile = filepath + File.separator + filename;
        Bitmap bmp = ImageFileUtils.decodeFile(destFile);
        return bmp;
    }

    /**
     * Example: a URL ending "b.png" gives the MD5 of the URL plus ".png". If no extension is
     * found, ".jpg" is used.
     */
    public String getFileName(String url) {
        String cacheName = ClockHelper.getFileExtension(url);
        String ext = "jpg";
        if (!ClockHelper.isBlank(cacheName)) {
            ext = cacheName;
        }
        return Md5Util.md5(url) + "." + ext;
    }

    /**
     * Holds only the path-keyed entries used by display, apart from softCache. It has no size
     * limit, and cleared references stay as keys.
     */
    private HashMap<String, SoftReference<Bitmap>> pathCache = new HashMap<>();

    public void putBitmap(String key,
                          Bitmap bitmap) {
        if (!TextUtils.isEmpty(key) && bitmap != null) {
            pathCache.put(key, new SoftReference<>(bitmap));
        }

    }


    /**
     * Returns early only when both url and path are empty. The cache lookup and the load both use
     * path. position is passed along as the request id so the callback can match the result to its
     * request.
     */
    public void display(ImageView image, String url, String path, ImageCallback callback, int position) {
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(path)) {
            Log.e(tag,"no paths pass in");
            return;
        }

        if(pathCache.containsKey(path)){
            Bitmap bitmap = pathCache.get(path).get();
            if (bitmap != null) {
                if (callback != null) {
                    callback.onImageLoaded(image, bitmap, path);
                }
                image.setImageBitmap(bitmap);
                Log.d(tag,"hit cache");
                return;
            }
        }

        // Clearing the view first keeps it from showing an older image while the load runs.
        image.setImageBitmap(null);
        new ImageLoadThread(this,path, callback, image, position).start();
    }


    /**
     * params carry the path and request id on success, and null and the request id on failure.
     */
    public interface ImageCallback {
        void onImageLoaded(final ImageView view, final Bitmap bitmap, final Object... params);
    }
}
