/*
 * Full-screen picture pager with three adapters: one over the album paths held in MyApplication,
 * one over chat pictures and one over preview paths. Each adapter inflates a page, finds its
 * MatrixImageView, loads the picture into it and wires its tap and long-press listeners, and taps
 * end at this pager's OnTapListener. Album and preview pages report their matrix state back to
 * this pager, whose swiping callbacks stop it from intercepting drags while locked. setContext
 * must be called before any page is built, since the constructor does not store the context the
 * inflater uses.
 */
package com.veldalin.clock.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.ChatPicBean;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.ImageFileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

public class AlbumViewPager extends ViewPager implements MatrixImageView.OnMatrixStateListener{

	Context context;
	OnTapListener listener;
	/**
	 * Holds the image view of the page built last; every adapter overwrites it in instantiateItem,
	 * so it does not follow the page on screen.
	 */
	private MatrixImageView imageView;
	
	/**
	 * Shared by all three adapters and by the save listener when loading pictures.
	 */
	DisplayImageOptions displayOptions = ClockHelper.buildDisplayOptions(true, true, 1);

	public AlbumViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public interface OnTapListener{
		void onClick();
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	public void setOnTapListener(OnTapListener listener){
		this.listener = listener;
	}
	
	private boolean scrollLocked = false;

	/**
	 * Pager over album pictures: the pages list only gives the count, while the picture for each
	 * position is read from MyApplication's list3 at the same index.
	 */
	public class DeletablePagerAdapter extends PagerAdapter{
		final AlbumViewPager pager = AlbumViewPager.this;
		private List<View> pages;
		private Handler handler;
		
		public DeletablePagerAdapter(List<View> pages,Handler handler) {
			this.pages = pages;
			this.handler = handler;
		}
		
		@Override
		public int getCount() {
			return pages != null ? pages.size() : 0;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if(pages == null || pages.size() == 0)
				return;
			// Removes the page object that instantiateItem added to the container.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		
		/**
		 * Removes the entry from both lists at the same index so they stay aligned, then sends an
		 * empty message 0 to the handler given at construction.
		 */
		public void removeItem(int position){
			pages.remove(position);
			MyApplication.getInstance().list3.remove(position);
			handler.sendEmptyMessage(0);
		}
		
		/**
		 * POSITION_NONE makes ViewPager rebuild every page on notifyDataSetChanged, so a removal
		 * shows at once.
		 */
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			// A negative position or an empty pages list yields a null page.
			if(position >= 0 && pages != null && pages.size() != 0){
				final String imagePath = MyApplication.getInstance().list3.get(position);
				view = LayoutInflater.from(context).inflate(R.layout.oneday_preview_item, null);
				try{
					imageView = (MatrixImageView) view.findViewById(R.id.oneday_preview_item_imgview);
					ImageLoader.getInstance().displayImage(MyApplication.getInstance().list3.get(position), imageView, displayOptions);
					container.addView(view); 
					imageView.setMatrixStateListener(AlbumViewPager.this);
					// The tap listener gets this adapter; the long-press listener also gets the
					// picture path read above.
					imageView.setOnTapListener(new DeleteTapListener(this));
					imageView.setOnSaveListener(new ImageSaveListener(this,imagePath));
				}catch(OutOfMemoryError e){
					e.printStackTrace();
					System.gc();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			return view;
		}
	}
	
	/**
	 * Pager over chat pictures: the pages list gives the count and MyApplication's chatPics gives
	 * the picture at each position.
	 */
	public class PhotoPagerAdapter extends PagerAdapter{
		private List<View> pages;
		
		public PhotoPagerAdapter(List<View> pages) {
			this.pages = pages;
		}
		
		@Override
		public int getCount() {
			return pages != null ? pages.size() : 0;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if(pages == null || pages.size() == 0)
				return;
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			if(position < 0 || pages == null || pages.size() == 0){
				return null;
			}
			
			view = LayoutInflater.from(context).inflate(R.layout.chat_picture_browse_item, null);
			try{
				imageView = (MatrixImageView) view.findViewById(R.id.chat_picture_item_imgview);
				final ChatPicBean chatPicBean = MyApplication.getInstance().chatPics.get(position);
				String url = chatPicBean.getUrl();
				String surl = chatPicBean.getSurl();
				String localPath = chatPicBean.getLocalpath();
				// Source order: a local file is decoded directly; without one the full url is
				// loaded, else the small url; with none of them the page stays empty.
				if(ClockHelper.isBlank(localPath)){
					if(!ClockHelper.isBlank(url)){
						AppLogger.logDebug("test_log1", "Chat : ChatPictureBrowseActivity : instantiateItem : url : 11 ");
						ImageLoader.getInstance().displayImage(url, imageView, displayOptions);
					}else if(!ClockHelper.isBlank(surl) ){
						AppLogger.logDebug("test_log1", "Chat : ChatPictureBrowseActivity : instantiateItem : surl : 22 ");
						ImageLoader.getInstance().displayImage(surl, imageView, displayOptions);
					}
				}else{
					try {
						Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(localPath)); 
						imageView.setImageBitmap(bitmap);
						AppLogger.logDebug("test_log1", "Chat : ChatPictureBrowseActivity : instantiateItem : localPath : 33 ");
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						// A missing local file shows a not-found toast, and the page is still
						// added without a picture.
						Toast.makeText(context, getResources().getString(R.string.not_found_picture), Toast.LENGTH_LONG).show();
					}catch(OutOfMemoryError e){
						e.printStackTrace();
						System.gc();
					}
				}
				container.addView(view); 
				imageView.setOnTapListener(new PhotoTapListener(this));
				// The long-press save follows the same source order; see PhotoSaveListener.
				imageView.setOnSaveListener(new PhotoSaveListener(this,chatPicBean));
			}catch(OutOfMemoryError e){
				e.printStackTrace();
				System.gc();
			}catch(Exception e){
				e.printStackTrace();
			}
			return view;
		}
	}
	
	/**
	 * Pager over preview pictures, where captions holds the image path for each position and pages
	 * only gives the count.
	 */
	public class PreviewPagerAdapter extends PagerAdapter{
		private List<View> pages;
		private List<String> captions;
		
		public PreviewPagerAdapter(List<View> pages,List<String> captions) {
			this.pages = pages;
			this.captions = captions;
		}
		
		@Override
		public int getCount() {
			return pages != null ? pages.size() : 0;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if(pages == null || pages.size() == 0)
				return;
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			if(position < 0 || pages == null || pages.size() == 0)
				return null;
			
			String imagePath = captions.get(position);
			view = LayoutInflater.from(context).inflate(R.layout.oneday_preview_item, null);
			try{
				imageView = (MatrixImageView) view.findViewById(R.id.oneday_preview_item_imgview);
				// Paths containing "wakeycache" are decoded synchronously by ImageFileUtils and
				// every other path goes through ImageLoader; a null or recycled bitmap leaves the
				// page blank.
				if(imagePath.contains("wakeycache")) {
					Bitmap bitmap = ImageFileUtils.loadCachedBitmap(imagePath);
					if(bitmap != null && !bitmap.isRecycled())
						imageView.setImageBitmap(bitmap);
				} else
					ImageLoader.getInstance().displayImage(imagePath, imageView, displayOptions);
				container.addView(view); 
				// Preview pages report their matrix state back to this pager, which can then lock
				// page turning.
				imageView.setMatrixStateListener(AlbumViewPager.this);
				imageView.setOnTapListener(new PreviewTapListener(this));
			}catch(OutOfMemoryError e){
				e.printStackTrace();
				System.gc();
			}catch(Exception e){
				e.printStackTrace();
			}
			return view;
		}
	}
	
	/**
	 * A tap on a chat picture goes to the pager's tap listener.
	 */
	class PhotoTapListener implements MatrixImageView.TapListener {
		PhotoTapListener(PhotoPagerAdapter adapter) {
		}

		@Override
		public void onClick() {
			if (listener != null) {
				listener.onClick();
			}
		}
	}

	/**
	 * A tap on a preview picture goes to the pager's tap listener.
	 */
	class PreviewTapListener implements MatrixImageView.TapListener {
		PreviewTapListener(PreviewPagerAdapter adapter) {
		}

		@Override
		public void onClick() {
			if (listener != null) {
				listener.onClick();
			}
		}
	}

	/**
	 * Long press on a chat picture offers a one-item menu that saves the picture (the local file
	 * if there is one, else the full or the small url) into the album.
	 */
	class PhotoSaveListener implements MatrixImageView.LongPressListener {
		private final String path;

		PhotoSaveListener(PhotoPagerAdapter adapter, ChatPicBean bean) {
			if (!ClockHelper.isBlank(bean.getLocalpath())) {
				path = "file://" + bean.getLocalpath();
			} else if (!ClockHelper.isBlank(bean.getUrl())) {
				path = bean.getUrl();
			} else {
				path = bean.getSurl();
			}
		}

		@Override
		public void onLongClick() {
			String[] items = new String[] { context.getResources().getString(R.string.oneday_image_save) };
			AlertDialog dialog = new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int which) {
					// The picture is loaded again from path; once it arrives it is written as a
					// JPEG named by the current time in milliseconds under wakeycache/img, and the
					// toast only appears when the bitmap is non-null and not recycled.
					ImageLoader.getInstance().loadImage(path, displayOptions, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							if (loadedImage != null && !loadedImage.isRecycled()) {
								ImageFileUtils.saveJpegToAlbum(context, loadedImage, "wakeycache/img",
										System.currentTimeMillis() + ".jpg");
								Toast.makeText(context, R.string.oneday_image_save_success, Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}).create();
			// Tapping outside dismisses the menu without saving.
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While locked the pager never takes the gesture, so drags reach the page's image view
		// instead of turning pages.
		return scrollLocked ? false : super.onInterceptTouchEvent(ev);
	}

	@Override
	public void disableSwiping() {
		scrollLocked = true;
	}

	@Override
	public void enableSwiping() {
		scrollLocked = false;
	}

	
}
