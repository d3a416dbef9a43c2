/*
 * Pages through the shared app.chatPics list while giving the ViewPager a window of at most three
 * entries, held in pictures. currentIndex is the picture's index in chatPics, and currentPosition
 * is its slot in the window. onCreate builds the first window around the index stored for
 * "currUrl" in app.unreadCounts. When there are more than three images, each one-page swipe moves
 * currentIndex by one and rebuilds the window. The adapter then recreates every page, and the
 * pager jumps back to the new slot. Each page loads its image from the local file or through
 * ImageLoader, depending on which fields of the ChatPicBean are filled.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.veldalin.clock.R;
import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.ChatPicBean;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.view.AlbumViewPager;
import com.veldalin.clock.view.MatrixImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 滑动多张聊天图片
 *
 */
public class ChatPictureBrowseActivity1 extends BaseActivity{

	private ProgressBar progressBar;
	private PictureAdapter adapter;
	private DisplayImageOptions displayOptions2;
	private AlbumViewPager viewPager;
	/**
	 * Holds only the most recently decoded local bitmap; onDestroy recycles that one.
	 */
	Bitmap bitmap = null;
	
	private List<ChatPicBean> pictures = new ArrayList<ChatPicBean>();//图片数据
	private int imageCount = 0;//图片数目
	private int currentIndex = 0;//当前页
	/**
	 * The slot of currentIndex inside the three-entry window: 0 at the start of the list, 2 at the
	 * end, 1 otherwise.
	 */
	private int currentPosition = 0;
	private String currentUrl = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_picture_browse_main);
		
		displayOptions2 = ClockHelper.buildDisplayOptions(true, true, 1);
		Intent intent = getIntent();
		if(intent.hasExtra("currUrl")) {
			currentUrl = intent.getStringExtra("currUrl");
		}
		
		// currUrl must be a key of unreadCounts, because the stored Integer is unboxed into an int
		// here.
		currentIndex = app.unreadCounts.get(currentUrl);
		imageCount = app.chatPics.size();
 		
		// With one or two images the window is the whole list, so the slot equals the index.
		if(imageCount == 1) {
			pictures.add(app.chatPics.get(0));
			currentPosition = currentIndex;
		} else if(imageCount == 2) {
			pictures.add(app.chatPics.get(0));
			pictures.add(app.chatPics.get(1));
			currentPosition = currentIndex;
		} else if(imageCount >= 3) {
			// At the last image the window ends there. For example, with 5 images and index 4, the
			// window holds images 2, 3 and 4, and the slot is 2.
			if(currentIndex == imageCount-1) {
				pictures.add(app.chatPics.get(currentIndex-2));
				pictures.add(app.chatPics.get(currentIndex-1));
				pictures.add(app.chatPics.get(currentIndex));
				currentPosition = 2;
			} else if(currentIndex == 0) {
				pictures.add(app.chatPics.get(currentIndex));
				pictures.add(app.chatPics.get(currentIndex+1));
				pictures.add(app.chatPics.get(currentIndex+2));
				currentPosition = 0;
			} else {
				pictures.add(app.chatPics.get(currentIndex-1));
				pictures.add(app.chatPics.get(currentIndex));
				pictures.add(app.chatPics.get(currentIndex+1));
				currentPosition = 1;
			}
		}

		initViews();
		viewPager.setCurrentItem(currentPosition);
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.pb);
		viewPager = (AlbumViewPager)findViewById(R.id.viewPager);
		adapter = new PictureAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());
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
	protected void onDestroy() {
		super.onDestroy();
		if (progressBar!=null&&progressBar.isShown()) {
			progressBar.setVisibility(View.GONE);
		}
		if(bitmap!=null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
	
	private class PageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			AppLogger.logDebug("test_log1", "Chat : ChatPictureBrowseActivity : onPageSelected : position = " + position + 
					", currPosition = " + currentPosition);
			// With exactly three images the window already covers the whole list, so no rebuild is
			// needed.
			if(imageCount > 3) {
				// Stepping forward one page. For example, with 5 images, index 2 and slot 1,
				// selecting page 2 makes the index 3. The window becomes images 2, 3 and 4, and
				// the slot is 1 again; the next step forward gives index 4 and slot 2.
				if(position == currentPosition+1) {
					currentIndex ++;
					if(currentIndex == imageCount-1) {
						pictures.clear();
						pictures.add(app.chatPics.get(currentIndex-2));
						pictures.add(app.chatPics.get(currentIndex-1));
						pictures.add(app.chatPics.get(currentIndex));
						currentPosition = 2;
					} else if(currentIndex == 0) {
						pictures.clear();
						pictures.add(app.chatPics.get(currentIndex));
						pictures.add(app.chatPics.get(currentIndex+1));
						pictures.add(app.chatPics.get(currentIndex+2));
						currentPosition = 0;
					} else {
						pictures.clear();
						pictures.add(app.chatPics.get(currentIndex-1));
						pictures.add(app.chatPics.get(currentIndex));
						pictures.add(app.chatPics.get(currentIndex+1));
						currentPosition = 1;
					}
				} else if(position == currentPosition-1) {
					currentIndex --;
					if(currentIndex == imageCount-1) {
						pictures.clear();
						pictures.add(app.chatPics.get(currentIndex-2));
						pictures.add(app.chatPics.get(currentIndex-1));
						pictures.add(app.chatPics.get(currentIndex));
						currentPosition = 2;
					} else if(currentIndex == 0) {
						pictures.clear();
						pictures.add(app.chatPics.get(currentIndex));
						pictures.add(app.chatPics.get(currentIndex+1));
						pictures.add(app.chatPics.get(currentIndex+2));
						currentPosition = 0;
					} else {
						pictures.clear();
						pictures.add(app.chatPics.get(currentIndex-1));
						pictures.add(app.chatPics.get(currentIndex));
						pictures.add(app.chatPics.get(currentIndex+1));
						currentPosition = 1;
					}
				}
				// Because getItemPosition returns POSITION_NONE, this drops every existing page
				// and instantiates them again from the new window.
				adapter.notifyDataSetChanged();
				// If this selects a page again, that page equals currentPosition, so neither
				// branch above runs and the window stays as it is.
				viewPager.setCurrentItem(currentPosition);
			}
		}
	}
	
	/**
	 * ViewPager的PagerAdapter
	 */
	class PictureAdapter extends PagerAdapter {
		/**
		 * Used to inflate pages and show toasts from within the adapter.
		 */
		final ChatPictureBrowseActivity1 activity = ChatPictureBrowseActivity1.this;
		
		/**
		 * Overwritten by each instantiateItem call, so it refers to the page created most
		 * recently.
		 */
		MatrixImageView imageView;
		
		private PictureAdapter() {
		}
		
		@Override
		public int getCount() {
			return pictures == null ? 0 : pictures.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public int getItemPosition(Object object) {
			// Reporting every page as changed is what lets notifyDataSetChanged rebuild the pages
			// after the window shifts.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = null;
			// When the window is empty, null is returned and no page is added.
			if (position >= 0 && pictures != null && pictures.size() != 0) {
				v = LayoutInflater.from(activity).inflate(R.layout.chat_picture_browse_item, null);
				try {
					imageView = (MatrixImageView)v.findViewById(R.id.chat_picture_item_imgview);

					ChatPicBean bean = pictures.get(position);
					String url = bean.getUrl();
					String surl = bean.getSurl();
					String localPath = bean.getLocalpath();
					// Source order: the local file comes first. With no local path the full url is
					// tried, then the thumbnail surl; if all are blank the page stays empty.
					if(ClockHelper.isBlank(localPath)) {
						if(!ClockHelper.isBlank(url)) {
							ImageLoader.getInstance().loadImage(url, displayOptions2, new ImageLoadingListener2(this));
							AppLogger.logDebug("test_log1", "Chat : ChatPictureBrowseActivity : instantiateItem : url : 11 ");
						} else {
							if(!ClockHelper.isBlank(surl)) {
								ImageLoader.getInstance().loadImage(surl, displayOptions2, new ChatPictureLoadListener(this));
								AppLogger.logDebug("test_log1", "Chat : ChatPictureBrowseActivity : instantiateItem : surl : 22 ");
							}
						}
					} else {
						try {
							Bitmap localBp = BitmapFactory.decodeStream(new FileInputStream(localPath));
							// A file that exists but cannot be decoded falls back to the url, then
							// the surl, each with its own listener.
							if(localBp == null) {
								if(!ClockHelper.isBlank(url)) {
									ImageLoader.getInstance().loadImage(url, displayOptions2, new ChatPictureRetryLoadListener(this));
									AppLogger.logDebug("test_log1", "Chat : ChatPictureBrowseActivity : instantiateItem : url : 44 ");
								} else if(!ClockHelper.isBlank(surl)) {
									ImageLoader.getInstance().loadImage(surl, displayOptions2, new ChatPictureDisplayLoadListener(this));
									AppLogger.logDebug("test_log1", "Chat : ChatPictureBrowseActivity : instantiateItem : surl : 55 ");
								}
							} else {
								bitmap = localBp;
								imageView.setImageBitmap(bitmap);
								AppLogger.logDebug("test_log1", "Chat : ChatPictureBrowseActivity : instantiateItem : localPath : 33 ");
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							Toast.makeText(activity, getResources().getString(R.string.not_found_picture), Toast.LENGTH_LONG).show();
						} catch(OutOfMemoryError e) {
							e.printStackTrace();
							System.gc();
						}
					}
					// If an error is caught before this line, v is returned without being added to
					// the container.
					container.addView(v);
					
					// The tap and long-press listeners receive the adapter, not the view, so they
					// can reach the activity through it.
					imageView.setOnTapListener(new ChatPictureTapListener(this));
					imageView.setOnLongPressListener(new ChatPictureLongPressListener(this));
				} catch(OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return v;
		}
		
	}
	
}
