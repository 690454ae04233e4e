/*
 * Shows a confirmation screen for a power-saving mode and, when OK is pressed, applies a fixed set
 * of device changes before returning to the caller. onCreate uses the stored screen-size class and
 * the API level to decide which option rows stay visible, and the OK handler repeats the same
 * checks so it only changes what the visible rows describe. The handler lowers screen brightness,
 * sets vibrate and asks ConstantData to drop the data connection on smaller screens, and turns
 * airplane mode off on older releases. It then disables Wi-Fi and Bluetooth and shortens the
 * screen timeout. Both buttons finish the activity and return the launching intent as the result,
 * with the outcome marked in its flags.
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
import android.os.Build;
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

public class SuperPowerSavingModeActivity extends Activity {

	private LinearLayout llmobile_data;
	private LinearLayout llflight_mode;
	private LinearLayout llvibrate;
	private LinearLayout llphone_on;

	private Button btnsavingmodeok;
	private Button btnsavingmodecancel;

	/**
	 * The intent that started this activity; both buttons overwrite its flags and hand it back
	 * through setResult.
	 */
	private Intent intdata;

	private Window window;
	private WindowManager.LayoutParams lp;
	/**
	 * System brightness read just before it is lowered; set to 0 when the setting cannot be read.
	 */
	private int curBrightnessValue;

	private AudioManager mgr;

	private WifiManager wifiManager;
	protected BluetoothAdapter mBluetoothAdapter;

	private boolean flightmode_enable;

	private int screenTimeoutMillis;
	private int newTimeoutTime;

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Screen-size class stored under "devicesize_flag" and compared with the
	 * Configuration.SCREENLAYOUT_SIZE_* constants; a missing value reads as 0, so the device is
	 * handled as smaller than large.
	 */
	private int devicesize_flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btry_super_saving_mode);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();
		devicesize_flag = preferences.getInt("devicesize_flag", 0);

		intdata = getIntent();

		window = getWindow();
		lp = window.getAttributes();

		mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		btnsavingmodeok = (Button) findViewById(R.id.btnsavingmodeok);
		btnsavingmodecancel = (Button) findViewById(R.id.btnsavingmodecancel);

		llmobile_data = (LinearLayout) findViewById(R.id.llmobile_data);
		llflight_mode = (LinearLayout) findViewById(R.id.llflight_mode);
		llvibrate = (LinearLayout) findViewById(R.id.llvibrate);
		llphone_on = (LinearLayout) findViewById(R.id.llphone_on);

		// From large screens up the vibrate, phone and mobile-data rows are hidden, and the OK
		// handler likewise skips ringer and mobile-data changes, so row visibility and behaviour
		// stay matched.
		if (devicesize_flag >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
			llvibrate.setVisibility(View.GONE);
			llphone_on.setVisibility(View.GONE);
			llmobile_data.setVisibility(View.GONE);

			// The airplane-mode row is hidden from JELLY_BEAN_MR1 on in both branches, because the
			// OK handler only touches airplane mode below that level.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				llflight_mode.setVisibility(View.GONE);
			}
		} else {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				llflight_mode.setVisibility(View.GONE);
			}
		}

		btnsavingmodeok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The brightness read comes first in this block, so if it throws, neither the
				// window nor the system brightness is changed.
				try {
					curBrightnessValue = android.provider.Settings.System.getInt(
							getContentResolver(),
							android.provider.Settings.System.SCREEN_BRIGHTNESS);
					// Window brightness is a 0–1 fraction that applies at once to this window; the
					// system setting below uses 0–255, so 0.25 becomes (int) 63.75 = 63.
					lp.screenBrightness = 0.25f;
					window.setAttributes(lp);

					float brightness = 0.25f;

					int SysBackLightValue = (int) (brightness * 255);
					Log.e("SysBackLightValue",
							SysBackLightValue + "");
					android.provider.Settings.System.putInt(getContentResolver(),
							android.provider.Settings.System.SCREEN_BRIGHTNESS,
							SysBackLightValue);
				} catch (Settings.SettingNotFoundException e) {
					e.printStackTrace();
					Log.e("SettingNotFoundException", e.toString());
					curBrightnessValue = 0;
					Toast.makeText(
							SuperPowerSavingModeActivity.this,
							getResources().getString(R.string.Setting_Not_Found),
							Toast.LENGTH_SHORT).show();
				}

				// The ringer and mobile-data steps each sit in their own try, so a failure in one
				// still lets every later step run.
				if (devicesize_flag < Configuration.SCREENLAYOUT_SIZE_LARGE) {
					try {
						mgr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					} catch (Exception e) {

					}

					try {
						boolean mobiledata = ConstantData
								.mobiledata_enable_disable(SuperPowerSavingModeActivity.this);
						if (mobiledata) {
							ConstantData.turnOnDataConnection(false,
									SuperPowerSavingModeActivity.this);
						}
					} catch (Exception e) {
						Log.e("mobiledata", e.toString());
					}

					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
						try {
							flightmode_enable = Settings.System.getInt(
									SuperPowerSavingModeActivity.this
											.getContentResolver(),
									Settings.System.AIRPLANE_MODE_ON, 0) == 1;
							Log.e("flightmode_enable",
									flightmode_enable + "");

							// Reached only when airplane mode is on, so the value written is 0 and
							// the broadcast carries state false.
							if (flightmode_enable) {
								Settings.System.putInt(
										SuperPowerSavingModeActivity.this
												.getContentResolver(),
										Settings.System.AIRPLANE_MODE_ON,
										flightmode_enable ? 0 : 1);

								Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
								intent.putExtra("state", !flightmode_enable);
								SuperPowerSavingModeActivity.this
										.sendBroadcast(intent);
								Log.e("if", "if");
							}
						} catch (Exception e) {
							Log.e("flightmode_enable", e.toString());
						}

					}
				} else {
					// Same airplane-mode step as the smaller-screen branch; large screens differ
					// only by skipping the ringer and mobile-data changes.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
						try {
							flightmode_enable = Settings.System.getInt(
									SuperPowerSavingModeActivity.this
											.getContentResolver(),
									Settings.System.AIRPLANE_MODE_ON, 0) == 1;
							Log.e("flightmode_enable",
									flightmode_enable + "");

							if (flightmode_enable) {
								Settings.System.putInt(
										SuperPowerSavingModeActivity.this
												.getContentResolver(),
										Settings.System.AIRPLANE_MODE_ON,
										flightmode_enable ? 0 : 1);

								Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
								intent.putExtra("state", !flightmode_enable);
								SuperPowerSavingModeActivity.this
										.sendBroadcast(intent);
								Log.e("if", "if");
							}
						} catch (Exception e) {
							Log.e("flightmode_enable", e.toString());
						}
					}
				}

				wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				if (wifiManager.isWifiEnabled()) {
					wifiManager.setWifiEnabled(false);
				}

				try {
					mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					// getDefaultAdapter returns null on devices without Bluetooth; only an adapter
					// in STATE_ON is disabled, and off or transitional states are left as they
					// are.
					if (mBluetoothAdapter != null) {
						if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
							mBluetoothAdapter.disable();
						} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {

						} else {

							int mBluetoothAdapterState = mBluetoothAdapter
									.getState();
						}
					}
				} catch (Exception e) {
				}

				// 30000 ms is a 30-second timeout; the setting is read before and after the write
				// only for logging, and if the first read throws, the write is skipped.
				newTimeoutTime = 30000;
				try {
					screenTimeoutMillis = Settings.System.getInt(
							getContentResolver(),
							Settings.System.SCREEN_OFF_TIMEOUT);
					Log.e("newTimeoutTime", newTimeoutTime + "");
					Log.e("screenTimeoutMillis", screenTimeoutMillis + "");
					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_OFF_TIMEOUT, newTimeoutTime);
					screenTimeoutMillis = Settings.System.getInt(
							getContentResolver(),
							Settings.System.SCREEN_OFF_TIMEOUT);
					Log.e("screenTimeoutMillis", screenTimeoutMillis + "");
				} catch (Settings.SettingNotFoundException e) {
					e.printStackTrace();
					Log.e("screenTimeoutMillis SettingNotFoundException ",
							e.toString());
				}

				// flags 1: saving mode was applied
				intdata.setFlags(1);
				// RESULT_OK is used by both buttons, so the caller must tell OK from cancel by the
				// flags alone.
				setResult(RESULT_OK, intdata);
				finish();
			}
		});

		btnsavingmodecancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// flags 0: cancelled
				intdata.setFlags(0);
				setResult(RESULT_OK, intdata);
				finish();
			}
		});

	}

}
