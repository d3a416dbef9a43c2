package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.veldalin.clock.bean.CircleFile;
import com.veldalin.clock.utils.NetworkUtils;

import java.util.List;

/**
 * On message 0 with a network, rebuilds the person's album from msg.obj. At most the first 8 files
 * are used. Each url goes to onedayImages and each surl goes to albumUrls at the same index, and
 * the result is saved for taId.
 */
class WakeUpPersonCircleHandler extends Handler {

	final WakeUpPersonActivity activity;

	WakeUpPersonCircleHandler(WakeUpPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (NetworkUtils.checkNetworkWithToast(activity.activity)) {
				// Without a network, both lists keep their old contents and nothing is saved.
				activity.onedayImages.clear();
				activity.albumUrls.clear();
				// msg.obj must be a List of CircleFile; the cast is unchecked.
				List<CircleFile> files = (List<CircleFile>) msg.obj;
				// Both bounds are checked: 12 files give 8 entries, and 3 files give 3.
				for (int i = 0; i < files.size() && i < 8; i++) {
					CircleFile file = files.get(i);
					activity.onedayImages.add(file.getUrl());
					activity.albumUrls.add(file.getSurl());
				}
				// An empty result leaves the layout's visibility unchanged, but the empty list is
				// still saved below.
				if (activity.albumUrls.size() > 0) {
					activity.albumLayout.setVisibility(View.VISIBLE);
					activity.albumAdapter.notifyDataSetChanged();
				}
				activity.app.saveAlbumUrls(activity.taId,
						activity.albumUrls);
			}
			break;
		}
	}
}
