/*
 * Shows three on/off settings (charging sound, battery status notification, start app on charging)
 * as tick icons, and flips each one in the default shared preferences when its row is tapped.
 * onCreate reads the three booleans once to choose the starting icons. Each row's listener then
 * re-reads its own key, writes the opposite value and swaps the icon to match. Every key defaults
 * to false when absent, so a fresh install shows all ticks off. The preferences object and a
 * single editor are shared by the listeners.
 */
package com.talmerel.batterydector;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SettingActivity extends Activity {
	private ImageView imgBattery_Status_Notification, imgStart_App_on_Charging,
			imgCharging_sound;
	private LinearLayout llBattery_Status_Notification,
			llStart_App_on_Charging, llCharging_sound;
	/**
	 * Cached copies of the stored flags; they only decide the first icons, since each click
	 * handler overwrites its flag from preferences before using it.
	 */
	private boolean start_App_on_Chargingflag, battery_Status_Notificationflag,
			sound;
	private SharedPreferences preferences;
	/**
	 * One editor, created once and reused by every listener; each put is followed by commit, which
	 * writes synchronously before the next tap re-reads the value.
	 */
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_setting);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();
		// These key strings must match those in the click handlers below, or the starting icon and
		// the toggled value would track different entries.
		start_App_on_Chargingflag = preferences.getBoolean(
				"Start_App_on_Charging", false);
		battery_Status_Notificationflag = preferences.getBoolean(
				"Battery_Status_Notification", false);
		sound = preferences.getBoolean("sound", false);

		ImageView imgsettingicon = (ImageView) findViewById(R.id.imgsettingicon);
		TextView txtinfoname = (TextView) findViewById(R.id.txtinfoname);
		txtinfoname.setText(getString(R.string.Setting));
		// The header icon acts as a back button: finishing returns to whatever activity started
		// this one.
		imgsettingicon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		llBattery_Status_Notification = (LinearLayout) findViewById(R.id.llBattery_Status_Notification);
		llStart_App_on_Charging = (LinearLayout) findViewById(R.id.llStart_App_on_Charging);
		llCharging_sound = (LinearLayout) findViewById(R.id.llCharging_sound);
		imgStart_App_on_Charging = (ImageView) findViewById(R.id.imgStart_App_on_Charging);
		imgBattery_Status_Notification = (ImageView) findViewById(R.id.imgBattery_Status_Notification);
		imgCharging_sound = (ImageView) findViewById(R.id.imgCharging_sound);
		// Example: with sound stored as true the row opens with tick_on; a missing key reads as
		// false and gives tick_off.
		if (sound) {
			imgCharging_sound.setImageResource(R.drawable.tick_on);
		} else {
			imgCharging_sound.setImageResource(R.drawable.tick_off);
		}
		if (start_App_on_Chargingflag) {
			imgStart_App_on_Charging.setImageResource(R.drawable.tick_on);
		} else {
			imgStart_App_on_Charging.setImageResource(R.drawable.tick_off);
		}
		if (battery_Status_Notificationflag) {
			imgBattery_Status_Notification.setImageResource(R.drawable.tick_on);
		} else {
			imgBattery_Status_Notification
					.setImageResource(R.drawable.tick_off);
		}
		llCharging_sound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reading the stored value rather than the cached field keeps the toggle in step
				// with what was last committed; true becomes false with tick_off, and false
				// becomes true with tick_on.
				sound = preferences.getBoolean("sound", false);
				if (sound) {
					imgCharging_sound.setImageResource(R.drawable.tick_off);
					editor.putBoolean("sound", false);
					editor.commit();
				} else {
					editor.putBoolean("sound", true);
					editor.commit();
					imgCharging_sound.setImageResource(R.drawable.tick_on);
				}
			}
		});
		llBattery_Status_Notification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same read, flip and commit pattern as the sound row, applied to the
				// Battery_Status_Notification key.
				battery_Status_Notificationflag = preferences.getBoolean(
						"Battery_Status_Notification", false);
				if (battery_Status_Notificationflag) {
					imgBattery_Status_Notification
							.setImageResource(R.drawable.tick_off);
					editor.putBoolean("Battery_Status_Notification", false);
					editor.commit();
				} else {
					editor.putBoolean("Battery_Status_Notification", true);
					editor.commit();
					imgBattery_Status_Notification
							.setImageResource(R.drawable.tick_on);
				}
			}
		});
		llStart_App_on_Charging.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same pattern for Start_App_on_Charging; one tap stores the inverse of the
				// current value and a second tap restores it.
				start_App_on_Chargingflag = preferences.getBoolean(
						"Start_App_on_Charging", false);
				if (start_App_on_Chargingflag) {
					imgStart_App_on_Charging
							.setImageResource(R.drawable.tick_off);
					editor.putBoolean("Start_App_on_Charging", false);
					editor.commit();
				} else {
					editor.putBoolean("Start_App_on_Charging", true);
					editor.commit();
					imgStart_App_on_Charging
							.setImageResource(R.drawable.tick_on);
				}
			}
		});

	}
}
