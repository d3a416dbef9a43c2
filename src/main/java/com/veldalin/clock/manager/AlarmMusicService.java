/*
 * Each start intent runs one short job chosen by its action, and then the service stops, keeping
 * no state between starts.
 */
package com.veldalin.clock.manager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.veldalin.clock.base.MyApplication;

/**
 * The service that MyApplication starts by action: "restart.service" (every two hours) runs
 * startMusicService again, "download.music" fetches the alarm sounds and clears expired ones,
 * "weekend.notify" (Sunday night) shows the weekly reminder.
 */
public class AlarmMusicService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives a null action, which matches no branch, so the service simply stops.
        String action = intent == null ? null : intent.getAction();
        if ("restart.service".equals(action)) {
            // A missing "opportunity" extra falls back to 2.
            MyApplication.getInstance().startMusicService(intent.getIntExtra("opportunity", 2), -1, -1);
        } else if ("download.music".equals(action)) {
            AlarmSyncManager.getInstance().clearExpiredOncePerDay();
            AlarmSyncManager.getInstance().loadListAsync();
        } else if ("weekend.notify".equals(action)) {
            AlarmNotifier.getInstance().showWeeklyReminder();
        }
        // stopSelf(startId) stops only when no newer start has arrived, and START_NOT_STICKY keeps
        // the system from recreating the service after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
