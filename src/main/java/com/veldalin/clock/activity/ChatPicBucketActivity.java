/*
 * Shows the phone's image folders in a grid, using the bucket list that ActivityManager2 builds
 * once it is initialised with the application context. Tapping a folder is handled by
 * ImageBucketClickListener. The activity registers with ActivityManager2 as a finish listener, so
 * it can be closed from elsewhere, and unregisters in onDestroy. Each time it resumes, it empties
 * the app-wide selectedImages list, so a selection always starts empty.
 */
package com.veldalin.clock.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.clock.R;
import com.veldalin.clock.adapter.ImageBucketAdapter;
import com.veldalin.clock.base.BaseGestureActivity;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.ImageBucket;
import com.veldalin.clock.utils.ActivityManager2;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 选择好友聊天图片文件夹（相册）
 *
 */
public class ChatPicBucketActivity extends BaseGestureActivity implements View.OnClickListener, ActivityManager2.ActivityFinishListener{

	private GridView gridView;
	private ImageBucketAdapter adapter; 
	List<ImageBucket> buckets; 
	private ActivityManager2 imageManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_activity_image_bucket);
		imageManager = ActivityManager2.getInstance();
		// init must run before getBucketList, since the buckets are read from the manager's loaded
		// state.
		imageManager.init(getApplicationContext());
		buckets = imageManager.getBucketList();
		initViews();
		// Paired with the removal in onDestroy so that the singleton does not keep a reference to
		// a destroyed activity.
		ActivityManager2.getInstance().addFinishListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, including coming back from a folder, so earlier
		// picks are dropped.
		MyApplication.getInstance().selectedImages.clear();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onFinishRequested() {
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManager2.getInstance().removeFinishListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The top-bar back button closes the screen with the same exit animation used
			// elsewhere.
			case R.id.leftButton:
				finish();
				playFinishAnimation();
				break;
	
		}
	}

	private void initViews() {
		TextView title = (TextView)findViewById(R.id.TextTitle);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.chat_photo_list);
		ImageView leftImage = (ImageView)findViewById(R.id.leftButtonImg);
		leftImage.setVisibility(View.VISIBLE);
		leftImage.setBackgroundResource(R.drawable.selector_topbar_back);
		
		gridView = (GridView) findViewById(R.id.gridview);
		// The adapter shares the buckets list read in onCreate; the list is not reloaded later.
		adapter = new ImageBucketAdapter(ChatPicBucketActivity.this, buckets);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ImageBucketClickListener(this));
	}
}
