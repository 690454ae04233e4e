package com.talmerel.batterydector.data;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.talmerel.batterydector.BatteryService;
import com.talmerel.batterydector.DeveloperKey;

import java.util.ArrayList;

/**
 * Values that the screens share while the process lives, and the helpers they call.
 */
public class ConstantData {
	public static final String Admob_INTERSTITIAL_UNIT_ID = DeveloperKey.ADMOB_INTERSTITIAL_UNIT_ID;

	/** Visits of the mode list with a network since the splash screen last ran. */
	public static int infocounter;
	public static int screenwidth, screenheight;
	/** Size class from the splash screen: 1 small to 4 extra large. */
	public static int devicesize_flag;
	/** The device table, one entry a manufacturer. */
	public static ArrayList<Manufacture> manufacturelist = new ArrayList<Manufacture>();
	/** The matched model's values, in the table's order. */
	public static String[] display_data;
	public static String batterymAH, standbytime, talktime, internet, music, video;
	/**
	 * One shared instance; BatteryDetailsFragment reads it each time a page is built.
	 */
	public static Battery_Info_Data btInfo_Data = new Battery_Info_Data();
	/** Set once the brightness picker was left with back, so it shows its own stored value. */
	public static boolean advancebrighness;

	/**
	 * The static flag keeps a running service from being started again.
	 */
	public static void connectToBatteryService(Context context) {
		if (!BatteryService.isRunning) {
			context.startService(new Intent(context, BatteryService.class));
		}
	}

	/**
	 * Whether mobile data is on.
	 */
	public static boolean mobiledata_enable_disable(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.isDataEnabled();
	}

	/**
	 * Switches mobile data; a phone refuses this to an app without the system permission, and
	 * throws.
	 */
	public static void turnOnDataConnection(boolean ON, Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.setDataEnabled(ON);
	}

	/**
	 * Byte count as text: steps of 1000 (kB, MB, ...) when si is true, of 1024 (KiB, MiB, ...)
	 * otherwise, and plain bytes below one step.
	 */
	public static String humanReadableByteCount(long bytes, boolean si) {
		// Worked numbers: 1536 with si false gives "1.5 KiB", with si true "1.5 kB"; 999 gives
		// "999 B", and so does any negative count.
		int step = si ? 1000 : 1024;
		if (bytes < step) {
			return bytes + " B";
		}
		String[] prefixes = si ? new String[] { "k", "M", "G", "T", "P", "E" }
				: new String[] { "Ki", "Mi", "Gi", "Ti", "Pi", "Ei" };
		double amount = bytes;
		// Starts at -1 so the first division lands on index 0; Long.MAX_VALUE still ends within
		// the E prefix.
		int prefix = -1;
		while (amount >= step) {
			amount /= step;
			prefix++;
		}
		// String.format uses the default locale, so the decimal separator can be a comma.
		return String.format("%.1f %sB", amount, prefixes[prefix]);
	}
}
