/*
 * Adds nothing to CircleLoadTask; the subclass gives user-page loading its own type while the
 * context, request and handler pass straight through.
 */
package com.veldalin.clock.task;

import android.content.Context;
import android.os.Handler;

import com.veldalin.clock.bean.CircleReq;

/**
 * Loads one user's circle page (the request's coreUser) into the cached
 * "circleMeTaCommMessage" rows, then signals 4 on success or 5 on failure.
 */
public class UserCircleLoadTask extends CircleLoadTask {

	public UserCircleLoadTask(Context context, CircleReq circle, Handler handler) {
		super(context, circle, handler);
	}
}
