/*
 * ViewPager that pages through a caller-supplied list of views, with optional indicator dots and a
 * caption. setData stores the views, builds the dots and a page-change listener when an indicator
 * layout is given, then installs the built-in adapter, which adds and removes the stored views
 * themselves rather than new ones.
 */
package com.veldalin.clock.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldalin.clock.activity.R;

import java.util.List;

public class CarouselImage extends ViewPager {

	/**
	 * Positions past the end of the list clamp to the last view, both when adding and when
	 * removing.
	 */
	public class CarouselAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			return views != null?views.size():0;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if(views == null || views.size() == 0)
				return;
			int size = views.size();
			container.removeView(views.get(position>=size?size-1:position));
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every page rebuild after notifyDataSetChanged.
			return POSITION_NONE;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			if(position < 0 || views == null || views.size() == 0)
				return null;
			
			int size = views.size();
			view = views.get(position>=size?size-1:position);
			container.addView(view);
			return view;
		}
	}
	
	private Context context;
	private List<View> views = null;
	private int startIndex=0;
	private List<String> labels;
	private CarouselAdapter adapter = new CarouselAdapter();
	int offsetX=0;
	int offsetY=0;
	
	private CarouselListener listener;
	
	public interface CarouselListener{
		
	}
	
	public CarouselImage(Context context) {
		super(context);
		this.context = context;
	}

	public CarouselImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	/***
	 * @param indicatorLayout 需要与底部条目结合时，才传。否则传空
	 */
	@SuppressLint("ClickableViewAccessibility") 
	public void setData(List<View> vs,int startIndex,LinearLayout indicatorLayout,TextView label,List<String> labels,boolean setPagerTimerTask){
		this.views = vs;
		this.startIndex = startIndex;
		this.labels = labels;
		if(indicatorLayout != null)
			addIndicators(indicatorLayout, label, labels,setPagerTimerTask);
		setAdapter(adapter);
		if(startIndex != 0)
			vs.size();
	}
	
	//设置指示图标
	private void addIndicators(LinearLayout indicatorLayout,TextView label,List<String> labels,boolean setPagerTimerTask) {
		if(indicatorLayout != null){
			int size;
			// With the timer flag there are always two dots, otherwise one per view.
			if(setPagerTimerTask){
				size = 2;
			}else{
				size = views.size();
			}
			// One 12 by 12 pixel params object with 5 pixel side margins is shared by every dot.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12,12);
			params.leftMargin = 5;
			params.rightMargin = 5;
			ImageView imageView = null;
			for (int i = 0; i < size; i++) {
				imageView = new ImageView(context);
				imageView.setLayoutParams(params);
				imageView.setBackgroundResource(R.drawable.detail_unfocused);
				indicatorLayout.addView(imageView);
			}
			if(label != null)
			label.setText(labels.get(0));
			// The first dot starts focused, which needs at least one dot in the layout.
			indicatorLayout.getChildAt(0).setBackgroundResource(R.drawable.detail_focused);
			
			//指示图标个数
			final int COUNT = size;
			
			final LinearLayout innerLineRLayout = indicatorLayout;
			final TextView innerLabel = label;
			final List<String> innerLabels = labels;
			
			// The listener gets the dot count, the layout, the caption view and the labels.
			setOnPageChangeListener(new PageChangeListener(this, COUNT, innerLineRLayout, innerLabel, innerLabels));
			
		}

	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	public void setCarouselListener(CarouselListener listener){
		this.listener = listener;
	}
}
