/*
 * Opens ChatImageGridActivity for the tapped bucket. The bucket at the clicked position in
 * activity.buckets supplies its imageList, which is passed as a Serializable extra named
 * imagelist, and the start animation runs after the launch.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.veldalin.clock.bean.ImageBucket;

import java.io.Serializable;

/**
 * Click listener for image bucket selection.
 */
class ImageBucketClickListener implements AdapterView.OnItemClickListener {
    final ChatPicBucketActivity activity;

    ImageBucketClickListener(ChatPicBucketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, ChatImageGridActivity.class);
        intent.putExtra("imagelist", (Serializable) ((ImageBucket) activity.buckets.get(position)).imageList);
        activity.startActivity(intent);
        activity.playStartAnimation();
    }
}
