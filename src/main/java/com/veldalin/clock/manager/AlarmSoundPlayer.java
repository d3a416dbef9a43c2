/*
 * Plays alarm audio on the alarm stream through one shared MediaPlayer. Each play stops the
 * previous sound, skips silent alarms, and sets the stream to the user's saved volume. It then
 * chooses a source: a bundled quiet tone during a call, otherwise the alarm's tone or the system
 * default alarm tone. If that source fails, it falls back to a second bundled tone. Playback loops
 * until stop; restart rewinds the same player.
 */
package com.veldalin.clock.manager;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.android.superdeskclock.Alarm;
import com.veldalin.clock.activity.R;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.PreferenceHelper;

import java.io.IOException;

/**
 * 闹钟播放管理器
 *
 */
public class AlarmSoundPlayer {

    private static AlarmSoundPlayer instance = null;
    private String tag = "STOM";
    private Context context = null;
    private MyApplication app = null;


    public static synchronized AlarmSoundPlayer getInstance() {
        if (instance == null) {
            instance = new AlarmSoundPlayer();
            instance.init();
        }
        return instance;
    }

    /**
     * The telephony service fetched here is what play uses to check the call state, so init must
     * run before play.
     */
    public void init() {
        app = MyApplication.getInstance();
        context = app.getApplicationContext();
        telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * The alarm must be non-null because its silent flag is read straight away.
     */
    public void play(Alarm alarm){
        // Stop any music previously started.
        stop();
        // Play the ringtone if the alarm is not silent.
        if (alarm.silent) {
            // Do nothing for silent.
        } else {
            Uri alarmTone = alarm.alarmTone;
            if (alarmTone == null) {
                alarmTone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            }

            this.audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Keeps the stream volume as it was before this method changes it.
            originalVolume = audio.getStreamVolume(AudioManager.STREAM_ALARM);
            maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_ALARM);
            // Defaults to the stream maximum. For example, with a maximum of 7 and no saved value,
            // the stream is set to 7.
            int user_volume = PreferenceHelper.getInt2("volume", maxVolume);
            // Flags of 0 change the volume without showing any volume UI.
            audio.setStreamVolume(AudioManager.STREAM_ALARM, user_volume, 0);
            AppLogger.logRemote("A",tag , "alarm sound=" + user_volume);

            // Check if we are in a call. If we are, play the ringtone at a low
            // volume and continue.
            player = new MediaPlayer();
            // Routes playback to the alarm stream, so the alarm volume set above governs it.
            player.setAudioStreamType(AudioManager.STREAM_ALARM);

            // The listeners receive this player manager so they can act on the shared player.
            player.setOnErrorListener(new StopOnErrorListener(this));
            player.setOnCompletionListener(new VolumeRestoreListener(this));

            try{
                try {
                    // Any state other than idle, whether ringing or in a call, uses the bundled
                    // in-call tone.
                    if (telephony.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                        //通话中以1/8音量播放
                        player.setVolume(0.125f, 0.125f);
                        setRawSource(context.getResources(), player, R.raw.in_call_alarm);
                    } else {
                        player.setDataSource(context, alarmTone);
                    }
                    // Any exception from either source path lands in the catch below. There, reset
                    // returns the player to its idle state so that a new data source can be set.
                    startPlayback(player);
                } catch (Exception ignored) {
                    // Reset the player and clear the exception.  Next, fall back
                    // to an internal asset.
                    player.reset();
                    setRawSource(context.getResources(), player, R.raw.dmusic);
                    startPlayback(player);
                }
            }catch(Exception e){
                // A failure of the fallback tone as well leaves the alarm without sound; only a
                // stack trace is printed.
                e.printStackTrace();
            }


        }

    }

    /**
     * Does nothing if play has never created a player.
     */
    public void restart() {
        if (player != null) {
            player.seekTo(0);
            player.start();
        }
    }

    /**
     * Stops alarm audio; returns whether it was playing.
     */
    public boolean stop() {
        // Returns false when no player exists or it is not playing, for example after a silent
        // alarm.
        boolean ret = false;
        if (player != null && player.isPlaying()) {
            player.stop();
            ret = true;
        }
        return ret;
    }

    /**
     * If the alarm stream volume is 0, the player is never prepared or started. A user volume of 0
     * therefore gives silence without an error. Looping keeps the tone ringing until stop is
     * called.
     */
    private void startPlayback(MediaPlayer player)throws IOException {
        AudioManager audioManager =
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int vol = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        if (vol != 0) {
            player.setAudioStreamType(AudioManager.STREAM_ALARM);
            player.setLooping(true);
            player.prepare();
            player.start();
        }
    }

    /**
     * Raw resources are read from inside the package, so the offset and length must be passed
     * along with the descriptor. The descriptor may be closed once setDataSource returns. A null
     * descriptor sets no source.
     */
    private void setRawSource(Resources res , MediaPlayer p, int resId)throws IOException {
        AssetFileDescriptor afd = res.openRawResourceFd(resId);
        if (afd != null) {
            p.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
        }
    }

    /**
     * These fields are kept apart from the other state; player, audio and originalVolume have
     * package access and are shared by every play call.
     */
    MediaPlayer player;
    private TelephonyManager telephony;
    private int maxVolume;
    AudioManager audio;
    int originalVolume;

}
