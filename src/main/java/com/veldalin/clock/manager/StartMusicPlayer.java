/*
 * Lazily created singleton that plays the start sound once on the alarm stream through one
 * reusable MediaPlayer. playStart prefers a user file named by the startMusic preference inside
 * the start-music directory, and otherwise falls back to the bundled start resource. It then
 * prepares and starts at once. Completion, or an error passed on by IgnoreErrorListener, reaches
 * the caller's MessageCallback.onReady.
 */
package com.veldalin.clock.manager;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.FileUtils;
import com.veldalin.clock.utils.PreferenceHelper;

import java.io.File;

public class StartMusicPlayer {

	private static StartMusicPlayer instance = null;
	private String tag = "SSM";
	private MediaPlayer player;

	private Context context = null;
	private MyApplication app = null;

	public static synchronized StartMusicPlayer getInstance() {
		if (instance == null) {
			instance = new StartMusicPlayer();
			instance.init();
		}
		return instance;
	}

	public StartMusicPlayer() {

	}

	public void init() {
		app = MyApplication.getInstance();
		context = app.getApplicationContext();
	}

	public void playStart(MessageCallback messageCallback) {
		if (player != null) {
			player.reset();// 尽量不要使用release方法
		} else {
			player = new MediaPlayer();
		}

		player.setAudioStreamType(AudioManager.STREAM_ALARM);
		// 使用内置的start音乐
		AssetFileDescriptor file = context.getResources().openRawResourceFd(R.raw.start);
		// 若有用户自定义的音乐则用自定义
		String customMusicStart = PreferenceHelper.getString2("startMusic", null);
		File customFileStart = null;
		// A saved name whose file is missing counts as no custom file, so the bundled sound is
		// used.
		if (customMusicStart != null) {
			String dir = FileUtils.startmDir();
			customFileStart = new File(dir, customMusicStart);
			if (!customFileStart.exists()) {
				customFileStart = null;
			}
		}
		try {
			if (customFileStart != null && customFileStart.exists()) {
				player.setDataSource(customFileStart.getAbsolutePath());
			} else if (file != null) {
				player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
			}

			player.prepare();

			// Listeners are attached after prepare and before start, so they are in place for the
			// whole playback.
			player.setOnErrorListener(new IgnoreErrorListener(this));
			player.setOnCompletionListener(new CompletionCallbackListener(this, messageCallback));

			player.start();
		} catch (Exception e) {
			// Failures are sent to the remote logger under the SSM tag and are also printed.
			AppLogger.logRemote("A", tag, e != null ? e.getMessage() : "playStart e");
			e.printStackTrace();
		}

	}

	public void release() {
		if (player != null) {
			player.release();// 尽量不要使用release方法
			player = null;
		}
	}

}
