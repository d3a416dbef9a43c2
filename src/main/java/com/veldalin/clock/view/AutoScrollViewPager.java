/*
 * Banner pager that turns pages on its own: a handler message 0 runs one scrollOnce and then
 * reschedules itself after the interval plus the scroll animation time. ViewPager's internal
 * scroller is swapped by reflection for a FixedSpeedScroller whose speed factor is set for each
 * automatic turn and restored after it. Touches pause the cycle on press and resume it on release,
 * and startAutoScroll expects a BannerPagerAdapter to be set.
 */
package com.veldalin.clock.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import com.veldalin.clock.adapter.BannerPagerAdapter;
import com.veldalin.clock.utils.AppLogger;

import java.lang.reflect.Field;

public class AutoScrollViewPager extends ViewPager {
	private Handler handler; // 处理滚动的handler
	private long interval = 1500L; // 毫秒为单位
	private int direction = 1; // 1 自动向左滚动, 0 自动向右滚动
	private boolean cycle = true; // 是否循环滚动
	private boolean stopOnTouch = true; //by default, stop auto scroll
	private int edgeMode = 0; //0-support touch; 1-not suppot touch ; 2 not suppot the inner ViewPager
	private boolean smoothScroll = true; // 切换方式 true平滑切换, false 生硬切换
	private double speedFactor = 1.0; //速度系数
	private double speedFactorEnd = 1.0; //速度系数
	private boolean running = false;
	private boolean resumeAfterTouch = false;
	private float lastX = 0;
	private float downX = 0;
	private FixedSpeedScroller scroller = null;
	
	private int startOffset = 30; // 初始偏移量
	private boolean allowTouchScroll = true;

	public AutoScrollViewPager(Context context) {
		super(context);
		initialize();
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	private void initialize() {
		handler = new ScrollHandler();
		replaceScroller();
	}

	public void startAutoScroll() {
		if(getAdapter() != null){
			BannerPagerAdapter mAdapter = (BannerPagerAdapter) getAdapter();
			// Hidden during the starting jumps; ScrollRunnable is posted 100 ms later with this
			// pager.
			setVisibility(View.INVISIBLE);
			// Rounds startOffset down to a multiple of the real count, then starts two items short
			// of the next multiple so the two scrollOnce calls land on it; a real count of 4 gives
			// base 28, start 30, end 32, and a real count of zero would make the modulus throw.
			int base = startOffset - startOffset%mAdapter.getRealCount();
			setCurrentItem(base+mAdapter.getRealCount() - 2, false);
			setAllowTouchScroll(true);
			scrollOnce();// 自动放送
			scrollOnce();// 自动放送
			resumeAutoScroll();
			postDelayed(new ScrollRunnable(this), 100);
		}
	}

	public void resumeAutoScroll() {
		running = true;
		// The first delay scales the scroll time by speedFactorEnd over speedFactor; interval
		// 1500, duration 800 and factors 2 and 1 give 1500 + 400 = 1900 ms.
		scheduleNext((long)(interval+(double)scroller.getDuration()/speedFactor*speedFactorEnd));
	}
	public void pauseAutoScroll() {
		running = false;
		handler.removeMessages(0);
	}
	
	public void setAllowTouchScroll(boolean allowTouchScroll) {
		this.allowTouchScroll = allowTouchScroll;
	}

	public void setSpeedFactor(double speedFactor) {
	    this.speedFactor = speedFactor; 
	}
	
	private class ScrollHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The speed factor applies to this turn only and is reset before the next delay is
				// taken from the scroller's duration.
				scroller.setSpeedFactor(speedFactor);
				scrollOnce();
				scroller.setSpeedFactor(speedFactorEnd);
				scheduleNext(interval+scroller.getDuration());
				break;
			}
		}
	}
	
	private void scheduleNext(long time){
		// Dropping any pending message first keeps at most one scroll scheduled.
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, time);
	}

	//替换ViewPager的scroller
	private void replaceScroller(){
		try {
			// ViewPager keeps its scroller and interpolator in private fields, so both are reached
			// by reflection, and failures are only logged.
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			Field sInterpolator = ViewPager.class.getDeclaredField("sInterpolator");
			sInterpolator.setAccessible(true);
			
			scroller = new FixedSpeedScroller(getContext(),(Interpolator) sInterpolator.get(null));
			mScroller.set(this, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 下一条。
	 */
	public void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int currentItem = getCurrentItem();
		int totalCount;
		// Nothing happens without an adapter or with fewer than two pages.
		if (adapter == null || (totalCount = adapter.getCount()) <= 1) {
			return;
		}

		int nextItem = (direction == 0) ? currentItem - 1 : currentItem + 1;
		
		AppLogger.logDebug("test_log1", "LotteryAcitivity : FragmentLotteryIndiana : 4444 : scrollOnce : interval = " + interval + ", nextItem = " + nextItem 
				+ ", totalCount = " + totalCount);
		
		// Past either end the pager wraps only when cycle is set, otherwise it stays put; steps
		// within range always animate.
		if (nextItem < 0) {
			if (cycle) setCurrentItem(totalCount - 1, smoothScroll); 
		} else if (nextItem == totalCount) {
			if (cycle) setCurrentItem(0, smoothScroll);
		} else {
			setCurrentItem(nextItem, true);
		}
	}

	/**
	 * If stopOnTouch is true, auto scroll pauses while touching and resumes on release.
	 * 
	 * On the first or last item, edgeMode 2 passes the touching to the parent and
	 * edgeMode 1 switches to the item at the opposite end.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// With touch scrolling off, move events are swallowed so the pager never drags.
		if(!allowTouchScroll && ev.getAction() == MotionEvent.ACTION_MOVE){
			return true;
        }
        // Any event other than down or move, such as up or cancel, restarts the auto-scroll timer.
        if (ev.getAction() != MotionEvent.ACTION_DOWN && ev.getAction() != MotionEvent.ACTION_MOVE && allowTouchScroll) {
            resumeAutoScroll();
        }
		int action = MotionEventCompat.getActionMasked(ev);
        if (stopOnTouch) {
            if (action == MotionEvent.ACTION_DOWN && running) {
            	resumeAfterTouch = true;
            	pauseAutoScroll();
                
            } else if (ev.getAction() == MotionEvent.ACTION_UP && resumeAfterTouch) {
                resumeAutoScroll();
            }
        }
		if (edgeMode == 2 || edgeMode == 1) {
			lastX = ev.getX();
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				downX = lastX;
			}
			int currentItem = getCurrentItem();
			PagerAdapter adapter = getAdapter();
			int pageCount = adapter == null ? 0 : adapter.getCount();

			// Edge case: a rightward or still drag on the first page, or a leftward or still drag
			// on the last; with five pages edgeMode 1 jumps from page 0 to 4 and from 4 to 0.
			if (currentItem == 0 && downX <= lastX || currentItem == pageCount - 1 && downX >= lastX) {
				if (edgeMode == 2) { // scroll to parent
					getParent().requestDisallowInterceptTouchEvent(false);
				} else if (edgeMode == 1) {
					if (pageCount > 1) {
						setCurrentItem(pageCount - currentItem - 1, smoothScroll);
					}
					getParent().requestDisallowInterceptTouchEvent(true);
				}

				return super.dispatchTouchEvent(ev);
			}
		}

		// Otherwise the parent is kept from intercepting, so the pager owns the gesture.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

}
