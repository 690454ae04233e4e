/*
 * Builds one of two pages of battery values from the shared ConstantData.btInfo_Data.
 * MyFragmentPagerAdapter chooses the page through the "page" argument. Three static helpers turn
 * BatteryManager codes into localized words, and ChargeActivity uses two of them as well. Values
 * are read once, when the view is created, so a page shows the data of that moment until it is
 * rebuilt.
 */
package com.talmerel.batterydector.viewpagerdemo;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmerel.batterydector.R;
import com.talmerel.batterydector.data.Battery_Info_Data;
import com.talmerel.batterydector.data.ConstantData;

/**
 * One page of battery values: page 0 health, status, power source and level; page 1
 * temperature, voltage and technology.
 */
public class BatteryDetailsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bt_details_page, container, false);
		TextView txtrow1 = (TextView) view.findViewById(R.id.txtrow1);
		TextView txtrow2 = (TextView) view.findViewById(R.id.txtrow2);
		TextView txtrow3 = (TextView) view.findViewById(R.id.txtrow3);
		TextView txtrow4 = (TextView) view.findViewById(R.id.txtrow4);
		// A snapshot: later changes to the shared object do not reach text already set.
		Battery_Info_Data info = ConstantData.btInfo_Data;
		// Arguments must be set before the view is built, or getArguments returns null and this
		// throws. Any page number other than 0 gets the second page.
		if (getArguments().getInt("page") == 0) {
			txtrow1.setText(getString(R.string.Health) + ": "
					+ getHealthWord(getActivity(), info.getHealth()));
			txtrow2.setText(getString(R.string.Status) + ": "
					+ getStatusWord(getActivity(), info.getStatus()));
			txtrow3.setText(getString(R.string.Power_source) + ": "
					+ getPluggedWord(getActivity(), info.getPlugged()));
			// A scale of 0, as in a holder never filled, would divide by zero, so the raw level
			// shows instead: 0 and 0 give "0%", while 45 on 100 gives "45%".
			int percent = info.getScale() > 0 ? info.getLevel() * 100 / info.getScale() : info.getLevel();
			txtrow4.setText(getString(R.string.Level) + ": " + percent + "%");
		} else {
			// The temperature comes in tenths of a degree Celsius.
			txtrow1.setText(getString(R.string.Temperature) + ": "
					+ String.format("%.1f", info.getTemperature() / 10f) + " \u00b0C");
			// In the line above, a reading of 287 becomes 28.7, formatted in the default locale,
			// which may use a comma. Voltage is shown as given, e.g. 4200 mV.
			txtrow2.setText(getString(R.string.Voltage) + ": " + info.getVoltage() + " mV");
			txtrow3.setText(getString(R.string.Technology) + ": "
					+ (info.getTechnology() == null ? getString(R.string.Unknown) : info.getTechnology()));
			// The second page has only three values; GONE also frees the row's space.
			txtrow4.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Any code not listed, including the 0 default, maps to the Unknown string.
	 */
	public static String getHealthWord(Context context, int health) {
		switch (health) {
		case BatteryManager.BATTERY_HEALTH_GOOD:
			return context.getString(R.string.Good);
		case BatteryManager.BATTERY_HEALTH_OVERHEAT:
			return context.getString(R.string.Overheat);
		case BatteryManager.BATTERY_HEALTH_DEAD:
			return context.getString(R.string.Dead);
		case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
			return context.getString(R.string.Over_voltage);
		case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
			return context.getString(R.string.Failure);
		case BatteryManager.BATTERY_HEALTH_COLD:
			return context.getString(R.string.Cold);
		default:
			return context.getString(R.string.Unknown);
		}
	}

	/**
	 * Unlisted codes, such as the 0 that ChargeActivity gets when the extra is missing, map to
	 * Unknown.
	 */
	public static String getStatusWord(Context context, int status) {
		switch (status) {
		case BatteryManager.BATTERY_STATUS_CHARGING:
			return context.getString(R.string.Charging);
		case BatteryManager.BATTERY_STATUS_DISCHARGING:
			return context.getString(R.string.Discharging);
		case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
			return context.getString(R.string.Not_charging);
		case BatteryManager.BATTERY_STATUS_FULL:
			return context.getString(R.string.Full);
		default:
			return context.getString(R.string.Unknown);
		}
	}

	/**
	 * 0, meaning no charger, and any other unlisted value map to the Battery word.
	 */
	public static String getPluggedWord(Context context, int plugged) {
		switch (plugged) {
		case BatteryManager.BATTERY_PLUGGED_AC:
			return context.getString(R.string.AC);
		case BatteryManager.BATTERY_PLUGGED_USB:
			return context.getString(R.string.USB);
		case BatteryManager.BATTERY_PLUGGED_WIRELESS:
			return context.getString(R.string.Wireless);
		default:
			return context.getString(R.string.Battery);
		}
	}
}
