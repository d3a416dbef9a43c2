/*
 * Adds no behavior: it gives CoupleStateUpdateTask this name and passes the handler straight
 * through.
 */
package com.veldalin.clock.task;

import android.os.Handler;

/**
 * 取消关注: rela.cancel and the local friend update of CoupleStateUpdateTask, run with
 * (friendId, type); sends 0 on success, 1 on failure.
 */
public class CancelFollowTask extends CoupleStateUpdateTask {

	public CancelFollowTask(Handler handler) {
		super(handler);
	}
}
