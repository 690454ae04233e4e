package com.talmerel.batterydector;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * What a phone does around the app in the tests: its battery broadcast and its main thread.
 */
final class TestSupport {

	/**
	 * Scale is always 100, so the level reads directly as a percent: level 57 gives 57%.
	 */
	static Intent battery(int level, int status, int plugged) {
		Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
		intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
		intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
		intent.putExtra(BatteryManager.EXTRA_STATUS, status);
		intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
		return intent;
	}

	/**
	 * Sticky, so a receiver that registers later still gets this state at once.
	 */
	static void stickyBattery(int level, int status, int plugged) {
		RuntimeEnvironment.getApplication().sendStickyBroadcast(battery(level, status, plugged));
	}

	/** Runs the main thread until the condition holds, for at most 15 s of real time. */
	static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// The condition is checked before each round, so this returns at once if it already holds.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
