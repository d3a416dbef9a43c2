/*
 * Grid of at most eight cells for picked image paths, plus an add-button cell after the last image
 * unless it is hidden. getView loads images by path with the universal image loader and puts the
 * add-album drawable in the cell whose position equals the path count. It shows the word view only
 * in that cell. getItem and getItemId return fixed values, so callers must work by position.
 */
package com.veldalin.clock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.utils.ClockHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OnedayImageGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private int selectedPosition = -1;
	private List<String> imagePaths = new ArrayList<String>();
	private boolean editable = false;
	private MyApplication app = MyApplication.getInstance();
	private boolean addButtonHidden = false;//加号按钮是否隐藏，默认显示
	DisplayImageOptions displayOptions = ClockHelper.buildDisplayOptions(true, true, 0);
	
	static class OnedayGridHolder {
		ImageView image;
	}

	public OnedayImageGridAdapter(Context context, List<String> imagePaths, boolean editable) {
		inflater = LayoutInflater.from(context);
		this.imagePaths = imagePaths;
		this.editable = editable;
	}

	public void update() {
	}

	public int getCount() {
		// Fewer than eight paths gives paths+1 cells, or just the paths when the add button is
		// hidden (3 paths gives 4 or 3). Eight or more always gives eight cells and no add cell.
		if (imagePaths.size() < 8) {
			// 隐藏最后一个加号按钮
			return addButtonHidden ? imagePaths.size() : imagePaths.size() + 1;
		}
		return 8;
	}

	/**
	 * Takes effect on the next getCount, so callers need notifyDataSetChanged for the grid to
	 * change.
	 */
	public void setAddButtonHidden(boolean addButtonHidden) {
		this.addButtonHidden = addButtonHidden;
	}
	
	
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Item设置
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		final int coord = position;
		OnedayGridHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.oneday_item_grida, parent, false);
			holder = new OnedayGridHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
			convertView.setTag(holder);
		} else {
			holder = (OnedayGridHolder) convertView.getTag();
		}
		// The add cell sits at index paths.size(); with eight or more paths that index is beyond
		// getCount, so the add cell never appears.
		if (coord == imagePaths.size()) {
			holder.image.setImageResource(R.drawable.btn_oneday_add_album);
		} else if (coord < 8) {
			if (coord < imagePaths.size()) {
				// Image cells are loaded with the loader's default options; the add cell sets its
				// drawable directly, replacing any image a recycled cell held.
				ImageLoader.getInstance().displayImage(imagePaths.get(position), holder.image);
			}
		}
		// The add button's word shows on that cell alone.
		convertView.findViewById(R.id.item_grida_word).setVisibility(coord == imagePaths.size() ? View.VISIBLE : View.GONE);

		return convertView;
	}

}
