/*
 * Adds to ShareHelper only constructors that take an Activity, one of which also stores the
 * Handler in callbackHandler. showSharePopup is another name for share.
 */
package com.veldalin.clock.utils;

import android.app.Activity;
import android.os.Handler;

import java.util.Map;

/**
 * The share popup as the screens open it; a handler receives the friend share (message 4) and,
 * with shareType 3, the circle share (message 0, its text).
 */
public class SharePopup extends ShareHelper {

	public SharePopup(Activity activity) {
		super(activity);
	}

	public SharePopup(Activity activity, Handler handler) {
		super(activity);
		callbackHandler = handler;
	}

	public void showSharePopup(Map<String, Object> params) {
		share(params);
	}
}
