/*
 * Extends RelationFetchTask's result reporting with one extra message and always runs the base
 * handling first.
 */
package com.veldalin.clock.task;

import android.os.Handler;

/**
 * 关注: rela.add through RelationFetchTask (what 0 with the encode on success); a failure is also
 * reported, as what 1, so the caller can restore the not-followed state.
 */
public class AddFollowTask extends RelationFetchTask {

	/**
	 * Kept here as well, because this class sends the failure message itself.
	 */
	private Handler handler;

	public AddFollowTask(Handler handler) {
		super(handler);
		this.handler = handler;
	}

	@Override
	protected void notifyResult(Boolean isNew) {
		super.notifyResult(isNew);
		// Message 1 follows whatever the base class sent for the same result.
		if (!isNew) {
			handler.sendEmptyMessage(1);
		}
	}
}
