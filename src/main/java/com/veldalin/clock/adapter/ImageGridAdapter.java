/*
 * Adapter for a photo picker grid. Each cell shows either a camera button, for items whose path
 * contains "takePhoto", or a thumbnail loaded through ImageCache and set by a GridImageCallback.
 * Selected items also get a check mark. Clicks go to a GridItemClickListener, which edits the
 * selection list held by MyApplication using this adapter's maxCount, handler and listener. Failed
 * loads and limit messages reach the same handler.
 */
package com.veldalin.clock.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.ImageItem;
import com.veldalin.clock.manager.ImageCache;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
	private final String logTag = getClass().getSimpleName();
	private Context context;

	List<ImageItem> items;
	Handler handler;
	MyApplication app;

	/**
	 * Upper bound on how many images can be selected; the constructor lowers it by the images the
	 * application already holds.
	 */
	int maxCount = 9;

	private ImageCache imageHelper;
	ImageCache.ImageCallback callback = new GridImageCallback(this);

	public interface OnCountChangedListener {
		void onCountChanged(int count);
	}
	/**
	 * Optional; while it is null, count changes are not reported.
	 */
	OnCountChangedListener listener = null;
	public void setOnCountChangedListener(OnCountChangedListener listener) {
		this.listener = listener;
	}

	public ImageGridAdapter(Context context, List<ImageItem> items,Handler handler) {
		this.context = context;
		this.items = items;
		imageHelper = new ImageCache();
		this.handler = handler;
		app = MyApplication.getInstance();
		// Example: in append mode with 3 existing images, maxCount becomes 8 - 3 = 5; otherwise,
		// with 3 entries in existingImages, it becomes 9 - 3 = 6.
		if (app.appendMode == true) {
			maxCount = 8 - app.getExistingImageCount();
		}else{
			maxCount = maxCount - app.existingImages.size();
		}
	}

	@Override
	public int getCount() {
		return items!=null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder holder;
		if (convertView == null) {
			holder = new GridViewHolder();
			convertView = View.inflate(context, R.layout.chat_item_image_grid, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.chat_item_image_grid_image);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.isselected);
			holder.label = (TextView) convertView.findViewById(R.id.item_image_grid_text);
			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder)convertView.getTag();
		}

		ImageItem item = items.get(position);
		// The real path is stored first so GridImageCallback can match loads. The camera cell
		// overwrites it with "takePhoto", which GridItemClickListener checks.
		holder.imageView.setTag(item.imagePath);
		if(item.imagePath.contains("takePhoto")){
			holder.imageView.setImageResource(R.drawable.btn_camera);
			holder.imageView.setTag("takePhoto");
		}else{
			imageHelper.display(holder.imageView, item.thumbnailPath, item.imagePath, callback, position);
		}
		if (item.isSelected) {
			holder.checkIcon.setImageResource(R.drawable.icon_data_select);
		}else {
			holder.checkIcon.setImageResource(-1);
			holder.label.setBackgroundColor(0x00000000);
		}

		// A new listener is set on every bind so it holds this position, item and holder rather
		// than those of the view's earlier use.
		holder.imageView.setOnClickListener(new GridItemClickListener(this, holder, position, item));

		return convertView;
	}

	static class GridViewHolder {
		ImageView imageView;
		ImageView checkIcon;
		TextView label;
	}

}
