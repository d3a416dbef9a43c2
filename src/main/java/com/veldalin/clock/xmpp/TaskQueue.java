/*
 * Runs tasks handed to add one at a time, in the order given, on a single background thread that
 * the lazily made, synchronized singleton shares with every caller.
 */
package com.veldalin.clock.xmpp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 消息处理队列: runs the handler's save and notify tasks one after another on one background
 * thread.
 */
class TaskQueue {

	private static TaskQueue instance;

	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	static synchronized TaskQueue getInstance() {
		if (instance == null) {
			instance = new TaskQueue();
		}
		return instance;
	}

	void add(Runnable task) {
		executor.execute(task);
	}
}
