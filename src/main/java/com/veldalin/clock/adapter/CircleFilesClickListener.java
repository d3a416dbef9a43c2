/*
 * On a click, marks the circle as the owner's playing circle, refills the application's shared
 * imageUrls list with the files' full URLs, and sends message 2 to the owner's callback handler.
 */
package com.veldalin.clock.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.bean.CircleFile;

import java.util.List;

class CircleFilesClickListener implements OnClickListener {
	final OnedayMessageAdapter owner;
	private final List files;
	Circle circle;

	CircleFilesClickListener(OnedayMessageAdapter owner2, Circle circle, List files) {
		super();
		this.owner = owner2;
		this.files = files;
		this.circle = circle;
	}

	@Override
	public void onClick(View v) {
		owner.setPlayingCircle(circle);
		// Clearing first leaves only this circle's URLs, in list order.
		owner.app.imageUrls.clear();
		for(CircleFile cfile : (List<CircleFile>)files){
			owner.app.imageUrls.add(cfile.getUrl());
		}
		owner.callback.sendEmptyMessage(2);
	}
}
