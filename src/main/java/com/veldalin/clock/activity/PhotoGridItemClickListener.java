/*
 * Handles taps on the photo thumbnail grid: it marks the tapped cell as selected, loads that photo
 * into the large image view and stores its index for the preview screen.
 */
package com.veldalin.clock.activity;

import android.view.View;
import android.widget.AdapterView;

import com.veldalin.clock.adapter.CircleFileAdapter;
import com.veldalin.clock.bean.CircleFile;
import com.nostra13.universalimageloader.core.ImageLoader;

class PhotoGridItemClickListener implements AdapterView.OnItemClickListener {

    final OnedayDetailActivity activity;
    private final CircleFileAdapter adapter;

    PhotoGridItemClickListener(OnedayDetailActivity activity, CircleFileAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        adapter.setSelectedPosition(index);
        // Redraws the grid so the new selection is visible.
        adapter.notifyDataSetChanged();
        // 点击缩略图获取原图
        String fileUrl = ((CircleFile) adapter.getItem(index)).getUrl();
        ImageLoader.getInstance().displayImage(fileUrl, activity.imageView, activity.imageOptions);
        // pageIndex is what the preview listeners send as "currIndex", so the preview opens on
        // this photo.
        activity.pageIndex = index;
    }
}
