/*
 * Shows battery details in a ViewPager with a circle page indicator, below a row of header tabs in
 * which the details tab is highlighted. The other tabs replace this screen with another activity.
 * onCreate loads a banner ad, builds the pager and indicator, wires the tabs and, as its last
 * step, registers a receiver for ACTION_BATTERY_CHANGED; onDestroy unregisters it. Each battery
 * broadcast copies its extras into the shared ConstantData.btInfo_Data object and then sets a new
 * adapter on the pager, so the fragments are created again after the new values are stored.
 */
package com.talmerel.batterydector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talmerel.batterydector.data.ConstantData;
import com.talmerel.batterydector.viewpagerdemo.CirclePageIndicator;
import com.talmerel.batterydector.viewpagerdemo.MyFragmentPagerAdapter;
import com.talmerel.batterydector.viewpagerdemo.PageIndicator;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class DetailsActivity extends FragmentActivity {

	private ViewPager pager;
	private CirclePageIndicator indicator;
	private MyFragmentPagerAdapter pagerAdapter;
	private FragmentManager fm;
	private PageIndicator mIndicator;
	private float density;
	private ImageView imgbtnBattery, imgbtnCharge, imgbtnMode;
	private LinearLayout llBattery, llCharge, llbatttery_Details, llTask_Killer, llMode;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	/**
	 * Battery values from the latest ACTION_BATTERY_CHANGED broadcast; each integer falls back to
	 * 0 when its extra is missing.
	 */
	private int health, icon_small, plugged, temperature, voltage,
			level = 0, status, scale,devicesize_flag;
	private String technology;
	private boolean present;
	private LinearLayout llbt_details;
	private Animation slideRight;
	private ImageView imgbtnTask_Killer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_details);

		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);

		// The same default preferences file holds the device size flag read below and is shared
		// with the other screens.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();

		llbt_details = (LinearLayout) findViewById(R.id.llbt_details);
		slideRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
		llbt_details.startAnimation(slideRight);

		// Falls back to 0 when nothing has been stored under "devicesize_flag".
		devicesize_flag = preferences.getInt("devicesize_flag", 0);

		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		density = getResources().getDisplayMetrics().density;

		fm = getSupportFragmentManager();
		// The adapter gets the fragment manager and this activity; the receiver later builds a new
		// one with the same two arguments.
		pagerAdapter = new MyFragmentPagerAdapter(fm, DetailsActivity.this);

		pager.setAdapter(pagerAdapter);

		mIndicator = indicator;
		indicator.setViewPager(pager);
		// Radius and stroke are given in dp and scaled to pixels by the display density; at
		// density 2.0 the radius is 20 px and the stroke 4 px.
		indicator.setRadius(10 * density);
		// Colors are ARGB, so the page dots are blue at alpha 0x88 (partly transparent) while the
		// fill and stroke are opaque.
		indicator.setPageColor(0x880000FF);
		indicator.setFillColor(0xFF62C7E5);
		indicator.setStrokeColor(0xFF000000);
		indicator.setStrokeWidth(2 * density);

		imgbtnBattery = (ImageView) findViewById(R.id.imgbtnBattery);
		imgbtnCharge = (ImageView) findViewById(R.id.imgbtnCharge);
		imgbtnMode = (ImageView) findViewById(R.id.imgbtnMode);
		imgbtnTask_Killer = (ImageView) findViewById(R.id.imgbtnTask_Killer);
		llBattery = (LinearLayout) findViewById(R.id.llBattery);
		llCharge = (LinearLayout) findViewById(R.id.llCharge);
		llMode = (LinearLayout) findViewById(R.id.llMode);
		llbatttery_Details = (LinearLayout) findViewById(R.id.llbatttery_Details);
		llTask_Killer = (LinearLayout) findViewById(R.id.llTask_Killer);
		// The clicked gradient marks the details tab as the current screen, and the four other
		// tabs get the plain gradient.
		llbatttery_Details
				.setBackgroundResource(R.drawable.gradient_header_tab_click);
		llCharge.setBackgroundResource(R.drawable.gradient_header_tab);
		llBattery.setBackgroundResource(R.drawable.gradient_header_tab);
		llMode.setBackgroundResource(R.drawable.gradient_header_tab);
		llTask_Killer.setBackgroundResource(R.drawable.gradient_header_tab);

		// Each tab starts its activity and then finishes this one, so tab switches do not pile up
		// on the back stack; overridePendingTransition(0, 0) removes the switch animation.
		llBattery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent int_battery = new Intent(DetailsActivity.this,
						MainActivity.class);
				startActivity(int_battery);
				finish();
				overridePendingTransition(0, 0);
			}
		});

		llCharge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent int_charge = new Intent(DetailsActivity.this,
						ChargeActivity.class);
				startActivity(int_charge);
				finish();
				overridePendingTransition(0, 0);
			}
		});
		
		llTask_Killer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent int_task_killer = new Intent(DetailsActivity.this,
						TaskKillerActivity.class);
				startActivity(int_task_killer);
				finish();
				overridePendingTransition(0, 0);
			}
		});

		llMode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent int_mode = new Intent(DetailsActivity.this,
						ModeSettingListActivity.class);
				startActivity(int_mode);
				finish();
				overridePendingTransition(0, 0);
			}
		});

		// Registration comes after pager and fm are set because onReceive uses both.
		// ACTION_BATTERY_CHANGED is sticky, so the last battery state can be delivered right after
		// registering.
		registerReceiver(mBatdetailsReceiver, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws if the receiver is not registered; the exception is caught and
		// logged so super.onDestroy still runs.
		try {
			if (mBatdetailsReceiver != null) {
				unregisterReceiver(mBatdetailsReceiver);
			}
		} catch (Exception e) {
			Log.e("batteryInfoReceiver unregisterReceiver Exception",
					e.toString());
		}
		super.onDestroy();
	}

	private BroadcastReceiver mBatdetailsReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context c, Intent intent) {

			// Temperature arrives in tenths of a degree Celsius (312 means 31.2 °C), and level is
			// relative to scale (45 of 100 is 45 percent).
			health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
			Log.e("health", "" + health);
			icon_small = intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, 0);
			Log.e("icon_small", "" + icon_small);
			plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
			Log.e("plugged", "" + plugged);
			// Read from the extras Bundle, so present is false and technology is null when the
			// extra is absent.
			present = intent.getExtras().getBoolean(
					BatteryManager.EXTRA_PRESENT);
			Log.e("present", "" + present);
			technology = intent.getExtras().getString(
					BatteryManager.EXTRA_TECHNOLOGY);
			Log.e("technology", "" + technology);
			temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE,
					0);
			Log.e("temperature", "" + temperature);
			voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
			Log.e("voltage", "" + voltage);
			level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			Log.e("level", "" + level);
			status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
			Log.e("status", "" + status);
			scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
			Log.e("scale", "" + scale);

			// Eight of the values are published to the shared data object; icon_small and present
			// stay only in this activity's fields.
			ConstantData.btInfo_Data.setHealth(health);
			ConstantData.btInfo_Data.setLevel(level);
			ConstantData.btInfo_Data.setPlugged(plugged);
			ConstantData.btInfo_Data.setScale(scale);
			ConstantData.btInfo_Data.setStatus(status);
			ConstantData.btInfo_Data.setTechnology(technology);
			ConstantData.btInfo_Data.setTemperature(temperature);
			ConstantData.btInfo_Data.setVoltage(voltage);

			// update your UI
			pagerAdapter = new MyFragmentPagerAdapter(fm, DetailsActivity.this);

			// Setting a newly built adapter makes the pager create its fragments again, so the
			// pages reflect the values stored just above.
			pager.setAdapter(pagerAdapter);

		}
	};
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
