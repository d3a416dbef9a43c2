/*
 * Pages through app.previewImages one image at a time, starting at the "currIndex" extra.
 * ChatPreviewTouchListener keeps the touch points in downX to upY and calls navigate. navigate
 * moves currentIndex within bounds, and showImage draws the image with its position label. The
 * back button closes with the preview exit animation.
 */
package com.veldalin.clock.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldalin.clock.base.BaseActivity;

/**
 * Full-screen preview of the images in MyApplication.previewImages, starting at "currIndex".
 * Swipes page through them and a tap shows or hides the bars (ChatPreviewTouchListener).
 */
public class ChatPreviewActivity extends BaseActivity implements View.OnClickListener {

	float downX;
	float downY;
	float upX;
	float upY;
	View topBar;
	View bottomBar;
	private ImageView imageView;
	private TextView indexText;
	private int currentIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_preview);
		topBar = findViewById(R.id.chat_preview_top);
		bottomBar = findViewById(R.id.chat_preview_bottom);
		indexText = (TextView) findViewById(R.id.chat_preview_index);
		imageView = (ImageView) findViewById(R.id.preview_imgview);
		imageView.setOnTouchListener(new ChatPreviewTouchListener(this));
		findViewById(R.id.leftButton).setOnClickListener(this);
		currentIndex = getIntent().getIntExtra("currIndex", 0);
		showImage();
	}

	/** 1 goes to the previous image, 2 to the next; nothing happens past either end. */
	void navigate(int direction) {
		// Any direction other than 1 moves forward.
		int index = direction == 1 ? currentIndex - 1 : currentIndex + 1;
		if (index >= 0 && index < app.previewImages.size()) {
			currentIndex = index;
			showImage();
		}
	}

	private void showImage() {
		// An index past the list, such as a too-large extra, shows nothing and leaves the label
		// unset.
		if (currentIndex < app.previewImages.size()) {
			// The label is 1-based: index 0 of 5 images reads "1/5".
			indexText.setText((currentIndex + 1) + "/" + app.previewImages.size());
			ImageLoader.getInstance().displayImage(app.previewImages.get(currentIndex), imageView, displayOptions);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.leftButton) {
			finish();
			playImagePreviewExitAnimation();
		}
	}
}
