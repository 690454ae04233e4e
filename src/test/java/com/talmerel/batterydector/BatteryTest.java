/*
 * Robolectric tests that drive the activities, the settings and BatteryService through real
 * broadcasts and clicks. They then check labels, preferences, started components, notifications
 * and alarms. Each test first clears BatteryService's static flags. Broadcasts are queued and then
 * delivered by idling the main looper. Expected texts depend on the app's default English strings.
 */
package com.talmerel.batterydector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmerel.batterydector.data.Battery_Details;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class BatteryTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The same default preference store the activities and the service read, so values written
	 * here steer them.
	 */
	private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

	@Before
	public void serviceStopped() {
		// Static flags outlive a single test in the same process; clearing isRunning lets
		// connectToBatteryService and the receiver start the service again.
		BatteryService.isRunning = false;
		BatteryService.plug_flag = false;
		BatteryService.back_flag = false;
	}

	private String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * sendBroadcast only queues the intent, and idling the main looper delivers it before
	 * assertions run. The plugged value is 0.
	 */
	private void broadcast(int level, int status) {
		app.sendBroadcast(TestSupport.battery(level, status, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Each call consumes one recorded start; null means nothing was started.
	 */
	private String startedClass() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void mainShowsTheLevelAndTheTimeLeftAndStartsTheService() {
		Battery_Details details = new Battery_Details();
		details.setStandbytime("10");
		details.setTalktime("8");
		details.setInternet("6");
		details.setMusic("40");
		details.setVideo("5");
		preferences.edit().putString("battery_details", new Gson().toJson(details)).commit();
		// Set before setup, so the receiver registered in onCreate gets 45 percent at once. Video
		// 5 gives 5 * 60 * 45 / 100 = 135 minutes, "2h 15m"; internet 6 gives 162 minutes, "2h
		// 42m".
		TestSupport.stickyBattery(45, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("45%", text(main, R.id.txtlevel));
		assertEquals("4h 30m", text(main, R.id.txtstandbytime));
		assertEquals("3h 36m", text(main, R.id.txttalktime));
		assertEquals("2h 42m", text(main, R.id.txtinternettime));
		assertEquals("18h 0m", text(main, R.id.txtmusictime));
		assertEquals("2h 15m", text(main, R.id.txtvideotime));
		// Proves onCreate started the service, because isRunning was reset to false.
		assertEquals(BatteryService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());

		// At 20 percent, standby 10 gives 10 * 60 * 20 / 100 = 120 minutes, "2h 0m".
		broadcast(20, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertEquals("20%", text(main, R.id.txtlevel));
		assertEquals("2h 0m", text(main, R.id.txtstandbytime));
	}

	@Test
	public void mainOpensSettingsAndTheOtherTabs() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.llsetting).performClick();
		assertEquals(SettingActivity.class.getName(), startedClass());
		// The settings row leaves MainActivity open; the next assertion shows a tab click finishes
		// it.
		assertFalse(main.isFinishing());
		main.findViewById(R.id.llTask_Killer).performClick();
		assertEquals(TaskKillerActivity.class.getName(), startedClass());
		assertTrue(main.isFinishing());
	}

	@Test
	public void chargeShowsWhetherAndFromWhatTheBatteryCharges() {
		// 80 percent, charging over USB, so the status gets the "(USB)" suffix.
		TestSupport.stickyBattery(80, BatteryManager.BATTERY_STATUS_CHARGING,
				BatteryManager.BATTERY_PLUGGED_USB);
		ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class).setup().get();
		assertEquals("80%", text(charge, R.id.txtchargelevel));
		assertEquals("Charging (USB)", text(charge, R.id.txtchargestatus));
		app.sendBroadcast(TestSupport.battery(100, BatteryManager.BATTERY_STATUS_FULL,
				BatteryManager.BATTERY_PLUGGED_AC));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Full (AC)", text(charge, R.id.txtchargestatus));
		// Plugged 0 drops the bracketed source.
		broadcast(99, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertEquals("Discharging", text(charge, R.id.txtchargestatus));

		charge.findViewById(R.id.llBattery).performClick();
		assertEquals(MainActivity.class.getName(), startedClass());
		assertTrue(charge.isFinishing());
	}

	@Test
	public void settingsToggleTheirPreferencesAndTicks() {
		// Starting with sound on checks that the first click turns it off and swaps the tick to
		// tick_off.
		preferences.edit().putBoolean("sound", true).commit();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		ImageView sound = (ImageView) setting.findViewById(R.id.imgCharging_sound);
		assertEquals(R.drawable.tick_on, shadowOf(sound.getDrawable()).getCreatedFromResId());
		setting.findViewById(R.id.llCharging_sound).performClick();
		assertFalse(preferences.getBoolean("sound", true));
		assertEquals(R.drawable.tick_off, shadowOf(sound.getDrawable()).getCreatedFromResId());

		// Both options start unset, so a single click each turns them on.
		setting.findViewById(R.id.llStart_App_on_Charging).performClick();
		setting.findViewById(R.id.llBattery_Status_Notification).performClick();
		assertTrue(preferences.getBoolean("Start_App_on_Charging", false));
		assertTrue(preferences.getBoolean("Battery_Status_Notification", false));
		assertEquals(R.drawable.tick_on, shadowOf(((ImageView) setting
				.findViewById(R.id.imgBattery_Status_Notification)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void notificationShowsLevelAndModeWhileTheOptionIsOn() {
		preferences.edit().putBoolean("Battery_Status_Notification", true).putInt("mode", 2)
				.putBoolean("modeflag", true).commit();
		Robolectric.buildService(BatteryService.class).create();
		broadcast(57, BatteryManager.BATTERY_STATUS_DISCHARGING);
		NotificationManager manager = (NotificationManager) app
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id is 10000; the small icon is a drawable whose name carries the level,
		// 57 here.
		Notification notification = shadowOf(manager).getNotification(10000);
		assertEquals("Battery 57%", shadowOf(notification).getContentTitle());
		assertEquals(" Sleep Mode: On", shadowOf(notification).getContentText());
		assertEquals(app.getResources().getIdentifier("battery_digit_blue_57", "drawable",
				app.getPackageName()), notification.getSmallIcon().getResId());
		// FLAG_ONGOING_EVENT keeps the notification from being swiped away.
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);

		// Turning the option off removes the notification at the next broadcast.
		preferences.edit().putBoolean("Battery_Status_Notification", false).commit();
		broadcast(56, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertNull(shadowOf(manager).getNotification(10000));
	}

	@Test
	public void pluggingInOpensMainOnceAfterTheOptionIsRecorded() {
		preferences.edit().putBoolean("Start_App_on_Charging", true).commit();
		Robolectric.buildService(BatteryService.class).create();
		// The first broadcast after the option is enabled only records startflag.
		broadcast(50, BatteryManager.BATTERY_STATUS_CHARGING);
		assertTrue(preferences.getBoolean("startflag", false));
		assertNull(startedClass());

		// Discharging followed by charging is a plug-in. The launch must carry
		// FLAG_ACTIVITY_NEW_TASK, since it starts from a service context.
		broadcast(50, BatteryManager.BATTERY_STATUS_DISCHARGING);
		broadcast(51, BatteryManager.BATTERY_STATUS_CHARGING);
		Intent launch = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// A further charging broadcast is no new plug-in and launches nothing.
		broadcast(52, BatteryManager.BATTERY_STATUS_CHARGING);
		assertNull(startedClass());
	}

	@Test
	public void connectingPlugHoldsTheLaunchBack() {
		// The same plug-in sequence that launches MainActivity in the previous test launches
		// nothing while connecting_plug is true.
		preferences.edit().putBoolean("Start_App_on_Charging", true).putBoolean("startflag", true)
				.putBoolean("connecting_plug", true).commit();
		Robolectric.buildService(BatteryService.class).create();
		broadcast(50, BatteryManager.BATTERY_STATUS_DISCHARGING);
		broadcast(50, BatteryManager.BATTERY_STATUS_DISCHARGING);
		broadcast(51, BatteryManager.BATTERY_STATUS_CHARGING);
		broadcast(52, BatteryManager.BATTERY_STATUS_CHARGING);
		assertNull(startedClass());
	}

	@Test
	public void pluggingInPlaysTheChargingSoundOnlyWhileItIsOn() {
		// Records every source a MediaPlayer opens, so the test can count how often the sound
		// plays.
		final List<DataSource> opened = new ArrayList<DataSource>();
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				opened.add(source);
				return new ShadowMediaPlayer.MediaInfo();
			}
		});
		preferences.edit().putBoolean("Start_App_on_Charging", true).putBoolean("startflag", true)
				.putBoolean("sound", true).commit();
		Robolectric.buildService(BatteryService.class).create();
		broadcast(50, BatteryManager.BATTERY_STATUS_DISCHARGING);
		broadcast(51, BatteryManager.BATTERY_STATUS_CHARGING);
		// The one source played is the raw sound resource.
		assertEquals(Arrays.asList(DataSource.toDataSource("android.resource://"
				+ app.getPackageName() + "/" + R.raw.sound)), opened);

		preferences.edit().putBoolean("sound", false).commit();
		broadcast(50, BatteryManager.BATTERY_STATUS_DISCHARGING);
		broadcast(51, BatteryManager.BATTERY_STATUS_CHARGING);
		// With sound off, a second plug-in adds no source.
		assertEquals(1, opened.size());
	}

	@Test
	public void removedTaskRestartsTheServiceASecondLater() {
		BatteryService service = Robolectric.buildService(BatteryService.class).create().get();
		// Captured before onTaskRemoved; Robolectric's clock does not move on its own, so the
		// trigger time is exactly this plus 1000 ms.
		long now = SystemClock.elapsedRealtime();
		service.onTaskRemoved(new Intent());
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.getType());
		assertEquals(now + 1000, alarm.getTriggerAtMs());
		Intent restart = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(BatteryService.class.getName(), restart.getComponent().getClassName());
		// The restart goes through a service PendingIntent, not an activity one.
		assertTrue(shadowOf(alarm.operation).isServiceIntent());
	}

	@Test
	public void anyBroadcastToTheReceiverStartsTheServiceUnlessItRuns() {
		// A power-connected broadcast reaches the app's receiver, which starts the service.
		app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(BatteryService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());

		// Once the service counts as running, even a boot-completed broadcast starts nothing.
		BatteryService.isRunning = true;
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());
	}
}
