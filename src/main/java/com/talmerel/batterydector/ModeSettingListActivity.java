/*
 * Lists three battery modes, marks the one stored under the "mode" preference with a tick, and
 * opens each mode's settings screen for a result. When such a screen returns RESULT_OK with its
 * mode name and flag 1, the tick moves and 1, 2 or 3 is committed under "mode" together with
 * modeflag set to true. onCreate also loads a banner ad and wires header tabs that replace this
 * screen with other activities. On a connected network it creates an interstitial ad only when the
 * shared ConstantData.infocounter is 0. onDestroy detaches drawables from the layout tree.
 */
package com.talmerel.batterydector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmerel.batterydector.data.ConstantData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ModeSettingListActivity extends Activity {

	private LinearLayout llBattery, llCharge, llbatttery_Details, llTask_Killer, llMode;

	private ImageView imgbtnBattery, imgbtnCharge, imgbtnbatttery_Details, imgbtnTask_Killer;

	private LinearLayout llSuper_Power_Saving_Mode, llSleep_Mode,
			llAdvanced_Customized_Mode;

	/**
	 * Used only in onCreate to check for an active network before the interstitial is considered.
	 */
	private ConnectivityManager connMgr_mode_list;
	private ImageView imgpowersave;
	private ImageView imgadvance;

	private ImageView imgsleepmode;

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private TextView txtsavingmode, txtsavingmodedata, txtsleepmode,
			txtsleepmodedata, txtcustomizedmodedata, txtcustomizedmode;

	// Interstitial

	/** A static string to search for in logcat with */
	private static final String LOG_TAG = "InterstitialSample";

	/** An interstitialAd object */
	private InterstitialAd interstitialAd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btry_mode_list);
		
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);
		
		// The same default preferences file is read at startup for the ticked mode and written in
		// onActivityResult.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();
		
		 imgbtnBattery = (ImageView)findViewById(R.id.imgbtnBattery);
		 imgbtnCharge = (ImageView)findViewById(R.id.imgbtnCharge);
		 imgbtnbatttery_Details = (ImageView)findViewById(R.id.imgbtnbatttery_Details);
		 imgbtnTask_Killer = (ImageView)findViewById(R.id.imgbtnTask_Killer);
		 llBattery=(LinearLayout)findViewById(R.id.llBattery);
		 llCharge=(LinearLayout)findViewById(R.id.llCharge);
		 llMode=(LinearLayout)findViewById(R.id.llMode);
		 llbatttery_Details=(LinearLayout)findViewById(R.id.llbatttery_Details);
		llTask_Killer=(LinearLayout)findViewById(R.id.llTask_Killer);
		// The clicked gradient marks the mode tab as the current screen; the four other tabs get
		// the plain gradient.
		llMode.setBackgroundResource(R.drawable.gradient_header_tab_click);
		llbatttery_Details.setBackgroundResource(R.drawable.gradient_header_tab);
		llCharge.setBackgroundResource(R.drawable.gradient_header_tab);
		llBattery.setBackgroundResource(R.drawable.gradient_header_tab);
		llTask_Killer.setBackgroundResource(R.drawable.gradient_header_tab);
		 
		
		llSuper_Power_Saving_Mode = (LinearLayout) findViewById(R.id.llSuper_Power_Saving_Mode);
		llSleep_Mode = (LinearLayout) findViewById(R.id.llSleep_Mode);
		llAdvanced_Customized_Mode = (LinearLayout) findViewById(R.id.llAdvanced_Customized_Mode);
		imgpowersave = (ImageView) findViewById(R.id.imgpowersave);
		imgadvance = (ImageView) findViewById(R.id.imgadvance);
		imgsleepmode = (ImageView) findViewById(R.id.imgsleepmode);
		txtsavingmode = (TextView) findViewById(R.id.txtsavingmode);
		txtsavingmodedata = (TextView) findViewById(R.id.txtsavingmodedata);
		txtsleepmode = (TextView) findViewById(R.id.txtsleepmode);
		txtsleepmodedata = (TextView) findViewById(R.id.txtsleepmodedata);
		txtcustomizedmodedata = (TextView) findViewById(R.id.txtcustomizedmodedata);
		txtcustomizedmode = (TextView) findViewById(R.id.txtcustomizedmode);

		txtsavingmode.setTypeface(null, Typeface.BOLD);
		txtsleepmode.setTypeface(null, Typeface.BOLD);
		txtcustomizedmode.setTypeface(null, Typeface.BOLD);
		
		connMgr_mode_list = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no network. It is tested first, so the
		// short-circuit && keeps the later calls from running on null.
		if ((connMgr_mode_list.getActiveNetworkInfo() != null)
				&& connMgr_mode_list.getActiveNetworkInfo().isAvailable()
				&& connMgr_mode_list.getActiveNetworkInfo().isConnected()) {
			Log.e("Constant_Data.infocounter",
					"" + ConstantData.infocounter);
			// Both branches add 1 to the shared counter. With the counter at 0, the first
			// connected visit creates and loads the interstitial, and a later connected visit sees
			// a nonzero value and skips it.
			if (ConstantData.infocounter == 0) {

				// Any exception while creating or loading the ad is swallowed. The counter is
				// still incremented below, so a failed attempt is not retried on the next visit.
				try {
					interstitialAd = new InterstitialAd(this);
					interstitialAd.setAdUnitId(ConstantData.Admob_INTERSTITIAL_UNIT_ID);

					AdRequest adRequest_int = new AdRequest.Builder()
							.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
							.addTestDevice("YOUR_HASHED_TEST_DEVICE_ID")
							.build();
					// Start loading the ad now
					interstitialAd.loadAd(adRequest_int);
					
					// The listener is attached after loadAd has been called. onAdLoaded only logs,
					// and onAdFailedToLoad only builds a message from the error code.
					interstitialAd.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
							Log.d(LOG_TAG, "onAdLoaded");
							if (!interstitialAd.isLoaded()) {
								Log.d(LOG_TAG,
										"Interstitial ad was not ready to be shown.");
							}
						}

						@Override
						public void onAdFailedToLoad(int errorCode) {
							String message = String.format(
									"onAdFailedToLoad (%s)",
									getErrorReason(errorCode));
						}
					});

				} catch (Exception e) {

				}
				ConstantData.infocounter += 1;

			} else {
				ConstantData.infocounter += 1;
			}

		}
		
		// Values above 3 get the larger text dimensions; getDimension returns pixels, so the
		// sizes are set in pixels.
		if(ConstantData.devicesize_flag>3){
			txtsavingmode.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textextralargesize));
			txtsleepmode.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textextralargesize));
			txtcustomizedmode.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textextralargesize));
			txtsavingmodedata.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textlargesize));
			txtsleepmodedata.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textlargesize));
			txtcustomizedmodedata.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textlargesize));
		}
		// Defaults to 1 when nothing is stored, so the power saving mode is ticked on first run. A
		// value outside 1 to 3 leaves all three images as the layout defines them.
		int modeprefdata = preferences.getInt("mode", 1);
		if (modeprefdata == 1) {
			imgpowersave.setBackgroundResource(R.drawable.tick_on);
			imgadvance.setBackgroundResource(R.drawable.tick_off);
			imgsleepmode.setBackgroundResource(R.drawable.tick_off);
		}
		if (modeprefdata == 2) {
			imgpowersave.setBackgroundResource(R.drawable.tick_off);
			imgadvance.setBackgroundResource(R.drawable.tick_off);
			imgsleepmode.setBackgroundResource(R.drawable.tick_on);
		}
		if (modeprefdata == 3) {
			imgpowersave.setBackgroundResource(R.drawable.tick_off);
			imgadvance.setBackgroundResource(R.drawable.tick_on);
			imgsleepmode.setBackgroundResource(R.drawable.tick_off);
		}

		// All three mode screens use request code 0, so onActivityResult tells them apart by the
		// "Mode" extra in the returned intent rather than by the request code.
		llSuper_Power_Saving_Mode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intntpowersaving = new Intent(
						ModeSettingListActivity.this,
						SuperPowerSavingModeActivity.class);
				intntpowersaving.putExtra("Mode", "Super_Power_Saving_Mode");
				startActivityForResult(intntpowersaving, 0);
			}
		});
		llSleep_Mode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intntsleppmode = new Intent(
						ModeSettingListActivity.this, SleepModeActivity.class);
				intntsleppmode.putExtra("Mode", "Sleep_Mode");
				startActivityForResult(intntsleppmode, 0);
			}
		});
		llAdvanced_Customized_Mode
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intntBT_Advance_Customized_Mode = new Intent(
								ModeSettingListActivity.this,
								AdvanceCustomizedModeActivity.class);
						intntBT_Advance_Customized_Mode.putExtra("Mode",
								"Advance_Customized_Mode");
						startActivityForResult(
								intntBT_Advance_Customized_Mode, 0);
					}
				});
		// Each tab starts its activity and finishes this one; overridePendingTransition(0, 0)
		// makes the switch happen without animation.
		llBattery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent int_battery = new Intent(ModeSettingListActivity.this,
						MainActivity.class);
				startActivity(int_battery);
				finish();
				overridePendingTransition(0, 0);
			}
		});
		
		llbatttery_Details.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent int_details = new Intent(ModeSettingListActivity.this,
						DetailsActivity.class);
				startActivity(int_details);
				finish();
				overridePendingTransition(0, 0);
			}
		});
		
		llTask_Killer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent int_task_killer = new Intent(ModeSettingListActivity.this,
						TaskKillerActivity.class);
				startActivity(int_task_killer);
				finish();
				overridePendingTransition(0, 0);
			}
		});
		
		
		llCharge.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent int_charge = new Intent(ModeSettingListActivity.this,
						ChargeActivity.class);
				startActivity(int_charge);
				finish();
				overridePendingTransition(0, 0);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		 // A cancelled or failed result leaves the ticks and preferences unchanged. The returned
		 // intent must carry a "Mode" name, matched case-insensitively, and its flags integer must
		 // be exactly 1. For example, "sleep_mode" with flags 1 ticks sleep mode and stores 2.
		 if (resultCode == RESULT_OK) {
		       String Mode =data.getStringExtra("Mode");
		       Log.e("Mode",""+Mode);
		       int flag=data.getFlags();
		       Log.e("flag",""+flag);
		      
		       if(Mode.equalsIgnoreCase("Super_Power_Saving_Mode")&&flag==1){
		    	   imgpowersave.setBackgroundResource(R.drawable.tick_on);
					imgadvance.setBackgroundResource(R.drawable.tick_off);
					imgsleepmode.setBackgroundResource(R.drawable.tick_off);
					// commit writes synchronously, so the stored number is ready for the next
					// onCreate, which maps 1, 2 and 3 back to the same ticks.
					editor.putInt("mode", 1);
					editor.putBoolean("modeflag", true);
					editor.commit();
		       }
		       if(Mode.equalsIgnoreCase("Sleep_Mode")&&flag==1){
		    	   imgsleepmode.setBackgroundResource(R.drawable.tick_on);
					imgpowersave.setBackgroundResource(R.drawable.tick_off);
					imgadvance.setBackgroundResource(R.drawable.tick_off);
					editor.putInt("mode", 2);
					editor.putBoolean("modeflag", true);
					editor.commit();
		       }
		       if(Mode.equalsIgnoreCase("Advance_Customized_Mode")&&flag==1){
		    	   imgadvance.setBackgroundResource(R.drawable.tick_on);
					imgpowersave.setBackgroundResource(R.drawable.tick_off);
					imgsleepmode.setBackgroundResource(R.drawable.tick_off);
					editor.putInt("mode", 3);
					editor.putBoolean("modeflag", true);
					editor.commit();
		       }
		 }
	}
	
	@Override
	protected void onDestroy() {
		// Both calls only request garbage collection before the activity is torn down.
		System.gc();
		Runtime.getRuntime().gc();
		super.onDestroy();
		try {
			// Runs after super.onDestroy. If the root view is not found, the resulting exception
			// is caught and logged.
			unbindDrawables(findViewById(R.id.ll_bat_mode_list));
		} catch (Exception e) {
			Log.e("ll_bat_mode_list scren Error in onDestroy", e.toString());
		}
	}

	/**
	 * Recursively clears each background drawable's callback so the drawable no longer refers back
	 * to its view. Each group's children are visited before removeAllViews, because the loop reads
	 * the children by index and removing them first would end it immediately.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	/** Loads a new interstitial ad. */
	public void loadInterstitial(View unusedView) {
		// Needs interstitialAd to have been created in onCreate. The View parameter is ignored,
		// which lets the method serve as a click handler.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build();
		interstitialAd.loadAd(adRequest);
	}

	/** Logs when the interstitial ad is not ready to be shown. */
	public void showInterstitial(View unusedView) {
		// Only checks whether the ad has loaded and logs when it has not; nothing here displays
		// the ad.
		if (!interstitialAd.isLoaded()) {
			Log.d(LOG_TAG, "Interstitial ad was not ready to be shown.");
		}
	}

	/** A utility function to format and return the error reason */
	private String getErrorReason(int errorCode) {
		// Maps the four listed AdRequest error codes to text; any other code yields an empty
		// reason.
		String errorReason = "";
		switch (errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			errorReason = "Internal error";
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			errorReason = "Invalid request";
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			errorReason = "Network Error";
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			errorReason = "No fill";
			break;
		}
		return errorReason;
	}
}
