/*
 * Runs the alarm sound through the shared AlarmSoundPlayer according to the command in each start
 * intent.
 */
package com.android.superdeskclock;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.veldalin.clock.manager.AlarmSoundPlayer;

/**
 * The alarm's sound service ("service.play.music"), driven by the extra dowhat: 10 plays the
 * sound at "path" for the alarm in "alarm", 8 stops the sound, 3 stops it and ends the service.
 */
public class AlarmKlaxon extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without dowhat, yields 0, which matches no command.
        int dowhat = intent == null ? 0 : intent.getIntExtra("dowhat", 0);
        if (dowhat == 10) {
            Alarm alarm = intent.getParcelableExtra("alarm");
            if (alarm == null) {
                alarm = new Alarm();
            }
            // The sound comes from path: silent is cleared and alarmTone replaced, so the alarm's
            // stored tone is not used.
            alarm.silent = false;
            alarm.alarmTone = Uri.parse(intent.getStringExtra("path"));
            AlarmSoundPlayer.getInstance().play(alarm);
        } else if (dowhat == 8) {
            AlarmSoundPlayer.getInstance().stop();
        } else if (dowhat == 3) {
            AlarmSoundPlayer.getInstance().stop();
            stopSelf();
        }
        // With NOT_STICKY, the service is not restarted to resume playing if its process is
        // killed.
        return START_NOT_STICKY;
    }
}
