package com.veldalin.clock.activity;

import android.graphics.Bitmap;
import android.os.Message;

import com.veldalin.clock.utils.ImageUtils;

class BitmapLoadRunnable implements Runnable
{
    final OnedayEditerActivity.PhotoLoadThread loader;

    BitmapLoadRunnable(OnedayEditerActivity.PhotoLoadThread loader)
    {
        this.loader = loader;
    }

    @Override
    public void run()
    {
        // The list is cleared first, so bitmapList always ends with one entry per photo path, in
        // the same order.
        loader.this$0.bitmapList.clear();
        for (int i = 0; i != loader.this$0.app.photoPaths.size(); i++)
        {
            String path = loader.this$0.app.photoPaths.get(i);
            // Each image is decoded at about 256×256 to save memory, then turned upright using its
            // EXIF rotation.
            Bitmap bitmap = ImageUtils.decodeSampledFile(path, 256, 256, null);
            int orientation = ImageUtils.readExifRotation(path);
            if (orientation > 0)
            {
                bitmap = ImageUtils.rotateBitmap(orientation, bitmap);
            }
            loader.this$0.bitmapList.add(bitmap);
        }
        // Message 1 tells the handler to refresh the photo adapter.
        Message msg = new Message();
        msg.what = 1;
        loader.this$0.bitmapHandler.sendMessage(msg);
    }
}
