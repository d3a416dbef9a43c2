/*
 * Shows a strip of thumbnails for a list of CircleFile items, loading each file's small-image URL
 * and marking one position as selected with a highlight background. The selected position is set
 * from outside through setSelectedPosition, which does not refresh the views by itself.
 */
package com.veldalin.clock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.bean.CircleFile;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CircleFileAdapter extends BaseAdapter {
	/**
	 * Starts at 0, so the first thumbnail is highlighted until another position is chosen.
	 */
	private int	selectedPosition = 0;
	private Context context;
	private FileViewHolder viewHolder;
	private DisplayImageOptions options;
	private List<CircleFile> files;

	static class FileViewHolder {
        ImageView icon;
        ImageView selectedIcon;
    }

	public CircleFileAdapter(Context context, List<CircleFile> files, DisplayImageOptions options) {
		this.context = context;
		this.files = files;
		this.options = options;
	}

	@Override
	public int getCount() {
		return files != null ? files.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		CircleFile item = null;
		// Out-of-range positions clamp to the last file; negative positions or an empty or null
		// list give null.
		if (position >= 0 && files != null && files.size() != 0) {
			if (position >= files.size()) {
				item = files.get(files.size() - 1);
			} else {
				item = files.get(position);
			}
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position < 0 ? 0 : position;
	}

	/**
	 * Callers must follow this with notifyDataSetChanged for the highlight to move, as
	 * FileSelectListener does.
	 */
	public void setSelectedPosition(int pos){
		selectedPosition = pos;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new FileViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.horizontal_list_item, null);
			viewHolder.selectedIcon = (ImageView) convertView.findViewById(R.id.img_list_item_selected);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.img_list_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FileViewHolder) convertView.getTag();
		}
		CircleFile file = files.get(position);
		if (file != null) {
			ImageLoader.getInstance().displayImage(file.getSurl(), viewHolder.icon, options);
		}
		// The background is cleared for every other position because a recycled view may still
		// carry the highlight from an earlier row.
		if(selectedPosition == position){
			viewHolder.selectedIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.oneday_image_selected_bg));
        } else {
        	viewHolder.selectedIcon.setBackgroundDrawable(null);
        }
		return convertView;
	}

}
