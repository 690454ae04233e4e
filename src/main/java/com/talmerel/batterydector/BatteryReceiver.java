/*
 * Passes each broadcast it receives to ConstantData.connectToBatteryService, ignoring the intent's
 * action and extras.
 */
package com.talmerel.batterydector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talmerel.batterydector.data.ConstantData;

public class BatteryReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		ConstantData.connectToBatteryService(context);
	}
}
