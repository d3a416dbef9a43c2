/*
 * When clicked, sets the circle as the owner's playing circle, replaces the shared imageUrls list
 * with each file's full URL, and notifies the owner's callback with message 2.
 */
package com.veldalin.clock.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.bean.CircleFile;

import java.util.List;

class CircleFilesRefreshListener implements OnClickListener {
	final OnedayMessageAdapter owner;
	private final List files;
	Circle circle;

	CircleFilesRefreshListener(OnedayMessageAdapter owner2, Circle circle, List files) {
		super();
		this.owner = owner2;
		this.files = files;
		this.circle = circle;
	}

	@Override
	public void onClick(View v) {
		owner.setPlayingCircle(circle);
		// Emptying the list first drops URLs left by any earlier circle.
		owner.app.imageUrls.clear();
		for(CircleFile cfile : (List<CircleFile>)files){
			owner.app.imageUrls.add(cfile.getUrl());
		}
		owner.callback.sendEmptyMessage(2);
	}
}
