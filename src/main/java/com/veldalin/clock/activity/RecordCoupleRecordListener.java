/*
 * Receives RecordCallback events for RecordCoupleActivity; every callback body is empty, so events
 * delivered here change no state.
 */
package com.veldalin.clock.activity;

import com.veldalin.clock.listener.RecordCallback;

class RecordCoupleRecordListener implements RecordCallback {
	
	final RecordCoupleActivity activity;
	
	RecordCoupleRecordListener(RecordCoupleActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onRecordStart() {

	}

	@Override
	public void onRecordCancel() {

	}

	@Override
	public void onRecordFinish(long time, String path) {

	}

	@Override
	public void onRecordError() {

	}
}
