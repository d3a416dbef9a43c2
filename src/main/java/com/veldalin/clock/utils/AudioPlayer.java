/*
 * Plays one sound at a time through a shared MediaPlayer and a single progress Timer. A play call
 * that gets past its input checks cancels the running timer, then resets the player or creates
 * one. It then sets a data source, prepares the player and attaches listener objects from this
 * package that keep a reference back to this instance. Those listeners and timer tasks read the
 * package-private fields player, timer and callback directly. They report progress either to the
 * ValueListener callback or as Handler messages whose obj is the play index. stopPlayback is the
 * shared end point for completion, errors, failed setup and the 4-second cut-off for message type
 * 14.
 */
package com.veldalin.clock.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.listener2.ValueListener;
import com.veldalin.clock.view.PlayView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Timer;

/**
 * 音频播放帮助类。
 */
@SuppressWarnings("deprecation")
public class AudioPlayer {

	/**
	 * Used for the network check and to resolve non-local sources through setDataSource(Context,
	 * Uri).
	 */
	private Context context;

	/**
	 * The play methods create this player lazily when it is null and otherwise reuse it after
	 * reset(). ProgressReportTask reads this field on every run.
	 */
	MediaPlayer player;

	/**
	 * Only one progress Timer is held at a time. The play methods cancel and null it before a new
	 * sound, and the prepared listeners and playFile assign the new one, so a task for an old
	 * sound stops reporting.
	 */
	Timer timer;

	/**
	 * 回调
	 */
	ValueListener callback;

	/**
	 * playWithView's progress task delivers (position, duration, playIndex) here. When that
	 * playback ends, fails or cannot start, it delivers (-1, 0, playIndex) instead.
	 */
	public void setCallback(ValueListener callback) {
		this.callback = callback;
	}

	/**
	 * The player may be null; the first play call then creates one.
	 */
	public AudioPlayer(Context context, MediaPlayer player) {
		this.context = context;
		this.player = player;
	}

	/**
	 * Only playWithView sets this field. stopPlayback restores the view on every later stop while
	 * the field keeps that reference.
	 */
	private PlayView playView;

	public void stop() { stopPlayback(); }

	/**
	 * Streams the url through playAndNotify, so progress and the end of playback arrive as Handler
	 * messages with what set to which.
	 */
	public void play(int which, String url, Handler handler, int playIndex) { playAndNotify(which, url, handler, playIndex); }

	public void playUrl(int which, String url, Handler handler, int playIndex) { playAndNotify(which, url, handler, playIndex); }

	/**
	 * 停止播放，重置播放器。
	 */
	public void stopPlayback() {
		// Puts the view shown by playWithView back to checked with zero progress.
		if(playView!=null){
			playView.setChecked(true);
			playView.setProgress(0);
		}
		
		// The timer is cancelled before the player is stopped so that a progress task does not
		// keep querying a player that is being reset.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// stop() only runs while playing; reset() returns any existing player to idle.
		if (player != null) {
			if (isPlaying(player)) {
				player.stop();
			}
			player.reset();
		}
	}

