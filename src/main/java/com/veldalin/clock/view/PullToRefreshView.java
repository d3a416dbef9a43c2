/*
 * Wraps one scrollable child in a pull header and footer, and moves them by changing a single
 * value, the header's top margin. isRefreshViewScroll decides whether a drag belongs to this
 * layout: content at its top and pulling down, or at its bottom and pulling up. onTouchEvent then
 * passes each move to headerPrepareToRefresh or footerPrepareToRefresh, which shift the margin and
 * switch the labels. On release, a margin past the threshold starts the refresh or load and calls
 * the listener; anything less snaps back. While headerState or footerState is REFRESHING, no new
 * pull starts until a completion call resets them.
 */
package com.veldalin.clock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldalin.clock.listener2.PullDownListener;
import com.veldalin.clock.listener2.PullUpListener;

/**
 * Vertical layout around a list or scroll view: pulling down at the top shows a header and
 * refreshes, pulling up at the bottom shows a footer and loads more. The header sits above the
 * content with a negative top margin; dragging changes that margin, and the whole layout (header,
 * content, footer) moves with it. A refresh or load stays on screen until the owner calls
 * onRefreshComplete (or one of the other completion calls).
 */
public class PullToRefreshView extends LinearLayout {
	/**
	 * Label states for header and footer; REFRESHING also blocks new pulls.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	/**
	 * Direction of the current drag; PULL_NONE until isRefreshViewScroll decides.
	 */
	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;
	private static final int PULL_NONE = -1;

