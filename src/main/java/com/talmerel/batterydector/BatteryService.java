/*
 * Keeps a battery-change receiver registered for as long as the service lives, and on each battery
 * broadcast re-reads the shared preferences, may open MainActivity with an optional sound when
 * charging starts, and then posts or cancels one ongoing battery-percentage notification. The
 * static plug_flag and back_flag carry the last seen plugged or unplugged state from one broadcast
 * to the next. When the app's task is removed, onTaskRemoved asks AlarmManager to start this
 * service again one second later. onDestroy unregisters the receiver and removes the notification.
 */
package com.talmerel.batterydector;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class BatteryService extends Service {
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private int modeprefdata;
	private boolean modebooleanflag;
	private String modebooleanflagstr;
	private String modeprefstr;
	private boolean flag_sound;
	private MediaPlayer mMediaPlayer_click;
	/**
	 * One fixed notification id used by notify and by both cancel calls, so each broadcast
	 * replaces the same notification instead of adding another.
	 */
	private int APP_ID = 10000;
	private NotificationManager mManager;
	private boolean startbooleanflag;
	/**
	 * Set true when a broadcast reports a status other than charging or full, so the next charging
	 * broadcast counts as a fresh plug-in; static, so it keeps its value when the service is
	 * created again in the same process.
	 */
	public static boolean plug_flag = false;
	public static boolean isRunning;
	private int currentPercent = 0;
	public static boolean back_flag = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();
		modeprefdata = preferences.getInt("mode", 1);
		modebooleanflag = preferences.getBoolean("modeflag", false);
		startbooleanflag = preferences.getBoolean("startflag", false);
		Log.d("BATTERY_STAT", "battery service onCreate");
		// Static so other code can check whether the service is alive; cleared again in onDestroy.
		isRunning = true;
		mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Watch for battery level changes
		IntentFilter filter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering also delivers the current
		// battery state at once and the notification appears without waiting for a level change.
		registerReceiver(mBat_service_Receiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregister battery level receiver
		if (mBat_service_Receiver != null) {
			unregisterReceiver(mBat_service_Receiver);
		}
		isRunning = false;
		// Without this the ongoing, non-clearable notification would stay after the service stops.
		removeServiceNotification();
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		// Schedules a one-shot restart of this same service 1000 ms later on the elapsed-realtime
		// clock, which does not wake a sleeping device.
		back_flag=false;
		Intent restartService = new Intent(getApplicationContext(),
				this.getClass());
		restartService.setPackage(getPackageName());
		PendingIntent restartServicePI = PendingIntent.getService(
				getApplicationContext(), 1, restartService,
				PendingIntent.FLAG_ONE_SHOT);
		AlarmManager alarmService = (AlarmManager) getApplicationContext()
				.getSystemService(Context.ALARM_SERVICE);
		alarmService.set(AlarmManager.ELAPSED_REALTIME,
				SystemClock.elapsedRealtime() + 1000, restartServicePI);

	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();
		modeprefdata = preferences.getInt("mode", 1);
		modebooleanflag = preferences.getBoolean("modeflag", false);
	}

	private BroadcastReceiver mBat_service_Receiver = new BroadcastReceiver() {

		private boolean start_App_on_Chargingflag;
		private boolean connecting_plug;
		private boolean battery_Status_Notificationflag;

		@Override
		public void onReceive(Context context, Intent intent) {

			// Missing extras fall back to level 0, scale 100 and status 0.
			int level = intent.getIntExtra(
					BatteryManager.EXTRA_LEVEL, 0);
			int scale = intent.getIntExtra(
					BatteryManager.EXTRA_SCALE, 100);
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
			// Preferences are read again on every broadcast, so changed settings apply from the
			// next battery event without restarting the service.
			flag_sound = preferences.getBoolean("sound", false);
			startbooleanflag = preferences.getBoolean("startflag", false);
			start_App_on_Chargingflag = preferences.getBoolean(
					"Start_App_on_Charging", false);
			connecting_plug = preferences
					.getBoolean("connecting_plug", false);
			battery_Status_Notificationflag = preferences.getBoolean(
					"Battery_Status_Notification", false);
			if(start_App_on_Chargingflag){
				// On the first broadcast after the feature is enabled only startflag is saved;
				// launching can begin from the next broadcast.
				if(startbooleanflag){
					// Trace: an unplugged broadcast with plug_flag false takes the lower else and
					// sets both flags; the next charging broadcast lands here, opens MainActivity
					// unless connecting_plug is set, and clears both flags.
					if(plug_flag){
						if ((status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL)) {
							Log.e("call if plug_flag", plug_flag+"");
							plug_flag = false;
							back_flag = false;
							// connecting_plug suppresses the sound and the launch, but the flags
							// above are still cleared.
							if(!connecting_plug){
								//For MP3 Sound Start
								beep__sound(context);

								Intent contentIntent = new Intent(context,
										MainActivity.class);
								// Needed because the activity is started from a receiver context
								// rather than from an activity.
								contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(contentIntent);
							}

						} else {
							plug_flag = true;
						}
					}else{
						if ((status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL)) {
							Log.e("if plug_flag", plug_flag+"");
							// Launches only if an unplugged state was recorded earlier; clearing
							// back_flag afterwards stops repeated launches while charging
							// continues.
							if(back_flag==true){
								//For MP3 Sound Start
								beep__sound(context);
								
								Intent contentIntent = new Intent(context,
										MainActivity.class);
								contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(contentIntent);
								back_flag =false;
							}
							plug_flag = false;

						} else {
							Log.e("else plug_flag", plug_flag+"");
							plug_flag = true;
							back_flag=true;
						}
					}
				}else{
					// commit writes synchronously, so the value is stored before the next
					// broadcast reads it.
					editor.putBoolean("startflag", true);
					editor.commit();
				}
			}
			modeprefdata = preferences.getInt("mode", 1);
			modebooleanflag = preferences.getBoolean("modeflag", false);
			if (modebooleanflag == true) {
				modebooleanflagstr = "On";
			} else {
				modebooleanflagstr = "Off";
			}
			if (modeprefdata == 1) {
				modeprefstr = context.getResources().getString(
						R.string.Super_Power_Saving_Mode);
			} else if (modeprefdata == 2) {
				modeprefstr = context.getResources()
						.getString(R.string.Sleep_Mode);
			} else if (modeprefdata == 3) {
				modeprefstr = context.getResources().getString(
						R.string.Advanced_Customized_Mode);
			}
			// Scales the raw level to 0–100 with integer division, e.g. level 45 with scale 50
			// gives 4500 / 50 = 90.
			currentPercent = (level * 100) / scale;
			
			if (battery_Status_Notificationflag) {
				
				Intent myIntent = new Intent(context,
						MainActivity.class);
				myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent pendingIntent = PendingIntent.getActivity(
						context, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				// The small icon is picked from the raw level, not from currentPercent.
				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
						context)
						.setSmallIcon(getResourceImage(context, level))
						.setContentIntent(pendingIntent)
						.setContentTitle(
								context.getResources().getString(
										R.string.battery_status)
										+ " " + String.valueOf(currentPercent)
										+ "%")
						.setContentText(" " + modeprefstr + ": " + modebooleanflagstr)
						.setLargeIcon(
								BitmapFactory.decodeResource(getResources(),
										R.drawable.icon_notify))
						.setOngoing(true);
				Notification notification = mBuilder.build();
				// Together with setOngoing, this keeps the notification from being removed by a
				// user clear-all.
				notification.flags |= Notification.FLAG_NO_CLEAR;

				mManager.notify(APP_ID, notification);
			} else {
				// Turning the preference off removes the notification on the next battery
				// broadcast.
				mManager.cancel(APP_ID);
			}

		}
	};

	public void removeServiceNotification() {
		mManager.cancel(APP_ID);
	}

	/**
	 * Builds the drawable name from the number, e.g. 57 gives "battery_digit_blue_57", starting
	 * from R.drawable.icon, which is kept if the lookup throws.
	 */
	public static int getResourceImage(Context context, int name) {
		int resId = R.drawable.icon;
		try {
			resId = context.getResources().getIdentifier(
					"battery_digit_blue_" + name, "drawable",
					context.getPackageName());
		} catch (Exception e) {
		}
		return resId;
	}

	/**
	 * Plays R.raw.sound on the music stream only when the "sound" preference is true; the
	 * completion listener releases the player and clears the field, so each call creates a fresh
	 * player.
	 */
	private void beep__sound(Context context) {
		flag_sound = preferences.getBoolean("sound", false);
		if (flag_sound) {
			Log.e("sound", "sound");
			mMediaPlayer_click = MediaPlayer.create(context, R.raw.sound);
			mMediaPlayer_click.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer_click.start();
			mMediaPlayer_click
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.release();
							mMediaPlayer_click = null;
						}
					});
		}

	}
}
