/*
 * Shows one chat picture full-screen. When the "url" extra is blank, it decodes the file at the
 * "localpath" extra. Otherwise it uses the ImageCache entry for url. If that entry is missing and
 * there is no network, it shows the cached "surl" image instead. If there is a network, a
 * BitmapLoadThread fetches the image and hands it to a BitmapLoadHandler bound to the ImageView,
 * while the progress bar is visible. Any touch closes the screen, and onDestroy recycles only the
 * bitmap decoded from a local file.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.veldalin.clock.R;
import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.manager.ImageCache;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * 聊天过程中的图片放大浏览
 *
 */
public class ChatPicBrowseActivity extends BaseActivity{

	ProgressBar progressBar;
	/**
	 * Set only by the local-file branch, so onDestroy never recycles a bitmap that ImageCache
	 * still holds.
	 */
	private Bitmap bitmap = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_picture_browser);
		progressBar = (ProgressBar)findViewById(R.id.pb);
		ImageView imgView = (ImageView) findViewById(R.id.img);

		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		if (ClockHelper.isBlank(url)) {
			String localPath = intent.getStringExtra("localpath");
			try {
				// decodeStream returns null for a file it cannot decode, and that null simply
				// leaves the view empty.
				bitmap = BitmapFactory.decodeStream(new FileInputStream(localPath));
				imgView.setImageBitmap(bitmap);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(activity, getResources().getString(R.string.not_found_picture), Toast.LENGTH_LONG).show();
			} catch(OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
			}
		} else {
			ImageCache cache = ImageCache.getInstance();
			// This local variable shadows the field, so a bitmap taken from the cache is not
			// recycled in onDestroy.
			Bitmap bitmap = cache.getBitmap(url);
			if(bitmap!=null) {
				imgView.setImageBitmap(bitmap);
			} else {
				String surl = intent.getStringExtra("surl");
				boolean hasNet = NetworkUtils.checkNetworkWithToast(appContext);
				if(!hasNet) {
					// The thumbnail may also be absent from the cache; the view then gets null and
					// shows nothing.
					imgView.setImageBitmap(cache.getBitmap(surl));
				} else {
					BitmapLoadHandler handler = new BitmapLoadHandler(ChatPicBrowseActivity.this, imgView);
					if(progressBar!=null)
						progressBar.setVisibility(View.VISIBLE);
					// The handler and the thread share the same cache and url, so the loaded image
					// can be shown in imgView from the handler.
					BitmapLoadThread thread = new BitmapLoadThread(ChatPicBrowseActivity.this, url, cache, handler);
					thread.start();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch event, including the first ACTION_DOWN, closes the screen with the exit
		// animation.
		finish();
		playFinishAnimation();
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides the spinner in case the screen closes while the background load is still running.
		if (progressBar!=null&&progressBar.isShown())
			progressBar.setVisibility(View.GONE);
		if(bitmap!=null&& !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
