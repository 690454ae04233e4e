/*
 * Runs the Battery tab. onCreate reads the saved battery_details JSON and starts BatteryService
 * unless it already runs. It then registers for the battery-changed broadcast. Each broadcast
 * turns level and scale into a percent, and when details exist it fills five time-left labels
 * through getTimeLeft. The settings row opens SettingActivity on top, while the tab bar from
 * TabHeader finishes this screen.
 */
package com.talmerel.batterydector;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmerel.batterydector.data.Battery_Details;
import com.talmerel.batterydector.data.ConstantData;
import com.google.gson.Gson;

/**
 * The Battery tab: the level from the battery broadcast and the time left at that level for
 * standby, talk, internet, music and video, from the figures the splash screen saved.
 */
public class MainActivity extends Activity {

	private LinearLayout llsetting;
	private TextView txtlevel, txtstandbytime, txttalktime, txtinternettime, txtmusictime,
			txtvideotime;
	private SharedPreferences preferences;
	/**
	 * Null when nothing was saved; the receiver then updates only the level.
	 */
	private Battery_Details bDetails;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_main);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		String strbattery_details = preferences.getString("battery_details", "");
		// An empty result means the key was never written, so bDetails stays null.
		if (!strbattery_details.equalsIgnoreCase("")) {
			bDetails = new Gson().fromJson(strbattery_details, Battery_Details.class);
		}

		txtlevel = (TextView) findViewById(R.id.txtlevel);
		txtstandbytime = (TextView) findViewById(R.id.txtstandbytime);
		txttalktime = (TextView) findViewById(R.id.txttalktime);
		txtinternettime = (TextView) findViewById(R.id.txtinternettime);
		txtmusictime = (TextView) findViewById(R.id.txtmusictime);
		txtvideotime = (TextView) findViewById(R.id.txtvideotime);
		llsetting = (LinearLayout) findViewById(R.id.llsetting);
		TabHeader.show(this, R.id.llBattery);

		llsetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike a tab click, this does not finish MainActivity, so back returns here.
				startActivity(new Intent(MainActivity.this, SettingActivity.class));
			}
		});

		// Starts the service only when BatteryService.isRunning is false.
		ConstantData.connectToBatteryService(this);
		// The sticky broadcast is delivered at once, so the level shows right away.
		registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	protected void onDestroy() {
		try {
			// Guarded as in the Charge tab: an unregistered receiver makes this throw, and the
			// failure is only logged.
			unregisterReceiver(mBatInfoReceiver);
		} catch (Exception e) {
			Log.e("mBatInfoReceiver unregisterReceiver Exception", e.toString());
		}
		super.onDestroy();
	}

	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			// Level 45 on scale 100 gives 45; the result is truncated, not rounded.
			int percent = level * 100 / scale;
			txtlevel.setText(percent + "%");
			if (bDetails != null) {
				// Each time value is hours on a full battery, stored as text and scaled here by
				// the current percent.
				txtstandbytime.setText(getTimeLeft(bDetails.getStandbytime(), percent));
				txttalktime.setText(getTimeLeft(bDetails.getTalktime(), percent));
				txtinternettime.setText(getTimeLeft(bDetails.getInternet(), percent));
				txtmusictime.setText(getTimeLeft(bDetails.getMusic(), percent));
				txtvideotime.setText(getTimeLeft(bDetails.getVideo(), percent));
			}
		}
	};

	/**
	 * Hours on a full battery scaled by the percent left, as hours and minutes: 10 hours at 45
	 * percent is 4h 30m.
	 */
	public static String getTimeLeft(String hours, int percent) {
		// hours must be numeric text: Float.parseFloat throws NumberFormatException otherwise, and
		// NullPointerException on null. Talk time 8 at 45 percent gives 8 * 60 * 45 / 100 = 216
		// minutes; the cast drops any fraction.
		int minutes = (int) (Float.parseFloat(hours) * 60 * percent / 100);
		// 216 minutes splits into 216 / 60 = 3 and 216 % 60 = 36, so "3h 36m"; music 40 at 45
		// percent gives 1080 minutes, "18h 0m".
		return minutes / 60 + "h " + minutes % 60 + "m";
	}
}