	private View headerView;
	private View footerView;
	private TextView headerText;
	private TextView footerText;
	private ProgressBar headerProgress;
	private ProgressBar footerProgress;
	private int headerHeight;
	private int footerHeight;
	private AdapterView<?> adapterView;
	private ScrollView scrollView;
	/**
	 * Raw y of the reference event: onInterceptTouchEvent measures from touch-down, onTouchEvent
	 * from the previous move.
	 */
	private int lastMotionY;
	private int headerState = PULL_TO_REFRESH;
	private int footerState = PULL_TO_REFRESH;
	private int pullState = PULL_NONE;
	private boolean refreshEnabled = true;
	private boolean loadMoreEnabled = true;
	private PullDownListener pullDownListener;
	private PullUpListener pullUpListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		// 60 dp converted to pixels; the footer has the same height.
		headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
		footerHeight = headerHeight;
		headerView = buildBar(true);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		// A negative margin equal to the header's height hides it above the content.
		params.topMargin = -headerHeight;
		addView(headerView, 0, params);
	}

	/**
	 * Builds a centred spinner-and-label bar and stores its parts in the header or footer fields.
	 */
	private View buildBar(boolean header) {
		LinearLayout bar = new LinearLayout(getContext());
		bar.setGravity(Gravity.CENTER);
		ProgressBar progress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
		progress.setVisibility(View.GONE);
		TextView text = new TextView(getContext());
		text.setPadding(10, 0, 0, 0);
		bar.addView(progress);
		bar.addView(text);
		if (header) {
			headerProgress = progress;
			headerText = text;
			text.setText("下拉刷新");
		} else {
			footerProgress = progress;
			footerText = text;
			text.setText("上拉加载更多");
		}
		return bar;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added after inflation so the footer comes after the XML content; the header went in at
		// index 0 in the constructor.
		footerView = buildBar(false);
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
		// Only the first AdapterView or ScrollView child is watched; the header bar is a
		// LinearLayout and never matches.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof AdapterView<?>) {
				adapterView = (AdapterView<?>) child;
				break;
			}
			if (child instanceof ScrollView) {
				scrollView = (ScrollView) child;
				break;
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// Raw coordinates are used because this layout moves with the margin, which would skew
		// view-relative y.
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionY = y;
			// Down is never intercepted, so the content keeps the gesture until a move is claimed.
			pullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once this returns true, the rest of the gesture comes to onTouchEvent.
			if (isRefreshViewScroll(y - lastMotionY)) {
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionY = y;
			pullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - lastMotionY;
			// Reached when the content took no part in the touch (e.g. an empty list): the pull
			// is decided here instead of in onInterceptTouchEvent.
			if (pullState == PULL_NONE && !isRefreshViewScroll(deltaY)) {
				break;
			}
			if (pullState == PULL_DOWN_STATE) {
				headerPrepareToRefresh(deltaY);
			} else if (pullState == PULL_UP_STATE) {
				footerPrepareToRefresh(deltaY);
			}
			// From here on deltas are per move, so the margin follows each step.
			lastMotionY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int topMargin = getHeaderTopMargin();
			if (pullState == PULL_DOWN_STATE) {
				// Released with the whole header visible: refresh; otherwise slide it back.
				if (topMargin >= 0) {
					headerRefreshing();
				} else {
					setHeaderTopMargin(-headerHeight);
				}
			} else if (pullState == PULL_UP_STATE) {
				// The footer is fully shown once the margin has gone up by both heights; with 60
				// px bars that means a margin of -120 or less.
				if (Math.abs(topMargin) >= headerHeight + footerHeight) {
					footerRefreshing();
				} else {
					setHeaderTopMargin(-headerHeight);
				}
			}
			pullState = PULL_NONE;
			break;
		}
		// Always consumed, so a gesture that reaches here stays with this layout.
		return true;
	}

	/**
	 * True when the drag belongs to this layout: down at the top of the content, or up at its
	 * bottom, and nothing is refreshing already.
	 */
	private boolean isRefreshViewScroll(int deltaY) {
		// A zero delta gives no direction.
		if (headerState == REFRESHING || footerState == REFRESHING || deltaY == 0) {
			return false;
		}
		if (adapterView != null) {
			if (deltaY > 0 && refreshEnabled) {
				View child = adapterView.getChildAt(0);
				// With no child (an empty list) pulling down is allowed; otherwise the first item
				// must be fully visible below the padding.
				if (child == null || (adapterView.getFirstVisiblePosition() == 0
						&& child.getTop() >= adapterView.getPaddingTop())) {
					pullState = PULL_DOWN_STATE;
					return true;
				}
			} else if (deltaY < 0 && loadMoreEnabled) {
				View lastChild = adapterView.getChildAt(adapterView.getChildCount() - 1);
				// The last child ends inside the list and the last adapter position is visible, so
				// the list is at its end.
				if (lastChild != null && lastChild.getBottom() <= adapterView.getHeight()
						&& adapterView.getLastVisiblePosition() == adapterView.getCount() - 1) {
					pullState = PULL_UP_STATE;
					return true;
				}
			}
		}
		if (scrollView != null) {
			View child = scrollView.getChildAt(0);
			if (deltaY > 0 && refreshEnabled && scrollView.getScrollY() == 0) {
				pullState = PULL_DOWN_STATE;
				return true;
			} else if (deltaY < 0 && loadMoreEnabled && child != null
					&& child.getMeasuredHeight() <= getHeight() + scrollView.getScrollY()) {
				pullState = PULL_UP_STATE;
				return true;
			}
		}
		return false;
	}

	private void headerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// The label changes only when the margin crosses 0 (the whole header showing), so setText
		// runs once per crossing.
		if (newTopMargin >= 0 && headerState != RELEASE_TO_REFRESH) {
			headerText.setText("松开刷新");
			headerState = RELEASE_TO_REFRESH;
		} else if (newTopMargin < 0 && headerState != PULL_TO_REFRESH) {
			headerText.setText("下拉刷新");
			headerState = PULL_TO_REFRESH;
		}
	}

	private void footerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// Same idea for the footer, with the threshold at both heights above the resting margin.
		if (Math.abs(newTopMargin) >= headerHeight + footerHeight && footerState != RELEASE_TO_REFRESH) {
			footerText.setText("松开加载");
			footerState = RELEASE_TO_REFRESH;
		} else if (Math.abs(newTopMargin) < headerHeight + footerHeight && footerState != PULL_TO_REFRESH) {
			footerText.setText("上拉加载更多");
			footerState = PULL_TO_REFRESH;
		}
	}

	/**
	 * Moves the header by a third of the finger's travel, so the pull feels heavy.
	 */
	private int changingHeaderViewTopMargin(int deltaY) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		// Example: 50 px of finger travel moves the margin 15 px.
		float newTopMargin = params.topMargin + deltaY * 0.3f;
		// A downward pull may not drag the footer back down, nor an upward pull the header up.
		if (deltaY > 0 && pullState == PULL_UP_STATE && Math.abs(params.topMargin) <= headerHeight) {
			return params.topMargin;
		}
		if (deltaY < 0 && pullState == PULL_DOWN_STATE && Math.abs(params.topMargin) >= headerHeight) {
			return params.topMargin;
		}
		params.topMargin = (int) newTopMargin;
		headerView.setLayoutParams(params);
		invalidate();
		return params.topMargin;
	}

	private void headerRefreshing() {
		showHeaderRefreshing();
		notifyHeaderRefresh();
	}

	private void showHeaderRefreshing() {
		headerState = REFRESHING;
		// A margin of 0 keeps the whole header in view while refreshing.
		setHeaderTopMargin(0);
		headerProgress.setVisibility(View.VISIBLE);
		headerText.setText("正在刷新...");
	}

	private void footerRefreshing() {
		footerState = REFRESHING;
		// Holds the layout raised by both bars so the footer stays in view while loading.
		setHeaderTopMargin(-(headerHeight + footerHeight));
		footerProgress.setVisibility(View.VISIBLE);
		footerText.setText("正在加载...");
		// The listener is called last, so a listener that completes at once leaves the bars reset
		// rather than stuck in REFRESHING.
		notifyFooterLoad();
	}

	/**
	 * Tells the owner to refresh; a subclass with its own listener type overrides this.
	 */
	protected void notifyHeaderRefresh() {
		if (pullDownListener != null) {
			pullDownListener.onHeaderRefresh(this);
		}
	}

	/**
	 * Tells the owner to load the next page; a subclass with its own listener type overrides this.
	 */
	protected void notifyFooterLoad() {
		if (pullUpListener != null) {
			pullUpListener.onFooterLoad(this);
		}
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		params.topMargin = topMargin;
		headerView.setLayoutParams(params);
		invalidate();
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) headerView.getLayoutParams()).topMargin;
	}

	/**
	 * Ends a refresh or a load: header and footer go back out of sight.
	 */
	public void onRefreshComplete() {
		// Resets header and footer, whichever one was active.
		setHeaderTopMargin(-headerHeight);
		headerProgress.setVisibility(View.GONE);
		headerText.setText("下拉刷新");
		headerState = PULL_TO_REFRESH;
		// footerView stays null until onFinishInflate has run.
		if (footerView != null) {
			footerProgress.setVisibility(View.GONE);
			footerText.setText("上拉加载更多");
		}
		footerState = PULL_TO_REFRESH;
	}

	public void refreshComplete() {
		onRefreshComplete();
	}

	public void stopRefresh() {
		onRefreshComplete();
	}

	/**
	 * Ends a refresh or a load and says whether pulling up may load another page.
	 */
	public void setHasMore(boolean hasMore) {
		onRefreshComplete();
		// Passing false stops pull-up loads until they are enabled again; pulling down still
		// refreshes.
		setLoadMoreEnabled(hasMore);
	}

	public void onLoadComplete(boolean hasMore) {
		setHasMore(hasMore);
	}

	public void loadComplete(boolean hasMore) {
		setHasMore(hasMore);
	}

	public void onLoadFinished(boolean hasMore) {
		setHasMore(hasMore);
	}

	public void onFooterComplete(boolean hasMore) {
		setHasMore(hasMore);
	}

	/**
	 * Shows the header refreshing for a load the owner started itself (the listener is not
	 * called), or ends it.
	 */
	public void setRefreshing(boolean refreshing) {
		if (refreshing) {
			// No listener call here, unlike a pull.
			showHeaderRefreshing();
		} else {
			onRefreshComplete();
		}
	}

	public void startRefreshing() {
		setRefreshing(true);
	}

	/**
	 * Whether pulling down may refresh.
	 */
	public void setRefreshEnabled(boolean enabled) {
		// Takes effect from the next drag; a refresh already showing continues.
		refreshEnabled = enabled;
	}

	public void setHeaderVisible(boolean visible) {
		// Only stops pull-down refreshes; the header view itself is left as it is.
		setRefreshEnabled(visible);
	}

	public void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
	}

	public void setPullDownListener(PullDownListener listener) {
		pullDownListener = listener;
	}

	public void setOnPullDownListener(PullDownListener listener) {
		setPullDownListener(listener);
	}

	public void setOnHeaderRefreshListener(PullDownListener listener) {
		setPullDownListener(listener);
	}

	public void setPullUpListener(PullUpListener listener) {
		pullUpListener = listener;
	}

	public void setOnPullUpListener(PullUpListener listener) {
		setPullUpListener(listener);
	}

	public void setOnFooterLoadListener(PullUpListener listener) {
		setPullUpListener(listener);
	}

	public void setOnFooterRefreshListener(PullUpListener listener) {
		setPullUpListener(listener);
	}
}
