/*
 * Records microphone audio to an MP3 file on a background RecordThread, and plays audio files
 * through one shared MediaPlayer. startRecording launches the thread, and stopRecording clears the
 * recording flag that the thread polls; its argument sets whether the finish notifications are
 * suppressed. Status reaches the caller two ways: numeric codes sent to the Handler, and
 * RecordCallback methods on the listener, which RecordThread and PlaybackCompletionListener also
 * call. The player field is shared by playback and getDurationSeconds, so measuring a duration
 * resets whatever is playing. Many of the later setters and start/stop methods are aliases for the
 * same few operations.
 */
package com.veldalin.clock.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import com.veldalin.clock.listener.RecordCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.Timer;

public class AudioPlayer2{

	public RecordCallback listener;
	Handler handler;
	private MediaPlayer player;
	private int streamType  = AudioManager.STREAM_MUSIC;
	private Timer timer = null;

	int sampleRate;
	int bitRate;
	String filePath;
	boolean recordAnimation = false;

	/**
	 * Set true by RecordThread once the encoder is set up, polled by its read loop, and cleared by
	 * stopRecording or when the thread ends.
	 */
	boolean recording = false;
	/**
	 * When true at thread end, neither the finish message nor onRecordFinish is sent; the written
	 * file is still kept.
	 */
	boolean cancelled = false;

	public AudioPlayer2(String localpath,int sample_rate,int bitrate)
	{
		// RecordThread sizes its sample buffer from the sample rate, so a zero or negative rate
		// would give an empty or illegal array.
		if(sample_rate <= 0) {
			throw new InvalidParameterException(
					"Invalid sample rate specified.");
		}

		this.filePath = localpath;
		this.sampleRate = sample_rate;
		this.bitRate = bitrate;
	}

	public void setListener(RecordCallback listener1) {
		this.listener = listener1;
	}

	public void startRecording() {
		// While a thread is recording, a repeat call is ignored.
		if(recording) {
			return;
		}
		// Detaches the playback listeners so that the end of an earlier playback no longer calls
		// the shared listener during recording.
		if(player != null){
			player.setOnErrorListener(null);
			player.setOnCompletionListener(null);
			player.setOnPreparedListener(null);
		}
		cancelled = false;
		new RecordThread(this).start();
	}

	public void stopRecording(boolean cancelR) {
		recording = false;
		cancelled = cancelR;
	}

	public void setHandler(Handler mHandler)
	{
		this.handler = mHandler;
	}


	public long getDurationSeconds() {
		long result = 0;
		if (player==null) {
			player = new MediaPlayer();
		}
		player.reset();	
		try {
			player.setDataSource(filePath);
			player.prepare();
			int durationint = player.getDuration()/1000;
			// Whole seconds, truncated and at least 1: 800 ms gives 0 and is raised to 1, while
			// 2500 ms gives 2; any exception leaves 0.
			result = durationint==0?1:durationint;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}
	public void release() {
		if(player!=null){
			player.release();
			player = null;
		}
	}
	public boolean playFile(String strFullPath) {
		boolean flag = false;
		if (strFullPath!=null) {
			if (player==null) {
				player = new MediaPlayer();
			}
			player.setOnErrorListener(null);
			player.setOnCompletionListener(null);
			player.setOnPreparedListener(null);

			// Acts as a toggle: a call while audio is playing only resets the player and reports
			// true without starting the new path.
			if (player.isPlaying()) {
				player.reset();
				flag = true;
			}else {
				player.setAudioStreamType(streamType);
				File file = new File(strFullPath);
				if(file.exists()){
					FileInputStream inputStream = null;
					
					try {
						inputStream = new FileInputStream(file);
						player.reset();
						player.setDataSource(inputStream.getFD());
						player.prepare();
						inputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
						// A missing file leaves flag false and an exception returns false, so true
						// means playback started or was stopped.
						return false;
					}
					player.setVolume(1, 1);
					player.start();
					if(listener!=null) {
						listener.onRecordCancel();
					}
					//播放完成后重置 
					player.setOnCompletionListener(new PlaybackCompletionListener(this));
					flag = true;
				}
			}
		}

		return flag;
	}

	public void resetPlayer() {
		// Does nothing unless audio is playing, so onRecordError is only sent when playback was
		// actually cut off.
		if (player!=null&&player.isPlaying()) {
			player.reset();
			if(listener!=null) {
				listener.onRecordError();
			}
		}
	}

	public boolean isPlaying(){
		boolean flag = false;
		if(player!=null){
			try{
				flag = player.isPlaying();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return flag;
	}
	public void stopPlayer(){
		// stop leaves the player allocated; playFile resets it before reuse, so it can play again.
		if(player!=null && player.isPlaying()){
		player.stop();
		}
	}

	public void setRecordAnimation(boolean isRecordAnimation){
		this.recordAnimation = isRecordAnimation;
	}

	// The names the recording and chat screens call these by.
	public void setCallback(RecordCallback listener1) { setListener(listener1); }

	public void setRecordCallback(RecordCallback listener1) { setListener(listener1); }

	public void setRecorderListener(RecordCallback listener1) { setListener(listener1); }

	public void setLevelHandler(Handler mHandler) { setHandler(mHandler); }

	public void setAudioDataHandler(Handler mHandler) { setHandler(mHandler); }

	public void setEnabled(boolean isRecordAnimation) { setRecordAnimation(isRecordAnimation); }

	public void setRecordingEnabled(boolean isRecordAnimation) { setRecordAnimation(isRecordAnimation); }

	public void setNotifyEnabled(boolean isRecordAnimation) { setRecordAnimation(isRecordAnimation); }

	public void setSourcePath(String localpath) { this.filePath = localpath; }

	public void start() { startRecording(); }

	public void startRecord() { startRecording(); }

	public void stop(boolean cancelR) { stopRecording(cancelR); }

	public void stopRecord(boolean cancelR) { stopRecording(cancelR); }

	public boolean isRecording() { return recording; }

	public boolean play(String strFullPath) { return playFile(strFullPath); }

	/**
	 * The no-argument stop ends playback, while stop(boolean) ends recording.
	 */
	public void stop() { stopPlayer(); }

	/**
	 * Stops rather than pauses, so a later playFile starts from the beginning.
	 */
	public void pause() { stopPlayer(); }

	/** Stops any playback before a recording starts. */
	public void prepare() { stopPlayer(); }

}
