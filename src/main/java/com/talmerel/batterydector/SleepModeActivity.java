/*
 * Presents a sleep-mode confirmation screen that, when accepted, applies a set of power-saving
 * changes to the device and returns to its caller. onCreate reads a stored screen-size value to
 * decide which option rows to hide. The OK handler sets a silent ringer and low brightness, turns
 * mobile data and airplane mode off or on where the screen size and API level allow, switches
 * Wi-Fi and Bluetooth off, and sets a 15-second screen timeout. Most steps sit in their own try
 * block, so one failing setting does not stop the rest. Both buttons return RESULT_OK, and only
 * the flags on the returned intent, 1 or 0, tell the caller which button was pressed.
 */
package com.talmerel.batterydector;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talmerel.batterydector.data.ConstantData;

public class SleepModeActivity extends Activity {
	private Button btnsleepmodeok, btnsleepmodecancel;
	private LinearLayout llmobile_data, llflight_mode, llvibrate, llphone_on;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private AudioManager mgr;
	private Intent intdata;
	private Window window;
	private WindowManager.LayoutParams lp;
	protected BluetoothAdapter mBluetoothAdapter;
	protected WifiManager wifiManager;
	private boolean flightmode_enable;
	/**
	 * Screen-size value read from preferences and compared with
	 * Configuration.SCREENLAYOUT_SIZE_LARGE; it is 0 when never saved, which takes the
	 * smaller-screen path.
	 */
	private int devicesize_flag;
	/**
	 * System brightness read just before it is lowered; set to 0 when the setting is not found.
	 */
	private int curBrightnessValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btry_sleep_mode);
		intdata = getIntent();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();
		devicesize_flag = preferences.getInt("devicesize_flag", 0);
		btnsleepmodeok = (Button) findViewById(R.id.btnsleepmodeok);
		btnsleepmodecancel = (Button) findViewById(R.id.btnsleepmodecancel);
		llmobile_data = (LinearLayout) findViewById(R.id.llmobile_data);
		llflight_mode = (LinearLayout) findViewById(R.id.llflight_mode);
		llvibrate = (LinearLayout) findViewById(R.id.llvibrate);
		llphone_on = (LinearLayout) findViewById(R.id.llphone_on);
		mgr = (AudioManager) getSystemService(AUDIO_SERVICE);
		window = getWindow();
		lp = window.getAttributes();

		// Large screens hide the mobile data, vibrate and phone rows; on API 17 and later the
		// flight mode row is hidden on every screen size, matching the click handler, which only
		// touches airplane mode below that level.
		if (devicesize_flag >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
			llmobile_data.setVisibility(View.GONE);
			llvibrate.setVisibility(View.GONE);
			llphone_on.setVisibility(View.GONE);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
				llflight_mode.setVisibility(View.GONE);
			}
		} else {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
				llflight_mode.setVisibility(View.GONE);
			}
		}

		btnsleepmodeok.setOnClickListener(new View.OnClickListener() {
			private int newTimeoutTime;
			private int screenTimeoutMillis;

			@Override
			public void onClick(View v) {

				// Silent ringer mode is applied unconditionally, before any of the guarded steps.
				mgr.setRingerMode(AudioManager.RINGER_MODE_SILENT);

				try {
					curBrightnessValue = android.provider.Settings.System
							.getInt(getContentResolver(),
									android.provider.Settings.System.SCREEN_BRIGHTNESS);
					// Two levels are lowered: the window's own brightness, a 0 to 1 fraction,
					// takes effect at once for this screen, while the system-wide value uses a 0
					// to 255 scale, so 255 * 0.1 = 25.5 is cast down to 25.
					lp.screenBrightness = .1f;
					window.setAttributes(lp);
					float af = .1f;
					int brightness = (int) (255 * af);

					Log.e("SysBackLightValue", brightness + "");
					android.provider.Settings.System.putInt(
							getContentResolver(),
							android.provider.Settings.System.SCREEN_BRIGHTNESS,
							brightness);

				} catch (Settings.SettingNotFoundException e1) {
					e1.printStackTrace();
					Log.e("SettingNotFoundException", e1.toString());
					// The exception can only come from the initial read, so in this case neither
					// the window nor the system brightness is changed; the user just sees a short
					// toast.
					curBrightnessValue = 0;
					Toast.makeText(SleepModeActivity.this,
							getResources().getString(R.string.Setting_Not_Found),
							Toast.LENGTH_SHORT).show();

				}

				// Mobile data is turned off only on screens smaller than large, and only when
				// ConstantData reports it as on; any exception is logged and the handler carries
				// on.
				if (devicesize_flag < Configuration.SCREENLAYOUT_SIZE_LARGE) {
					try {
						boolean mobiledata = ConstantData
								.mobiledata_enable_disable(SleepModeActivity.this);
						if (mobiledata) {
							ConstantData.turnOnDataConnection(false,
									SleepModeActivity.this);
						}

					} catch (Exception e) {
						Log.e("mobiledata", e.toString());
					}

					// Below API 17 airplane mode is turned on by writing the system setting and
					// broadcasting ACTION_AIRPLANE_MODE_CHANGED with the new state; if it is
					// already on, nothing is written.
					if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
						try {
							flightmode_enable = android.provider.Settings.System
									.getInt(getContentResolver(),
											Settings.System.AIRPLANE_MODE_ON,
											0) == 1;
							Log.e("flightmode_enable", flightmode_enable + "");

							if (!flightmode_enable
									&& android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
								Settings.System
										.putInt(getContentResolver(),
												Settings.System.AIRPLANE_MODE_ON,
												flightmode_enable ? 0 : 1);
								Intent intent = new Intent(
										Intent.ACTION_AIRPLANE_MODE_CHANGED);
								intent.putExtra("state", !flightmode_enable);
								sendBroadcast(intent);
							}
						} catch (Exception e) {
							Log.e("flightmode_enable", e.toString());
						}
					}

				} else {
					// Large screens take the same airplane-mode path as small ones; only the
					// mobile data step differs between the two branches.
					if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
						try {
							flightmode_enable = android.provider.Settings.System
									.getInt(getContentResolver(),
											Settings.System.AIRPLANE_MODE_ON,
											0) == 1;
							Log.e("flightmode_enable", flightmode_enable + "");

							if (!flightmode_enable
									&& android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
								Settings.System
										.putInt(getContentResolver(),
												Settings.System.AIRPLANE_MODE_ON,
												flightmode_enable ? 0 : 1);
								Intent intent = new Intent(
										Intent.ACTION_AIRPLANE_MODE_CHANGED);
								intent.putExtra("state", !flightmode_enable);
								sendBroadcast(intent);
							}
						} catch (Exception e) {
							Log.e("flightmode_enable", e.toString());
						}
					}
				}

				// Wi-Fi is switched off only when it is currently enabled.
				wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				if (wifiManager.isWifiEnabled()) {
					wifiManager.setWifiEnabled(false);
				}

				try {
					// getDefaultAdapter returns null on devices without Bluetooth, so the adapter
					// is checked before use; it is disabled only when fully on, and any exception
					// is swallowed.
					mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					if (mBluetoothAdapter != null) {
						if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
							mBluetoothAdapter.disable();
						} else if (mBluetoothAdapter.getState() != BluetoothAdapter.STATE_OFF) {
							mBluetoothAdapter.getState();
						}
					}
				} catch (Exception e) {
				}

				// 15 seconds expressed in milliseconds, the unit SCREEN_OFF_TIMEOUT uses; the
				// value is read again after writing, so the log shows what the system actually
				// kept.
				newTimeoutTime = 15 * 1000;
				try {
					screenTimeoutMillis = Settings.System.getInt(
							getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
					Log.e("newTimeoutTime", newTimeoutTime + "");
					Log.e("screenTimeoutMillis", screenTimeoutMillis + "");
					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_OFF_TIMEOUT, newTimeoutTime);
					screenTimeoutMillis = Settings.System.getInt(
							getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
					Log.e("screenTimeoutMillis", screenTimeoutMillis + "");
				} catch (Settings.SettingNotFoundException e) {
					e.printStackTrace();
					Log.e("screenTimeoutMillis SettingNotFoundException ",
							e.toString());
				}

				// The launching intent is reused as the result data, so the caller gets back
				// whatever extras it sent, with its flags overwritten by the outcome code.
				intdata.setFlags(1);
				setResult(Activity.RESULT_OK, intdata);
				finish();
			}
		});
		btnsleepmodecancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling changes no device setting; flags of 0 mark the result as declined.
				intdata.setFlags(0);
				setResult(Activity.RESULT_OK, intdata);
				finish();
			}
		});

	}

}
