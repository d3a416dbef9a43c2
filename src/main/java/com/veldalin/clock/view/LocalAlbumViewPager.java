/*
 * Supplies the pages of a picture-preview pager from the paths in MyApplication.previewImages,
 * loading each one into a MatrixImageView through ImageLoader. Each page's image reports its zoom
 * state to this pager and its taps to a LocalAlbumClickAdapter. The pages list only supplies the
 * count; instantiateItem inflates every page anew.
 */
package com.veldalin.clock.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.base.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Pager previewing the pictures picked for a post (MyApplication.previewImages), with zoom and
 * delete; the tap listener, context and the swipe lock while a picture is zoomed are AlbumViewPager's.
 */
public class LocalAlbumViewPager extends AlbumViewPager {

	public LocalAlbumViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public class LocalPagerAdapter extends PagerAdapter {
		final LocalAlbumViewPager pager = LocalAlbumViewPager.this;
		private List<View> pages;
		private Handler handler;

		public LocalPagerAdapter(List<View> pages, Handler handler) {
			this.pages = pages;
			this.handler = handler;
		}

		@Override
		public int getCount() {
			// A null list counts as no pages.
			return pages != null ? pages.size() : 0;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * Removes the picture at position from the pages and from previewImages, which stay
		 * index-aligned, then sends message 0 so the screen updates its dots.
		 */
		public void setSelected(int position) {
			// Removing by index from both lists keeps page i paired with picture i; the pager
			// itself changes only after notifyDataSetChanged.
			pages.remove(position);
			MyApplication.getInstance().previewImages.remove(position);
			handler.sendEmptyMessage(0);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every page be destroyed and rebuilt on notifyDataSetChanged, so
			// after a removal the later pictures move into place.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inflated without a parent; the view is added to the container just below.
			View view = LayoutInflater.from(context).inflate(R.layout.oneday_preview_item, null);
			MatrixImageView imageView = (MatrixImageView) view.findViewById(R.id.oneday_preview_item_imgview);
			ImageLoader.getInstance().displayImage(MyApplication.getInstance().previewImages.get(position),
					imageView, displayOptions);
			container.addView(view);
			// Zooming this image locks swiping on the pager until it is back at its fitted size.
			imageView.setMatrixStateListener(LocalAlbumViewPager.this);
			imageView.setOnTapListener(new LocalAlbumClickAdapter(this));
			return view;
		}
	}
}
