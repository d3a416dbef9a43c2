/*
 * Grid for picking images. With no "imagelist" extra, onCreate builds a camera tile followed by
 * every bucket's images from ActivityManager2; with one, it shows only that album. Each item's
 * selected flag is copied from app.selectedImagePaths. ImageGridAdapter reports count changes
 * through ImageDeleteCallback to handleImageDeleteSignal. The activity registers as a finish
 * listener, so notifyFinished closes every open picker screen; onDestroy unregisters it.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.veldalin.clock.adapter.ImageGridAdapter;
import com.veldalin.clock.base.BaseGestureActivity;
import com.veldalin.clock.bean.ImageBucket;
import com.veldalin.clock.bean.ImageItem;
import com.veldalin.clock.utils.ActivityManager2;

import java.util.ArrayList;
import java.util.List;

/**
 * Image picker grid. Opened by a screen it shows the camera tile and every image of the device,
 * with the album list on the right button; opened from an album it shows that album's images.
 * The picked paths go to MyApplication.selectedImagePaths, and done tells the waiting screens
 * through ActivityManager2.
 */
public class ChatImageGridActivity extends BaseGestureActivity implements View.OnClickListener,
		ActivityManager2.ActivityFinishListener {

	private GridView gridView;
	private TextView doneText;
	List<ImageItem> imageList;
	ImageGridAdapter imageAdapter;
	/** Where the camera writes its photo; set by ImageGridHandler before the camera starts. */
	String photoPath;
	/**
	 * Passed to the adapter; ImageGridHandler also sets photoPath before the camera starts.
	 */
	private Handler handler = new ImageGridHandler(this);

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_activity_image_grid);
		imageList = (List<ImageItem>) getIntent().getSerializableExtra("imagelist");
		boolean fromAlbum = imageList != null;
		if (!fromAlbum) {
			imageList = new ArrayList<ImageItem>();
			ImageItem camera = new ImageItem();
			// The "takePhoto" path marks the first tile as the camera entry rather than a file.
			camera.imagePath = "takePhoto";
			imageList.add(camera);
			ActivityManager2 imageManager = ActivityManager2.getInstance();
			// init runs before getBucketList, so the buckets are read with the application
			// context.
			imageManager.init(getApplicationContext());
			for (ImageBucket bucket : imageManager.getBucketList()) {
				imageList.addAll(bucket.imageList);
			}
		}
		for (ImageItem item : imageList) {
			// Selection marks come from the shared path set, so picks made on another picker
			// screen show here too.
			item.isSelected = app.selectedImagePaths.contains(item.imagePath);
		}
		initViews(fromAlbum);
		ActivityManager2.getInstance().addFinishListener(this);
	}

	private void initViews(boolean fromAlbum) {
		TextView title = (TextView) findViewById(R.id.TextTitle);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.chat_photo_pick);
		ImageView leftImage = (ImageView) findViewById(R.id.leftButtonImg);
		leftImage.setVisibility(View.VISIBLE);
		leftImage.setBackgroundResource(R.drawable.selector_topbar_back);
		findViewById(R.id.leftButton).setOnClickListener(this);
		View albumButton = findViewById(R.id.rightButton);
		albumButton.setVisibility(fromAlbum ? View.GONE : View.VISIBLE);
		albumButton.setOnClickListener(this);
		doneText = (TextView) findViewById(R.id.image_grid_done);
		doneText.setOnClickListener(this);
		// Labels the done button from picks already made, before the grid exists.
		handleImageDeleteSignal(app.selectedImagePaths.size());

		gridView = (GridView) findViewById(R.id.gridview);
		imageAdapter = new ImageGridAdapter(this, imageList, handler);
		imageAdapter.setOnCountChangedListener(new ImageDeleteCallback(this));
		gridView.setAdapter(imageAdapter);
		gridView.setOnItemClickListener(new ImageGridItemClickListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManager2.getInstance().removeFinishListener(this);
	}

	/** The selection count changed: the done button shows it. */
	void handleImageDeleteSignal(int count) {
		String done = getResources().getString(R.string.done);
		// Zero shows the bare done text; three picks give the done text followed by "(3)".
		doneText.setText(count > 0 ? done + "(" + count + ")" : done);
	}

	@Override
	public void onFinishRequested() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			playFinishAnimation();
			break;
		case R.id.rightButton:
			startActivity(new Intent(this, ChatPicBucketActivity.class));
			playStartAnimation();
			break;
		case R.id.image_grid_done:
			// With picks, notifyFinished closes every registered picker, this one included. With
			// none, only this screen closes.
			if (app.selectedImagePaths.size() > 0) {
				ActivityManager2.getInstance().notifyFinished();
			} else {
				finish();
				playFinishAnimation();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 9: the camera wrote photoPath; the photo counts as picked.
		if (requestCode == 9 && resultCode == RESULT_OK && photoPath != null) {
			app.selectedImagePaths.add(photoPath);
			// Closing the pickers hands the new path, through the shared set, to the screen that
			// opened them.
			ActivityManager2.getInstance().notifyFinished();
		}
	}
}
