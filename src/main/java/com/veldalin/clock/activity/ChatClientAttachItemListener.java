/*
 * Maps taps in the attachment grid to actions. Position 0 opens the image grid, 1 launches the
 * camera, 2 shows the alarm dialog, and any other position does nothing.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

class ChatClientAttachItemListener implements AdapterView.OnItemClickListener {
	final ChatClientActivity activity;

	ChatClientAttachItemListener(ChatClientActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			Intent picGrid = new Intent(activity,
					ChatImageGridActivity.class);
			// Request codes 3 and 1 come back in onActivityResult, which is how the picker result
			// is told apart from the camera result.
			activity.startActivityForResult(picGrid, 3);
			break;

		case 1:
			Intent photo = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT set, the camera writes its image to photoUri.
			photo.putExtra(MediaStore.EXTRA_OUTPUT, activity.photoUri);
			activity.startActivityForResult(photo, 1);
			break;

		case 2:
			activity.showAlarmDialog();
			break;

		default:
			break;
		}
	}
}
