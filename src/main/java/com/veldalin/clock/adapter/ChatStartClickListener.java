/*
 * For type "0" rows, a tap starts a FollowCircleTask for the Circle. It first checks that the
 * row's user is not the signed-in user and that the network is up. Other types ignore clicks.
 */
package com.veldalin.clock.adapter;

import android.view.View;

import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.task.FollowCircleTask;
import com.veldalin.clock.utils.NetworkUtils;

class ChatStartClickListener implements View.OnClickListener {

	final OnedayMessageAdapter adapter;

	OnedayMessageAdapter.ViewHolder holder;

	Circle circle;

	private final String type;

	private final String userId;

	ChatStartClickListener(OnedayMessageAdapter onedayMessageAdapter,
			Circle circle, String type, String userId) {

		this.adapter = onedayMessageAdapter;
		this.type = type;
		this.userId = userId;
		this.holder = adapter.holder;
		this.circle = circle;

	}

	public void onClick(View v) {
		// 关注
		if ("0".equals(type)) {
		    String myUserId = adapter.app.getUserId();
		    // Comparing against the app's own user id stops the task from being started for the
		    // user's own row.
		    if (!myUserId.equals(userId)) {
		        if (NetworkUtils.checkNetworkWithToast(adapter.context)) {
		            // Only the holder is recorded as playing here; the adapter's playing circle is
		            // left unchanged.
		            adapter.setPlayingHolder(holder);
		            new FollowCircleTask(adapter.context, circle,
		                adapter.callback).execute();
		        }
		    }
		}
	}

}
