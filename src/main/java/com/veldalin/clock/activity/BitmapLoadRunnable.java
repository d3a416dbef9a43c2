/*
 * Decodes every selected photo off the UI thread into the editor's bitmaps list, then posts
 * message 1 to keyboardHandler so the grid can be refreshed there.
 */
package com.veldalin.clock.activity;

import android.graphics.Bitmap;
import android.os.Message;

import com.veldalin.clock.utils.ImageUtils;

class BitmapLoadRunnable implements Runnable
{
    final OnedayEditerActivity.ImageGridAdapter loader;

    BitmapLoadRunnable(OnedayEditerActivity.ImageGridAdapter loader)
    {
        this.loader = loader;
    }

    @Override
    public void run()
    {
        // The list is cleared first, so bitmaps always ends with one entry per photo path, in
        // the same order.
        loader.activity.bitmaps.clear();
        for (int i = 0; i != loader.activity.app.photoPaths.size(); i++)
        {
            String path = loader.activity.app.photoPaths.get(i);
            // Each file is decoded with a requested size of 256 by 256 before any rotation is
            // applied.
            Bitmap bitmap = ImageUtils.decodeSampledFile(path, 256, 256, null);
            int orientation = ImageUtils.readExifRotation(path);
            // Only a positive EXIF rotation value triggers a rotate; zero or less keeps the
            // decoded bitmap as it is.
            if (orientation > 0)
            {
                bitmap = ImageUtils.rotateBitmap(orientation, bitmap);
            }
            loader.activity.bitmaps.add(bitmap);
        }
        // The message is sent only after the loop, so the receiver sees the complete list.
        Message msg = new Message();
        msg.what = 1;
        loader.activity.keyboardHandler.sendMessage(msg);
    }
}
