/*
 * Resizes an activity's content view to the window's visible height while the soft keyboard is
 * shown, and restores the full root height when it hides, calling a static listener. attach builds
 * an instance that registers itself as a global layout listener; only that registration keeps it
 * referenced. Because the listener field is static, each attach replaces it for every instance.
 */
package com.veldalin.clock.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

public class PhotoPicker {
	private static AutoHideListener keyboardListener;
	private int lastVisibleHeight;
	private View contentView;
	private FrameLayout.LayoutParams contentLayoutParams;

	public static void setListener(Activity activity, AutoHideListener keyboardlistener) { attach(activity, keyboardlistener); }

	public static void attach(Activity activity,
			AutoHideListener keyboardlistener) {
		new PhotoPicker(activity);
		keyboardListener = keyboardlistener;
	}

	private PhotoPicker(Activity activity) {
		FrameLayout content = (FrameLayout) activity
				.findViewById(android.R.id.content);
		contentView = content.getChildAt(0);
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(
				new KeyboardLayoutListener(this));
		contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
	}

	/**
	 * 调整contentView的高度
	 */
	final void adjustContentHeight() {
		int visibleHeight = getVisibleHeight();
		// lastVisibleHeight starts at 0, so the first layout pass always adjusts, and later passes
		// adjust only on a change.
		if (visibleHeight != lastVisibleHeight) {
			int rootViewHeight = contentView.getRootView().getHeight();
			int heightDifference = rootViewHeight - visibleHeight;
			// With a root height of 2000 and a visible height of 1200, the difference of 800
			// exceeds 500, so the height becomes 1200; a visible height of 1900 gives 100, so the
			// height is restored to 2000.
			if (heightDifference > (rootViewHeight / 4)) {// 键盘显示
				contentLayoutParams.height = rootViewHeight
						- heightDifference;
			} else { // 键盘隐藏
				contentLayoutParams.height = rootViewHeight;
				if(keyboardListener != null){
					keyboardListener.onKeyboardHidden();
				}
			}
			contentView.requestLayout();
			lastVisibleHeight = visibleHeight;
		}
	}

	private int getVisibleHeight() {
		Rect r = new Rect();
		contentView.getWindowVisibleDisplayFrame(r);
		return (r.bottom - r.top);
	}

	/**
	 * 键盘隐藏监听
	 */
	public interface AutoHideListener {
		/**
		 * 当键盘被隐藏后回调此方法，由实现方做具体的逻辑实现
		 */
		public void onKeyboardHidden();
	}
}
