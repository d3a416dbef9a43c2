/*
 * Receives recording events: start, finish with length and file path, cancel, and error.
 */
package com.veldalin.clock.listener;

public interface RecordCallback {

	/**
	 * 录制观察者，接口
	 */
	void onRecordStart();
	
	void onRecordFinish(long lenth,String path);
	
	void onRecordCancel();
	
	void onRecordError();
}
