/*
 * Browses every picture from one chat conversation in a swipeable pager, opening at the picture
 * whose url or local path equals the "currUrl" extra. onCreate reads the stored messages for the
 * "taid" and "tableName" extras and reverses their order. It parses each message body as JSON into
 * a ResChatBean and refills the app-wide chatPics list with one ChatPicBean per message.
 * setupViewPager then creates one page view per entry. Back or a tap closes the screen with the
 * preview exit animation.
 */
package com.veldalin.clock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.veldalin.clock.R;
import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.ChatPicBean;
import com.veldalin.clock.bean.MessageXmppBean;
import com.veldalin.clock.bean.ResChatBean;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.view.AlbumViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通过ViewPager来实现聊天消息的图片放大浏览
 * 
 */
public class ChatPictureBrowseActivity extends BaseActivity{

	private AlbumViewPager viewPager;
	private View itemView;
	private View pagerRoot;
	private int currentIndex = 0;//当前页
	private int imageCount = 0;//图片数目
	private String currentUrl = "";
	private String taId = "";
	private String tableName = "";
	private Gson gson = new Gson();
	private AlbumViewPager.PhotoPagerAdapter pagerAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		displayOptions = ClockHelper.buildDisplayOptions(true, true, 1);
		// chatPics is shared through the application object, so it is emptied first to keep
		// pictures from an earlier conversation out of the list.
		app.chatPics.clear();
		Intent intent = getIntent();
		if(intent.hasExtra("currUrl")) {
			currentUrl = intent.getStringExtra("currUrl");
		}
		if(intent.hasExtra("taid")) {
			taId = intent.getStringExtra("taid");
		}
		if(intent.hasExtra("tableName")) {
			tableName = intent.getStringExtra("tableName");
		} 
		
		int position = 0;
		List<MessageXmppBean> list = settings.queryMessages(taId, tableName, 3);
		// The list is reversed before positions are counted, so page indexes follow the reversed
		// order.
		Collections.reverse(list);
		for(MessageXmppBean msg : list) {
			ResChatBean my = gson.fromJson(msg.getMsg(), ResChatBean.class);
			String url = my.getUrl();
			String path = msg.getLocalpath();
			String surl = my.getSurl();
			ChatPicBean bean = new ChatPicBean();
			bean.setUrl(url);
			bean.setLocalpath(path);
			bean.setSurl(surl);
			app.chatPics.add(bean);
			// Messages without a remote url are matched by local path. Later matches overwrite
			// earlier ones: if entries 1 and 4 both match, currentIndex ends as 4.
			if(ClockHelper.isBlank(url)) {
				if(currentUrl.equals(path))
					currentIndex = position;
			} else {
				if(currentUrl.equals(url))
					currentIndex = position;
			}
 			position++;
		}
		imageCount = app.chatPics == null ? 0 : app.chatPics.size();
		
		// finish() does not stop onCreate, so the code below still runs and builds a pager with no
		// pages.
		if (imageCount <= 0) {
            finish();
			playImagePreviewExitAnimation();
		}
		
		// If no entry matched, currentIndex stays at its initial 0, so the pager opens on the
		// first picture.
		if (currentIndex < 0 || currentIndex >= imageCount) {
			currentIndex = 0;
		}
		
		AppLogger.logDebug("test_log1", "Chat : ChatPictureBrowseActivity : onCreate : currIndex = " + currentIndex + ", imageLen = " + imageCount);
		
		setupViewPager();
		
		// The result is reported as OK whether the screen is closed by back or by a tap.
		setResult(Activity.RESULT_OK);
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
	protected void onStop() {
		super.onStop();
		System.gc();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			playImagePreviewExitAnimation();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 初始化ViewPager
	 */
	public void setupViewPager() {
		LayoutInflater inflater = LayoutInflater.from(activity);
		
		ArrayList<View> items = new ArrayList<View>();
		// Inflates one item view per image up front; itemView ends up referring only to the last
		// one.
		for (int i = 0; i < imageCount; i++) {
			itemView = inflater.inflate(R.layout.oneday_preview_item, null);
			items.add(itemView);
		}
		
		pagerRoot = inflater.inflate(R.layout.oneday_preview, null);
		viewPager = (AlbumViewPager) pagerRoot.findViewById(R.id.viewPager);
		viewPager.setContext(this);
		// The inflated root becomes the content view only here, so no layout is set before
		// setupViewPager runs.
		setContentView(pagerRoot);
		
		// PhotoPagerAdapter is an inner class of AlbumViewPager, so it is created through the
		// viewPager instance.
		pagerAdapter = viewPager.new PhotoPagerAdapter(items);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnTapListener(new ViewerClickListener());
		// Must run after setAdapter, otherwise there are no pages to move to.
		viewPager.setCurrentItem(currentIndex);
	}
	
	/**
	 * 单击大图后的监听器
	 *
	 */
	class ViewerClickListener implements AlbumViewPager.OnTapListener {
		
		/**
		 * 单击事件
		 */
		@Override
		public void onClick() {
			finish();
			playImagePreviewExitAnimation();
		}
	}
	
}
