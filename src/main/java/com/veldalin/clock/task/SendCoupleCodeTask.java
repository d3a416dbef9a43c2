/*
 * Differs from BindCoupleTask only in the context: callers pass just a handler, and the
 * application singleton serves as the context, so no activity is held.
 */
package com.veldalin.clock.task;

import android.os.Handler;

import com.veldalin.clock.base.MyApplication;

/**
 * 输入恋人邀请码: binds by the partner's code (cp.add) as BindCoupleTask does, with the
 * application context for its error toasts.
 */
public class SendCoupleCodeTask extends BindCoupleTask {

	public SendCoupleCodeTask(Handler handler) {
		super(MyApplication.getInstance(), handler);
	}
}
