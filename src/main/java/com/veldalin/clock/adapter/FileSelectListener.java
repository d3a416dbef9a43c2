/*
 * Handles a tap in a circle's thumbnail strip: it stores the chosen index on the circle, moves the
 * CircleFileAdapter highlight, and loads the chosen file's full-size image into the row's main
 * image view.
 */
package com.veldalin.clock.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.bean.CircleFile;
import com.nostra13.universalimageloader.core.ImageLoader;

class FileSelectListener implements OnItemClickListener {
	final OnedayMessageAdapter owner;
	private final CircleFileAdapter adapter;
    OnedayMessageAdapter.ViewHolder holder;
	Circle circle;
   
	FileSelectListener(OnedayMessageAdapter owner, Circle circle, CircleFileAdapter adapter) {
		super();
		this.owner = owner;
		this.adapter = adapter;
		// Takes the owner's current holder at construction, so later taps update the row that was
		// being bound when this listener was created.
		this.holder = owner.holder;
		this.circle = circle;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		circle.setSelectedId(position);
        adapter.setSelectedPosition(position);
        // Refreshing redraws the strip so the highlight follows the new position.
        adapter.notifyDataSetChanged();
        final CircleFile file = (CircleFile) adapter.getItem(position);
        String url = file.getUrl();
        ImageLoader.getInstance().displayImage(url, holder.image, owner.imageOptions);
	}
}
