/*
 * Runs the Charge tab. It registers for the sticky battery-changed broadcast in onCreate and
 * unregisters in onDestroy. Each broadcast rewrites the level as a percentage and the status word,
 * with the power source in brackets while a charger is attached. TabHeader highlights the Charge
 * tab and makes the other tabs switch screens.
 */
package com.talmerel.batterydector;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.talmerel.batterydector.viewpagerdemo.BatteryDetailsFragment;

/**
 * The Charge tab: the level, and whether and from what the battery charges.
 */
public class ChargeActivity extends Activity {

	private TextView txtchargelevel, txtchargestatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_charge);

		txtchargelevel = (TextView) findViewById(R.id.txtchargelevel);
		txtchargestatus = (TextView) findViewById(R.id.txtchargestatus);
		// Must follow setContentView, because it looks up the tab views in this layout.
		TabHeader.show(this, R.id.llCharge);

		// Because the broadcast is sticky, it is delivered as soon as the receiver registers, so
		// both labels fill at once.
		registerReceiver(mBatChargeReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	protected void onDestroy() {
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered; the failure is logged instead of crashing.
			unregisterReceiver(mBatChargeReceiver);
		} catch (Exception e) {
			Log.e("mBatChargeReceiver unregisterReceiver Exception", e.toString());
		}
		super.onDestroy();
	}

	private BroadcastReceiver mBatChargeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Missing extras give level 0 over scale 100, which shows "0%".
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
			int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
			// Integer division truncates, so level 199 on a scale of 200 shows "99%".
			txtchargelevel.setText(level * 100 / scale + "%");
			// The power source follows while a charger is plugged in, e.g. "Charging (USB)".
			String strstatus = BatteryDetailsFragment.getStatusWord(context, status);
			// Plugged 0 means no charger, so the status word stands alone, e.g. "Discharging".
			if (plugged != 0) {
				strstatus += " (" + BatteryDetailsFragment.getPluggedWord(context, plugged) + ")";
			}
			txtchargestatus.setText(strstatus);
		}
	};
}
