/*
 * List adapter for image buckets. Each row shows the bucket name, its count and a thumbnail of its
 * first image, loaded through an ImageCache. The image comes back via a BucketImageCallback, which
 * checks it against the row's tag. The path tag set in getView and the path checked by the
 * callback must agree; this is how recycled rows ignore bitmaps meant for a bucket they no longer
 * show.
 */
package com.veldalin.clock.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.bean.ImageBucket;
import com.veldalin.clock.manager.ImageCache;

import java.util.List;

public class ImageBucketAdapter extends BaseAdapter {
	/**
	 * Also used by BucketImageCallback for its log messages.
	 */
	final String logTag = getClass().getSimpleName();
	Activity activity;
	List<ImageBucket> buckets;
	/**
	 * One callback instance serves all rows and tells them apart only by the ImageView tag.
	 */
	ImageCache.ImageCallback callback = new BucketImageCallback(this);

	ImageCache imageHelper;
	public ImageBucketAdapter(Activity activity, List<ImageBucket> buckets) {
		this.activity = activity;
		this.buckets = buckets;
		imageHelper = new ImageCache();
	}
	@Override
	public int getCount() {
		return buckets!=null ? buckets.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// getItem always returns null here, so buckets must be read from the list by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BucketViewHolder holder;
		// Rows are recycled: a view and holder are built only when convertView is null, otherwise
		// the holder stored as the view's tag is reused.
		if(convertView == null) {
			holder = new BucketViewHolder();
			convertView = View.inflate(activity, R.layout.chat_item_image_bucket, null);
			holder.imageView =(ImageView) convertView.findViewById(R.id.image);
			holder.checkView = (ImageView)convertView.findViewById(R.id.isselected);
			holder.nameView = (TextView)convertView.findViewById(R.id.name);
			holder.countView = (TextView)convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		}else {
			holder = (BucketViewHolder)convertView.getTag();
		}
		ImageBucket bucket = buckets.get(position);
		holder.countView.setText(""+bucket.count);
		holder.nameView.setText(bucket.bucketName);
		// The selection mark is always hidden in this list.
		holder.checkView.setVisibility(View.GONE);
		// show the first image of the bucket
		if(!(bucket.imageList==null || bucket.imageList.size()<=0)) {
			String path = bucket.imageList.get(0).thumbnailPath;
			String imagePath = bucket.imageList.get(0).imagePath;
			// The tag is set before display so the callback can match the result. A bucket without
			// images gets a cleared bitmap instead of keeping the recycled row's old picture.
			holder.imageView.setTag(imagePath);		
			imageHelper.display(holder.imageView, path, imagePath, callback, position);
		}else {
			holder.imageView.setImageBitmap(null);
			Log.e(logTag, "no images in bucket "+bucket.bucketName);
		}

		return convertView;
	}

	class BucketViewHolder {
		private ImageView imageView;
		private ImageView checkView;
		private TextView nameView, countView;
	}
}
