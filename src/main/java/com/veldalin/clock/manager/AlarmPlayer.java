/*
 * Lazily created singleton that wraps one reusable MediaPlayer on the alarm stream. playAlarm
 * loads and prepares a sound without starting it, taking a saved local file when one exists and
 * otherwise a bundled raw resource picked by platform and alarm type. start, pause and the getters
 * then act on that prepared player, and release drops it so the next playAlarm builds a new one.
 */
package com.veldalin.clock.manager;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.AlarmRes;
import com.veldalin.clock.utils.ClockHelper;

import java.io.File;

public class AlarmPlayer {

	private static AlarmPlayer instance = null;
	private MediaPlayer player;

	private Context context = null;
	private MyApplication app = null;

	public static synchronized AlarmPlayer getInstance() {
		if (instance == null) {
			instance = new AlarmPlayer();
			instance.init();
		}
		return instance;
	}

	public AlarmPlayer() {

	}

	public void init() {
		app = MyApplication.getInstance();
		context = app.getApplicationContext();
	}

	public void playAlarm(AlarmRes alarmRes,int alarmType, boolean isLooping) {
		// An existing player is reset to the idle state and reused rather than recreated.
		if (player != null) {
			player.reset();// 尽量不要使用release方法
		} else {
			player = new MediaPlayer();
		}
		player.setAudioStreamType(AudioManager.STREAM_ALARM);
		try {
			if(hasLocalFile(alarmRes)){
				player.setDataSource(alarmRes.getLocalPath());
			}else{
				AssetFileDescriptor file = null;
				// Platform 1 plays the couple sound for alarm type 5 and the default sound
				// otherwise, and platform 2 plays the English sound. Any other value sets no
				// source, so prepare fails and the catch below prints it.
				if (ShareConfig.defaultPlatform == 1) {
					if(alarmType == 5){
						file = context.getResources().openRawResourceFd(R.raw.tiantian_couple);
					}else{
						file = context.getResources().openRawResourceFd(R.raw.tiantian);
					}
				} else if (ShareConfig.defaultPlatform == 2) {
					file = context.getResources().openRawResourceFd(R.raw.tiantian_en);
				}
				if (file != null) {
					player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
					file.close();
				}
			}
			player.prepare();
			player.setLooping(isLooping);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean start(){
		if (player != null) {
			player.start();
			return true;
		}
		return false;
	}

	public boolean pause(boolean isLooping,boolean isPause){
		if (player != null && player.isPlaying()) {
			player.pause();
			// Looping is changed only for looping alarms, and only when the pause succeeds.
			// Nothing happens when the player is missing or not playing.
			if(isLooping){
				player.setLooping(isPause);
			}
			return true;
		}
		return false;
	}

	public void release() {
		if (player != null) {
			player.release();// 尽量不要使用release方法
			player = null;
		}
	}

	public boolean isPlaying(){
		return player != null && player.isPlaying();
	}

	public int getPosition(){
		return player != null ? player.getCurrentPosition() : 0;
	}

	public int getDuration(){
		return player != null ? player.getDuration() : 0;
	}

	private boolean hasLocalFile(AlarmRes alarmRes){
		return alarmRes != null && !ClockHelper.isBlank(alarmRes.getLocalPath()) && new File(alarmRes.getLocalPath()).exists();
	}

}
