/*
 * Handles a tap on a photo grid cell. A cell tagged "takePhoto" sends message 1 to the adapter's
 * handler. Any other cell toggles its selection, adding or removing its path in the
 * application-wide selectedImagePaths list. It then reports the new list size through the
 * adapter's OnCountChangedListener, and selection is capped at the adapter's maxCount.
 */
package com.veldalin.clock.adapter;

import android.os.Message;
import android.view.View;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.bean.ImageItem;

class GridItemClickListener implements View.OnClickListener {
	final ImageGridAdapter adapter;

	private final ImageGridAdapter.GridViewHolder holder;
	private final int position;
	private final ImageItem item;

	GridItemClickListener(ImageGridAdapter adapter, ImageGridAdapter.GridViewHolder holder, int position, ImageItem item) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// getView replaces the path tag with "takePhoto" for the camera cell, so this tag is what
		// marks that cell.
		if("takePhoto".equals(holder.imageView.getTag())){
			Message.obtain(adapter.handler,1).sendToTarget();	
		}else{
			// The path comes from the adapter's list at this cell's position, the same item
			// getView passed in.
			String path = adapter.items.get(position).imagePath;
			// Below the cap, both selecting and deselecting are allowed.
			if (adapter.app.selectedImagePaths.size() < adapter.maxCount) {
				item.isSelected = !item.isSelected;
				if (item.isSelected) {
					holder.checkIcon.setImageResource(R.drawable.icon_data_select);
					if (adapter.app.selectedImagePaths.size() < adapter.maxCount) {
						adapter.app.selectedImagePaths.add(path);//tianjia
					}
					if (adapter.listener!=null) {
						adapter.listener.onCountChanged(adapter.app.selectedImagePaths.size());
					}
				}else if (!item.isSelected) {
					holder.checkIcon.setImageResource(-1);
					holder.label.setBackgroundColor(0x00000000);
					if (adapter.app.selectedImagePaths.contains(path)) {
						adapter.app.selectedImagePaths.remove(path);//jianshao
					}
					if (adapter.listener!=null) {
						adapter.listener.onCountChanged(adapter.app.selectedImagePaths.size());
					}
				}
			}else if (adapter.app.selectedImagePaths.size() >= adapter.maxCount) {
				if (item.isSelected) {
					item.isSelected = !item.isSelected;
					holder.checkIcon.setImageResource(-1);
					if (adapter.app.selectedImagePaths.contains(path)) {
						adapter.app.selectedImagePaths.remove(path);//jianshao
					}
					if (adapter.listener!=null) {
						adapter.listener.onCountChanged(adapter.app.selectedImagePaths.size());
					}
				}else {
					Message.obtain(adapter.handler,0).sendToTarget();	                          
				}
			}
		}
	}
}
