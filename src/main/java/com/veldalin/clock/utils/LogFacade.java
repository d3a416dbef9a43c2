/*
 * A thin synchronized front for the shared LogFileWriter: start launches its writer thread, log
 * queues a line and logMemoryUsage queues a heap summary, while the file writing itself happens on
 * that thread.
 */
package com.veldalin.clock.utils;

public class LogFacade {
	private LogFileWriter logWriter = null;
	
	public LogFacade() {
		logWriter = LogFileWriter.getInstance();
	}
	
	public synchronized void start() {
		if (logWriter != null) {
			logWriter.start2();
		}
	}
	
	public synchronized boolean isRunning() {
		if (logWriter != null) {
			return logWriter.isStarted();
		}
		return false;
	}

	public synchronized void log(String s) {
		logInternal(s);
	}

	private synchronized void logInternal(String s) {
		if (logWriter != null) {
			logWriter.enqueue(s);
		}
	}

	/**
	 * Reports heap figures in kilobytes by integer division, so 8,388,608 free bytes appear as
	 * 8192 kb. It is not synchronized here, but enqueue locks the queue.
	 */
	public void logMemoryUsage() {
		StringBuilder sb = new StringBuilder();
		final long freeMemory = Runtime.getRuntime().freeMemory() / 1024L;
		final long totalMemory = Runtime.getRuntime().totalMemory() / 1024L;
		final long maxMemory = Runtime.getRuntime().maxMemory() / 1024L;
		sb.append("\t[f]: ").append(freeMemory).append(" kb");
		sb.append("\t[t]: ").append(totalMemory).append(" kb");
		sb.append("\t[max]: ").append(maxMemory).append(" kb");
		if (logWriter != null) {
			logWriter.enqueue(sb.toString());
		}
	}
}
