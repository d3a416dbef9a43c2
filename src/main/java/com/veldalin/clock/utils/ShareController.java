/*
 * Adds nothing to ShareHelper except a constructor that takes an Activity.
 */
package com.veldalin.clock.utils;

import android.app.Activity;

/**
 * The share popup as the collection screen opens it.
 */
public class ShareController extends ShareHelper {

	public ShareController(Activity activity) {
		super(activity);
	}
}
