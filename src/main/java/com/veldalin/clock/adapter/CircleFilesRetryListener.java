/*
 * A click makes this circle the owner's playing circle, rebuilds the application's imageUrls from
 * the files' full URLs, and sends message 2 to the owner's callback handler.
 */
package com.veldalin.clock.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.bean.CircleFile;

import java.util.List;

class CircleFilesRetryListener implements OnClickListener {
	final OnedayMessageAdapter owner;
	private final List files;
	Circle circle;

	CircleFilesRetryListener(OnedayMessageAdapter owner, Circle circle, List files) {
		super();
		this.owner = owner;
		this.files = files;
		this.circle = circle;
	}

	@Override
	public void onClick(View v) {
		owner.setPlayingCircle(circle);
		// The list is cleared first, so afterwards it holds exactly these files' URLs, in order.
		owner.app.imageUrls.clear();
		for(CircleFile cfile : (List<CircleFile>)files){
			owner.app.imageUrls.add(cfile.getUrl());
		}
		owner.callback.sendEmptyMessage(2);
	}
}
