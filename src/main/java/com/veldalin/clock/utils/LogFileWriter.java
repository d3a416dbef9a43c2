/*
 * A single background writer that appends queued log lines to a file named after today's date in
 * the log directory. enqueue adds lines under the queue's lock from any thread. start2 launches
 * one thread that opens the file and then loops, taking the oldest line or sleeping 200 ms when
 * none is waiting. Each write checks whether today's file exists, so a new day, or a deleted file,
 * triggers removal of older logs and a fresh file.
 */
package com.veldalin.clock.utils;

import com.veldalin.clock.manager.ShareConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class LogFileWriter implements Runnable {
	private String TAG = "LImp";
	static LogFileWriter INSTANCE = new LogFileWriter();

	private LogFileWriter() {
	}
	public static synchronized LogFileWriter getInstance() {
		return INSTANCE;
	}
	private List<String> pendingLines = new ArrayList<String>();

	/**
	 * Closes any open stream first, even when path is empty. An empty path, meaning no log
	 * directory, leaves printStream null, so later lines are dropped. Opening appends, so
	 * restarting on the same day keeps earlier lines. A failure goes to AppLogger, which only
	 * queues it.
	 */
	private void openFile(String path) {
		try {
			{
				if (printStream != null)
					closeFile();
			}
			if (path.length() > 0) {
				fileStream = new FileOutputStream(path, true);
				printStream = new PrintStream(fileStream, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.logRemote("O", TAG, "openfilefail:" + path + " ex:" + e.getLocalizedMessage());
		}
	}

	/**
	 * Not synchronized itself; calls made through one LogFacade are serialized by that facade's
	 * synchronized start.
	 */
	public void start2() {
		if (!started) {
			started = true;
			new Thread(this).start();
		} else {
			AppLogger.logRemote("O", TAG, "<warn> thread already run !");
		}
	}

	public boolean isStarted() {
		return started;
	}

	private void closeFile() {
		if (printStream != null) {
			printStream.flush();
			printStream.close();
		}
		printStream = null;
		try {
			if (fileStream != null)
				fileStream.close();
			fileStream = null;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Locks the list, which writeNext also locks, so producers and the writer thread never touch
	 * it at the same time.
	 */
	protected synchronized void enqueue(String s) {
		synchronized (pendingLines) {
			pendingLines.add(s);
		}
	}
	
	/**
	 * Empty when there is no log directory; otherwise the directory plus today's date string as
	 * the file name.
	 */
	private String getLogFilePath() {
		String root = FileUtils.logDir();
		String path = "";
		if (root.length() > 0) {
			String todayDateString = TimeUtils.todayDateString();
			String logName = todayDateString;
			path = root + File.separator + logName;
		}
		return path;
	}
	
	private boolean started	= false;

	/**
	 * On an exception while started is still true, such as an interruption during the sleep, the
	 * error is written and a new thread takes over the same run. The stream stays open, so the new
	 * thread's openFile closes and reopens it.
	 */
	public void run() {
		try {
			String path = getLogFilePath();
			openFile(path);
			writeLine(TimeUtils.currentTimeString() + ":" + TAG + "< info > start new thread ... "
					+ started);
			while (started) {
				writeNext();
			}
			started = false;
		} catch (Exception e) {
			e.printStackTrace();
			writeLine(TimeUtils.currentTimeString() + ":" + TAG + "< warn > thread error : " + e.getLocalizedMessage());
			if (started) {
				writeLine(TimeUtils.currentTimeString() + ":" + TAG + " 线程强制中断 " + e.getLocalizedMessage());
				new Thread(this).start();
			}
		}
	}

	/**
	 * Removes the line under the lock but writes it after releasing the lock, so enqueue is never
	 * held up by file output.
	 */
	private void writeNext() throws InterruptedException {
		String line = null;
		synchronized (pendingLines) {
			if (pendingLines.isEmpty()) {
				line = null;
			} else {
				line = pendingLines.remove(0);
			}
		}
		if (line != null) {
			writeLine(line);
		}
		else {
			Thread.sleep(200l);
		}
	}

	private FileOutputStream	fileStream;
	private PrintStream			printStream;

	/**
	 * Checking for the file on every line is what rolls the log over: the first line written after
	 * the date string changes finds no file, prunes old logs and opens the new one.
	 */
	private void writeLine(String line) {
		String logFilePath = getLogFilePath();
		File file = new File(logFilePath);
		if (!file.exists()) {
			deleteOldLogs();
			openFile(logFilePath);
		}
		if (printStream != null) {
			printStream.println(line);
			printStream.flush();
		}
	}

	/**
	 * Deletes files named for eight past moments, from maxRetries to maxRetries+7 steps of
	 * cacheExpiryMs back from now. A file is only found when formatDate produces the same name
	 * pattern as todayDateString. Nothing is deleted when storage or the log directory is
	 * unavailable.
	 */
	public static void deleteOldLogs() {
		if (ImageFileUtils.isStorageAvailable()) {
			String root = FileUtils.logDir();
			if(!(root.length() > 0)){
				return;
			}
			Calendar calendar = Calendar.getInstance();
			long time = ClockHelper.getCurrentTime();
			for (int i = ShareConfig.maxRetries; i <= ShareConfig.maxRetries + 7; i++) {
				long olderTime = time - ShareConfig.cacheExpiryMs * i;
				calendar.setTimeInMillis(olderTime);
				String olderTimeStr = TimeUtils.formatDate(calendar.getTime().getTime());
				String path = root + "/" + olderTimeStr;
				final File olderFile = new File(path);
				if (olderFile.exists() && olderFile.isFile()) {
					olderFile.delete();
				}
			}
		}
	}
}