	/**
	 * MediaPlayer.isPlaying throws IllegalStateException in some player states. Any exception is
	 * logged here and treated as not playing.
	 */
	private boolean isPlaying(MediaPlayer player) {
		boolean isPlaying = false;
		try {
			if (player != null) {
				isPlaying = player.isPlaying();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isPlaying;
	}

	/**
	 * 播放sound
	 * 
	 * @param map
	 *            path为音频路径，fromLoc为"1"时播放本地文件
	 */
	public void play(Map<String, String> map) {
		// Returns without touching the player or timer when the path is blank by
		// ClockHelper.isBlank. It also returns when the source is not local (fromLoc is not "1")
		// and the network check fails.
		String localSound = map.get("path");
		if (ClockHelper.isBlank(localSound)
				|| (!"1".equals((String) map.get("fromLoc")) && !NetworkUtils
						.checkNetworkWithToast(context))) {
			return;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// reset() returns the existing player to idle so that setDataSource is allowed again; a
		// new player is made only when none exists.
		if (player != null) {
			player.reset();
		} else {
			player = new MediaPlayer();
		}

		try {
			// fromLoc "1" selects a filesystem path. Any other value, including a missing key, is
			// parsed as a Uri and resolved with the context.
			if ("1".equals((String) map.get("fromLoc"))) {
				player.setDataSource(localSound);
			} else {
				player.setDataSource(context, Uri.parse(localSound));
			}
			// Preparation runs asynchronously. PreparedStartListener only calls start(), so this
			// variant has no progress timer.
			player.prepareAsync();
			player.setOnPreparedListener(new PreparedStartListener(this));
		} catch (Exception e) {
			// A failed setup resets the player so the next call can reuse it.
			stopPlayback();
			e.printStackTrace();
		}
		player.setOnCompletionListener(new CompletionStopListener(this));
		player.setOnErrorListener(new ErrorStopListener(this));
	}

	/**
	 * 播放sound，定时通过回调反馈进度
	 * 
	 * @param playView
	 *            停止时恢复状态的播放控件
	 * @param map
	 *            path为音频路径，fromLoc为"1"时播放本地文件
	 * @param playIndex
	 *            随回调返回的播放序号
	 */
	public void playWithView(PlayView playView, Map<String, String> map, int playIndex) {
		// The input checks are the same as in play(Map), and the view is stored only after they
		// pass.
		String localSound = map.get("path");
		if (ClockHelper.isBlank(localSound)
				|| (!"1".equals((String) map.get("fromLoc")) && !NetworkUtils
						.checkNetworkWithToast(context))) {
			return;
		}
		this.playView = playView;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (player != null) {
			player.reset();
		} else {
			player = new MediaPlayer();
		}
		try {

			if ("1".equals((String) map.get("fromLoc"))) {
				player.setDataSource(localSound);
			} else {
				player.setDataSource(context, Uri.parse(localSound));
			}
			player.prepareAsync();
			// Once the player is prepared, ProgressCallbackTask reports position and duration to
			// callback every 100 ms.
			player.setOnPreparedListener(new PreparedProgressListener(this,
					playIndex));
		} catch (Exception e) {
			stopPlayback();
			e.printStackTrace();
			// A setup failure is reported in the same shape as a normal end: position -1, duration
			// 0.
			if (callback != null) {
				callback.onValuesChanged(-1, 0, playIndex);
			}
		}
		player.setOnCompletionListener(new CompletionCallbackListener(this,
				playIndex));
		player.setOnErrorListener(new ErrorCallbackListener(this, playIndex));
	}

	/**
	 * 传递url参数进行播放，播放到结尾时通知handler
	 * 
	 */
	public void playUrl(String url, Handler handler) {
		// The timer is cancelled and the player reset before the URL and network checks. A blank
		// URL or a failed check therefore still stops whatever was playing.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (player != null) {
			player.reset();
		} else {
			player = new MediaPlayer();
		}

		try {
			if (ClockHelper.isBlank(url) || !NetworkUtils.checkNetworkWithToast(context)) {
				return;
			}
			player.setDataSource(context, Uri.parse(url));
			// Only prepared once the data source was set.
			player.prepareAsync();
			// Once prepared, DurationStopTask runs every 100 ms. When the position reaches the
			// duration in whole seconds, it sends message 1 and stops the player.
			player.setOnPreparedListener(new PreparedDurationListener(this,
					handler));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 播放在线sound，定时反馈进度，完成后发送消息。
	 * 
	 * @param which
	 *            handler消息类型
	 * @param localSound
	 *            在线音频地址
	 * @param handler
	 *            接收进度消息的handler
	 * @param playIndex
	 *            随消息返回的播放序号
	 */
	public void playAndNotify(int which, String localSound, Handler handler,
			int playIndex) {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (player != null) {
			player.reset();
		} else {
			player = new MediaPlayer();
		}

		try {
			// For a blank URL or a failed network check nothing is prepared, but the completion
			// and error listeners below are still attached.
			if (!ClockHelper.isBlank(localSound) && NetworkUtils.checkNetworkWithToast(context)) {
				player.setDataSource(context, Uri.parse(localSound));
				player.prepareAsync();
				// Once prepared, ProgressMessageTask posts a progress message every 500 ms.
				player.setOnPreparedListener(new PreparedSeekListener(this,
						handler, which, playIndex));
			}

		} catch (Exception e) {
			stopPlayback();
			e.printStackTrace();

			// The failure message has the same shape as the end-of-play message: what=which,
			// arg1=-1, arg2=0, obj=playIndex.
			if (handler != null) {
				Message res = handler.obtainMessage();
				res.what = which;
				res.arg1 = -1;
				res.arg2 = 0;
				res.obj = playIndex;
				res.sendToTarget();
			}
		}

		player.setOnCompletionListener(new CompletionMessageListener(this,
				handler, which, playIndex));
		player.setOnErrorListener(new PlayErrorListener(this, handler, which,
				playIndex));
	}

	/**
	 * 播放sound，定时反馈进度
	 * 
	 * @param which
	 *            handler消息类型
	 * @param localSound
	 *            本地文件路径
	 * @param handler
	 *            向handler的发消息
	 * @param playIndex
	 *            随消息返回的播放序号
	 */
	public void playFile(int which, String localSound, Handler handler,
			int playIndex) {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (player != null) {
			player.reset();
		} else {
			player = new MediaPlayer();
		}

		timer = new Timer();
		try {
			// A missing file returns early, before the listeners below are attached.
			if (!ClockHelper.isBlank(localSound)) {
				File file = new File(localSound);
				if (!file.exists()) {
					return;
				}

				// Clears any prepared listener left over from a streaming call, because this path
				// prepares synchronously and starts playback itself.
				player.setOnPreparedListener(null);
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				FileInputStream inputStream = new FileInputStream(file);
				player.setDataSource(inputStream.getFD());
				player.prepare();
				// The stream is closed only after prepare() has read from its descriptor.
				inputStream.close();

				// The duration is read once after prepare(). ProgressReportTask then runs every
				// 500 ms, starting immediately, and start() begins playback.
				int duration = player.getDuration();
				timer.schedule(new ProgressReportTask(this, handler, which,
						duration, playIndex), 0, 500);
				player.start();
			}

		} catch (Exception e) {
			stopPlayback();
			e.printStackTrace();

			// This failure message has the same shape as the one in playAndNotify.
			if (handler != null) {
				Message res = handler.obtainMessage();
				res.what = which;
				res.arg1 = -1;
				res.arg2 = 0;
				res.obj = playIndex;
				res.sendToTarget();
			}
		}

		player.setOnCompletionListener(new CompletionReportListener(this,
				handler, which, playIndex));
		player.setOnErrorListener(new ErrorReportListener(this, handler, which,
				playIndex));
	}

}
