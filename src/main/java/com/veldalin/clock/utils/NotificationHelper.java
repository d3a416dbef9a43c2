/*
 * Posts and cancels status-bar notifications, gated by preferences read through PreferenceHelper.
 * showMessageNotification turns the alert preferences and a night-time quiet window into sound and
 * vibration choices, then, when afterDelay is set, throttles alerts to one per five seconds.
 * showStatusBarNotification keeps a persistent entry under a fixed ID that the same method also
 * removes, and the cancel methods clear notifications by ID or all at once.
 */
package com.veldalin.clock.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.veldalin.clock.activity.MainActivity;
import com.veldalin.clock.activity.R;

import java.util.Date;

public class NotificationHelper {

	/**
	 * Time of the last throttled alert, shared by all calls; only the afterDelay path reads or
	 * updates it.
	 */
	private static long lastNotifyTime = 0l;
	
	public static void showMessageNotification(Intent intent, Context context,
			int iconId, CharSequence tickerText, CharSequence fromNickname,
			CharSequence messageContent, int notificationId, boolean afterDelay) {
		// With new-message alerts turned off, nothing is posted at all, not even a silent entry.
		if (!PreferenceHelper.getBoolean2("newmsgalert", true)) {
			return;
		}
		Notification notification = new Notification(iconId, tickerText, System.currentTimeMillis());
		// Request code 0 with FLAG_UPDATE_CURRENT means that intents differing only in extras
		// share one PendingIntent, whose extras the latest call replaces.
		notification.setLatestEventInfo(context, fromNickname, messageContent,
				PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		boolean disturbbtn = PreferenceHelper.getBoolean2("disturbbar", false);
		boolean sound = PreferenceHelper.getBoolean2("newmsgalertvoice", true);
		boolean vibrator = PreferenceHelper.getBoolean2("newmsgalertvibrator", false);
		Date date = new Date();
        int hours = date.getHours();
        // Local hours 22, 23 and 0 through 7 count as night, that is 22:00 to 07:59; with the
        // disturb setting on, sound and vibration are then both turned off.
        if ((hours >= 22 || hours <= 7) && disturbbtn) {
        	vibrator = false;
        	sound = false;
        }
        AppLogger.logDebug("test_log1", "Notification : showMsgNoti : disturbbtn = " + disturbbtn + ", vibrator = " + vibrator + ", sound = " + sound);
		long cur = System.currentTimeMillis();
		if (afterDelay) {
			// Math.abs keeps a clock that moves backwards from blocking alerts. A second call
			// within 5000 ms, say 3 s after the last alert, still posts the notification, but with
			// no sound, vibration, lights or auto-cancel.
			if (Math.abs(cur - lastNotifyTime) > 5000L) {
				applyAlerts(context, notification, sound, vibrator);
				notification.defaults |= Notification.DEFAULT_LIGHTS;
		        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		        notification.ledARGB = 0xFF00FF00;
		        notification.ledOnMS = 7;
				notification.ledOffMS = 15000;
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				lastNotifyTime = cur;
			}
		} else {
			// Without afterDelay, every call alerts and auto-cancels, with no throttle and no
			// lights.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			applyAlerts(context, notification, sound, vibrator);
		}
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(notificationId, notification);
	}

	// SUPPRESS CHECKSTYLE ParameterNumber
	private static void applyAlerts(Context context, Notification notification,
			boolean voice, boolean vibrate) {
		// Sound is requested through the notification's defaults and so plays when the
		// notification is posted, but vibration is started directly here for 500 ms, before notify
		// is called.
		if (voice) {
			notification.defaults |= Notification.DEFAULT_SOUND;
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null) {
				vibrator.vibrate(500L);
			}
		}
	}
	
	/**
	 * 状态栏常驻通知
	 */
	public static void showStatusBarNotification(Context context, boolean isShow, String content) { 
        
        // A statusbar preference of 0 returns before anything else, so while it is off an entry
        // that is already shown is not cancelled either.
        int statusbar = PreferenceHelper.getInt2("statusbar", 0);
        if (statusbar == 0) {
        	return;
        }
        // MAIN with LAUNCHER and these flags make a tap resume the app's existing task the way the
        // launcher icon does, rather than stacking a new activity.
        Intent intent = new Intent(context, MainActivity.class);  
        intent.setAction(Intent.ACTION_MAIN);  
        intent.addCategory(Intent.CATEGORY_LAUNCHER);  
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, 0, intent, 0);  
        Notification notifi = new Notification();  
        notifi.icon =  R.drawable.clock_icon_notifi;   
        notifi.when = System.currentTimeMillis();    //设置时间
        
        String title = context.getResources().getString(R.string.app_name);
        notifi.setLatestEventInfo(context, title, content, mPendingIntent); 
        
        // FLAG_NO_CLEAR keeps the entry through a user's clear-all; only a cancel of ID 1216, or
        // cancelAll, removes it.
        notifi.flags |= Notification.FLAG_NO_CLEAR;  
        NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(isShow) {
        	// The fixed ID 1216 makes each show replace the previous entry with new content and
        	// time.
        	mNotificationManager.notify(1216, notifi);  
        } else {
        	mNotificationManager.cancel(1216); 
        }
        
	}  
	
	public static void cancelAllNotifications(Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
        nm.cancel(101);
        com.xiaomi.mipush.sdk.c.e(context);
	}
	
	/**
     * 取消xiaomipush的通知
     */
    public static void cancelPushNotification(Context context) {
        // Removes only ID 101 from this manager, leaving the status-bar entry under 1216 and
        // message notifications under other IDs in place.
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(101);
        com.xiaomi.mipush.sdk.c.e(context);
    }	
    
    /**
     * 取消指定的通知
     * @param context
     * @param notificationId
     */
    public static void cancelNotification(Context context, int notificationId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(notificationId);
    }	
}
