/*
 * Schedules one-shot local notifications: sendPushNotification sets an alarm that wakes the device
 * time seconds later and broadcasts to Receiver, which builds and posts the notification. Each
 * push takes the next id from a static counter, used both as its PendingIntent request code and as
 * its notification id. The static context and pending list are shared by all calls, so
 * stopNotificationsService can cancel every alarm scheduled since it last ran.
 */
package com.main.support;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.jalrenex.mrwc.resources.R;

import java.util.ArrayList;

/**
 * Local pushes: each one is an alarm that fires Receiver, which shows the notification.
 */
public class LocalPushNotificationsManager {
	private static final String CHANNEL_ID = "local_push";
	private static Context mContext;
	private static int mNextId = 0;
	// alarms that stopNotificationsService cancels
	private static ArrayList<PendingIntent> mPending = new ArrayList<PendingIntent>();

	public static void sendPushNotification(Context context, String message, int time,
			boolean isUirPush, String title, String extra) {
		// The application context is kept rather than the caller's, because it lives in a static
		// field; until the first push it stays null and stopNotificationsService does nothing.
		mContext = context.getApplicationContext();
		// Pre-increment makes ids start at 1; distinct request codes stop FLAG_UPDATE_CURRENT from
		// merging one push's extras into another's.
		int id = ++mNextId;
		Intent intent = new Intent(mContext, Receiver.class);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		intent.putExtra("message", message);
		PendingIntent pi = PendingIntent.getBroadcast(mContext, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		// 1000L makes the product a long, so the int seconds are not multiplied in int; for
		// example, time 60 fires 60000 ms from now.
		am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + time * 1000L, pi);
		mPending.add(pi);
	}

	public static void stopNotificationsService() {
		if (mContext == null) {
			return;
		}
		AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		for (PendingIntent pi : mPending) {
			am.cancel(pi);
		}
		mPending.clear();
	}

	public static class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification.Builder builder;
			if (Build.VERSION.SDK_INT >= 26) {
				nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
						context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
				builder = new Notification.Builder(context, CHANNEL_ID);
			} else {
				builder = new Notification.Builder(context);
			}
			PendingIntent open = PendingIntent.getActivity(context, 0,
					new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
			builder.setSmallIcon(R.drawable.icon)
					.setContentTitle(intent.getStringExtra("title"))
					.setContentText(intent.getStringExtra("message"))
					.setContentIntent(open)
					.setAutoCancel(true);
			// Posting under the push's own id keeps two shown pushes from replacing each other.
			nm.notify(intent.getIntExtra("id", 0), builder.build());
		}
	}
}
