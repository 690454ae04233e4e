/*
 * Drives the battery details screen through Robolectric and checks it by what a user would read.
 * battery adds the remaining BatteryManager extras to the intent from TestSupport.battery, and
 * that intent is broadcast to the app. texts then gathers every visible label under the pager so
 * the tests can look for whole phrases. The word lookups of BatteryDetailsFragment are checked
 * directly. The page indicator is checked by rendering it into a bitmap and sampling one pixel at
 * each dot centre.
 */
package com.talmerel.batterydector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmerel.batterydector.viewpagerdemo.BatteryDetailsFragment;
import com.talmerel.batterydector.viewpagerdemo.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

	/**
	 * Scale is fixed at 200, so the level passed in reads as half: 90 gives "Level: 45%" and 30
	 * gives 15%. Temperature is in tenths of a degree, so 312 shows as 31.2 °C and 455 as 45.5 °C.
	 */
	private Intent battery(int health, int level, int status, int plugged, int temperature) {
		Intent intent = TestSupport.battery(level, status, plugged);
		intent.putExtra(BatteryManager.EXTRA_HEALTH, health);
		intent.putExtra(BatteryManager.EXTRA_SCALE, 200);
		intent.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
		intent.putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature);
		intent.putExtra(BatteryManager.EXTRA_VOLTAGE, 4123);
		return intent;
	}

	/**
	 * Depth-first walk that appends into the list it is given and returns that same list. Only a
	 * TextView's own visibility is checked, so labels under a hidden parent are still collected.
	 */
	private List<String> texts(View view, List<String> texts) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
		return texts;
	}

	@Test
	public void pagesShowEachBroadcastAsAUserReadsIt() {
		// The first reading is sent sticky before the activity exists, so it is still delivered
		// when the screen registers for battery updates rather than being lost.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(battery(BatteryManager.BATTERY_HEALTH_GOOD,
				90, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC, 312));
		DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class).setup().get();
		// Idling the main looper runs the queued delivery, so the pages show the reading before
		// they are read.
		shadowOf(Looper.getMainLooper()).idle();
		View pager = details.findViewById(R.id.pager);
		List<String> texts = texts(pager, new ArrayList<String>());
		// The list is passed as the failure message, so a miss prints every label that was
		// actually found.
		assertTrue(texts.toString(), texts.contains("Health: Good"));
		assertTrue(texts.contains("Status: Charging"));
		assertTrue(texts.contains("Power source: AC"));
		assertTrue(texts.contains("Level: 45%"));
		assertTrue(texts.contains("Temperature: 31.2 \u00b0C"));
		assertTrue(texts.contains("Voltage: 4123 mV"));
		assertTrue(texts.contains("Technology: Li-ion"));

		// A plain broadcast now reaches the receiver registered above. Plugged 0 matches no power
		// source constant and is expected to read "Battery".
		RuntimeEnvironment.getApplication().sendBroadcast(battery(BatteryManager.BATTERY_HEALTH_OVERHEAT,
				30, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 455));
		shadowOf(Looper.getMainLooper()).idle();
		texts = texts(pager, new ArrayList<String>());
		assertTrue(texts.toString(), texts.contains("Health: Overheat"));
		assertTrue(texts.contains("Status: Discharging"));
		assertTrue(texts.contains("Power source: Battery"));
		assertTrue(texts.contains("Level: 15%"));
		assertTrue(texts.contains("Temperature: 45.5 \u00b0C"));
	}

	@Test
	public void codesTurnIntoWords() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("Dead", BatteryDetailsFragment.getHealthWord(context, BatteryManager.BATTERY_HEALTH_DEAD));
		assertEquals("Over voltage", BatteryDetailsFragment.getHealthWord(context,
				BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE));
		assertEquals("Failure", BatteryDetailsFragment.getHealthWord(context,
				BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE));
		assertEquals("Cold", BatteryDetailsFragment.getHealthWord(context, BatteryManager.BATTERY_HEALTH_COLD));
		// 0 matches none of the health constants, so the fallback word is expected; the status
		// check below works the same way.
		assertEquals("Unknown", BatteryDetailsFragment.getHealthWord(context, 0));
		assertEquals("Not charging", BatteryDetailsFragment.getStatusWord(context,
				BatteryManager.BATTERY_STATUS_NOT_CHARGING));
		assertEquals("Full", BatteryDetailsFragment.getStatusWord(context, BatteryManager.BATTERY_STATUS_FULL));
		assertEquals("Unknown", BatteryDetailsFragment.getStatusWord(context, 0));
		assertEquals("USB", BatteryDetailsFragment.getPluggedWord(context, BatteryManager.BATTERY_PLUGGED_USB));
		assertEquals("Wireless", BatteryDetailsFragment.getPluggedWord(context,
				BatteryManager.BATTERY_PLUGGED_WIRELESS));
	}

	/**
	 * Native graphics mode is needed so that drawing into the bitmap writes real pixels that can
	 * be sampled.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void indicatorFillsTheCurrentPage() {
		DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class).setup().get();
		CirclePageIndicator indicator = (CirclePageIndicator) details.findViewById(R.id.indicator);
		((ViewPager) details.findViewById(R.id.pager)).setCurrentItem(1);
		// The looper is idled after the page change so the indicator has taken the new selection
		// before it is drawn.
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap bitmap = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(),
				Bitmap.Config.ARGB_8888);
		indicator.draw(new Canvas(bitmap));
		// Radius 10 at density 1: the two centres stand 30 px apart around the middle.
		int first = indicator.getWidth() / 2 - 15;
		int y = indicator.getHeight() / 2;
		// The left dot, page 0, keeps the unselected colour, while the right dot, page 1, carries
		// the fill colour of the current page.
		assertEquals(0x880000FF, bitmap.getPixel(first, y));
		assertEquals(0xFF62C7E5, bitmap.getPixel(first + 30, y));
	}
}
