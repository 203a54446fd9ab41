/*
 * Runs a sleep timer that acts on the player after a delay. scheduleSleepTimer sets an RTC_WAKEUP
 * alarm whose PendingIntent starts this service, posts an ongoing notification with the end time,
 * and sets the shared sleepTimerActive flag. When the alarm fires, onHandleIntent sends
 * PlayerService a command and then calls cancelSleepTimer, which cancels the alarm, removes the
 * notification and clears the flag; callers can end the timer early through the same method.
 */
package com.sellelor.SelleLor.Dev.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.network.objects.Episode;
import com.sellelor.SelleLor.Dev.ui.player.PlayerActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SleepTimerIntentService extends IntentService {

	private static final String NOTIFICATION_CHANNEL_ID = "sleep_timer_channel_01";
	private static final int NOTIFICATION_ID = 395739622;
	private static final int SLEEP_TIMER_SERVICE_REQUEST_CODE = 83476563;
	/**
	 * Static and volatile so a write from the worker thread in onHandleIntent or from other
	 * callers is seen by isSleepTimerActive on any thread; being in memory only, it is false again
	 * in a new process even if an alarm is still set.
	 */
	private static volatile boolean sleepTimerActive;

	public SleepTimerIntentService() {
		super("SnoozeIntentService");
	}

	public static void cancelNotification(Context context) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(NOTIFICATION_SERVICE);
		nm.cancel(NOTIFICATION_ID);
	}

	/**
	 * Every call builds the same component intent and request code, so the result always
	 * identifies the one alarm; this is what lets cancelSleepTimer find the alarm set by
	 * scheduleSleepTimer. FLAG_MUTABLE is added to whatever flags the caller passes.
	 */
	public static PendingIntent getServicePendingIntent(Context context, int flags) {
		Intent intent = new Intent(context, SleepTimerIntentService.class);
		return PendingIntent.getService(context, SLEEP_TIMER_SERVICE_REQUEST_CODE,
				intent, flags | PendingIntent.FLAG_MUTABLE);
	}

	public static boolean isSleepTimerActive() {
		return sleepTimerActive;
	}

	/**
	 * scheduleSleepTimer allows the user to force the player to shut off after the given timeout
	 *
	 * @param context current context
	 * @param episodeExtra current episode
	 * @param timeoutInMilliseconds time until the sleep timer goes off
	 */
	public static void scheduleSleepTimer(Context context, Episode episodeExtra, long timeoutInMilliseconds) {

		// Absolute wall-clock time, as RTC_WAKEUP expects: now plus 1,800,000 ms fires thirty
		// minutes later, and the same instant is shown in the notification.
		long snoozeTime = System.currentTimeMillis() + timeoutInMilliseconds;

		// Schedule the alarm that fires this service
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent sleepAlarmPendingIntent = getServicePendingIntent(context, PendingIntent.FLAG_UPDATE_CURRENT);
		// Because the PendingIntent matches the earlier one, scheduling again replaces the pending
		// alarm instead of adding a second.
		am.set(AlarmManager.RTC_WAKEUP, snoozeTime, sleepAlarmPendingIntent);
		// Show a sleeping notification
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
		Intent notificationIntent = new Intent(context, PlayerActivity.class);
		// Tapping the notification opens PlayerActivity with a flag marking a sleep timer change
		// and the current episode.
		notificationIntent.putExtra("extraSleepTimerChanged", true);
		notificationIntent.putExtra("argEpisodeExtra", episodeExtra);
		int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;

		PendingIntent notificationPendingIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, pendingFlags);
		// Produces times such as 10:45PM, which are inserted into the sleep_timer_off_time string.
		DateFormat timeFormat = new SimpleDateFormat("h:mma", Locale.getDefault());
		Date timeSleepEnds = new Date(snoozeTime);
		String offMessage = context.getString(R.string.sleep_timer_off_time, timeFormat.format(timeSleepEnds));
		Notification.Builder builder = new Notification.Builder(context);
		builder.setContentTitle(context.getString(R.string.app_name))
				.setContentText(offMessage)
				.setSubText(context.getString(R.string.sleep_timer_off_subline))
				.setContentIntent(notificationPendingIntent)
				.setOngoing(true)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
				.setSmallIcon(R.drawable.ic_snooze_black_24dp);
		// From Android O a notification must name a channel; creating a channel that already
		// exists does not change it, so this runs on every schedule.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

			CharSequence name = context.getString(R.string.channel_name_sleep);
			String description = context.getString(R.string.channel_sleep_description);
			NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
			channel.setDescription(description);
			notificationManager.createNotificationChannel(channel);
			builder.setChannelId(NOTIFICATION_CHANNEL_ID);
		}
		Notification notification = builder.build();
		notificationManager.notify(NOTIFICATION_ID, notification);

		sleepTimerActive = true;
	}

	/**
	 * Cancel the sleep timer and clean up
	 *
	 * @param context current context
	 */
	public static void cancelSleepTimer(Context context) {
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// Alarm cancellation matches on the intent rather than the flags, so this reaches the
		// alarm set in scheduleSleepTimer; FLAG_CANCEL_CURRENT also voids the earlier
		// PendingIntent.
		am.cancel(getServicePendingIntent(context, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE));
		cancelNotification(context);
		sleepTimerActive = false;
	}


	@Override
	protected void onHandleIntent(Intent intent) {
		// Runs on the IntentService worker thread when the alarm fires; the player command is sent
		// first, then the alarm, notification and flag are cleared, so isSleepTimerActive reports
		// false afterwards.
		PlayerService.sendPlayCommand(getApplicationContext(), 2, null);
		
		cancelSleepTimer(getApplicationContext());
	}
}
