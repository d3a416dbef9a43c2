/*
 * Rebuilds the image grid's bitmap list from the app's selected image paths, then sends message 1
 * to the editor's expressionHandler.
 */
package com.veldalin.clock.activity;

import android.graphics.Bitmap;
import android.os.Message;

import com.veldalin.clock.utils.ImageUtils;

// 将选中的图片路径解码为缩略图，完成后通知编辑页刷新
class ShareImageLoader implements Runnable{
    final LotteryShareOrderEditerActivity.ImageGridAdapter activity;

    ShareImageLoader(LotteryShareOrderEditerActivity.ImageGridAdapter lotteryShareOrderEditerActivity){
        activity = lotteryShareOrderEditerActivity;
    }

    @Override
    public void run() {
        // The list is cleared first so that index i of bitmaps matches index i of selectedImages.
        activity.editor.bitmaps.clear();
        for (int i = 0; i != activity.editor.app.selectedImages.size(); ++i) {
            String path = activity.editor.app.selectedImages.get(i);
            // Each image is decoded with 256 × 256 as the sampling target to keep the thumbnails
            // small.
            Bitmap bm = ImageUtils.decodeSampledFile(path, 256, 256, null);
            int degree = ImageUtils.readExifRotation(path);
            if (degree > 0) {// 提取其中的EXIF信息，得到压缩后的方向信息，从而获取旋转后的bitmap
                bm = ImageUtils.rotateBitmap(degree, bm);
            }
            activity.editor.bitmaps.add(bm);
        }

        Message msg = new Message();
        msg.what = 1;
        // Message 1 is sent only after every path has been decoded.
        activity.editor.expressionHandler.sendMessage(msg);
    }
}
