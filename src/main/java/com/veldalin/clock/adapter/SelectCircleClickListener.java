/*
 * On click, stores this row's position in the adapter's pendingPosition before calling
 * showMenuDialog. The value is set by the time the dialog for this circle opens.
 */
package com.veldalin.clock.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.veldalin.clock.bean.Circle;

class SelectCircleClickListener implements OnClickListener  {

	final OnedayMessageAdapter host;
	private final Circle circle;
	private final int position;

	SelectCircleClickListener(OnedayMessageAdapter host, int position, Circle circle) {
		this.host = host;
		this.position = position;
		this.circle = circle;
	}

	@Override
	public void onClick(View v) {
		host.pendingPosition = position;
		host.showMenuDialog(circle);
	}

}
