/*
 * Image-loading callbacks for the detail screen's single photo. While loading, on failure or
 * cancel a background placeholder shows; on success the photo is sized against a stored width and
 * height limit and placed in either the scaled layout or the large view.
 */
package com.veldalin.clock.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.veldalin.clock.utils.PreferenceHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PhotoLoadingListener implements ImageLoadingListener {

    final OnedayDetailActivity activity;

    PhotoLoadingListener(OnedayDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        activity.imageOneBgView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        activity.imageOneBgView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap is handled like a failure, keeping the placeholder.
        if (loadedImage == null) {
            activity.imageOneBgView.setVisibility(View.VISIBLE);
            return;
        }
        activity.imageOneBgView.setVisibility(View.GONE);
        int _width = loadedImage.getWidth();
        int _height = loadedImage.getHeight();
        // Width and height limits come from preferences, with 688 and 918 used when nothing is
        // stored.
        int _fixedWidth = PreferenceHelper.getInt2("oneday_photo_width", 688);
        int _limitedHeight = PreferenceHelper.getInt2("oneday_photo_height", 918);
        // Multiplying before dividing keeps integer precision; e.g. a 1376x1000 image at width 688
        // gives 1000 * 688 / 1376 = 500.
        int _fixedHeight = _height * _fixedWidth / _width;
        // 500 is under 918, so that image is shown in the scaled layout at height 500; a 688x1000
        // image gives 1000 and goes to the large view instead.
        if (_fixedHeight < _limitedHeight) {// 没到最大高度，按照比例显示
            activity.imageOneLayout.setVisibility(View.VISIBLE);
            activity.imageOneBigView.setVisibility(View.GONE);
            LinearLayout.LayoutParams _params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, _fixedHeight);
            activity.imageOneView.setLayoutParams(_params);
            activity.imageOneView.setMaxWidth(_fixedWidth);
            activity.imageOneView.setMaxHeight(_limitedHeight);
            activity.imageOneView.setImageBitmap(loadedImage);
        } else {
            // Tall images skip the fixed-size layout and are shown whole in the large view.
            activity.imageOneLayout.setVisibility(View.GONE);
            activity.imageOneBigView.setVisibility(View.VISIBLE);
            activity.imageOneBigView.setImageBitmap(loadedImage);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        activity.imageOneBgView.setVisibility(View.VISIBLE);
    }
}
