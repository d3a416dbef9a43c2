/*
 * Runs the grid screen's actions on the handler's thread, keyed by msg.what. Code 0 shows a
 * photo-limit toast, code 1 starts the camera to capture into a new file, and code 2 removes a
 * picture from imageList and refreshes the grid. Code 1 stores the target path in
 * activity.photoPath before launching with request code 9.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.Toast;

import com.veldalin.clock.utils.FileUtils;

import java.io.File;

/**
 * Handler for image grid actions.
 */
class ImageGridHandler extends Handler {
    final ChatImageGridActivity activity;

    ImageGridHandler(ChatImageGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The toast names the active photo limit, 8 when appendMode is set and 9
                // otherwise.
                if (activity.app.appendMode) {
                    Toast.makeText(activity, R.string.chat_photo_count_8, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(activity, R.string.chat_photo_count_9, Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case 1:
                // The file goes in the chat directory and is named after the current time in
                // milliseconds, so a time of 12345 ms gives 12345.jpg.
                activity.photoPath = FileUtils.chatDir() + File.separator;
                String photoName = System.currentTimeMillis() + ".jpg";
                activity.photoPath = activity.photoPath + photoName;
                File photo = new File(activity.photoPath);
                // Any file already at that path is deleted, so the camera writes a fresh one.
                if (photo.exists()) {
                    photo.delete();
                }
                Uri imageUri = Uri.fromFile(photo);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                activity.startActivityForResult(intent, 9);
                break;
            case 2:
                int index = msg.arg1;
                // An index at or past the end of imageList is ignored, but the adapter is still
                // refreshed.
                if (index < activity.imageList.size()) {
                    activity.imageList.remove(index);
                }
                activity.imageAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
