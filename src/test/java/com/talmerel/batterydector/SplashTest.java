/*
 * Checks the two splash screens. SplashScreenActivity is timed in wall-clock time from launch to
 * its hand-off to MainActivity, and the device figures it stores as JSON under "battery_details"
 * are read back. quietSplash gives a splash whose flags say the figures already exist, so
 * modeltesting and getBatteryCapacity can be called directly. SplashActivity is driven on the main
 * looper with idleFor so its two-second delay is checked exactly. Its taps are followed by reading
 * the started intents, newest first.
 */
package com.talmerel.batterydector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.talmerel.batterydector.data.Battery_Details;
import com.talmerel.batterydector.data.ConstantData;
import com.google.gson.Gson;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
	/**
	 * Written by the condition in handOffMillis, so the intent found while idling can be checked
	 * afterwards.
	 */
	private Intent started;

	private long handOffMillis() throws InterruptedException {
		// Real time is measured, since the assertions compare the hand-off against seconds of
		// delay.
		long start = System.currentTimeMillis();
		Robolectric.buildActivity(SplashScreenActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
		// The condition both tests for and stores the next started activity, so the assertion
		// below reads the one that ended the wait.
		TestSupport.idleUntil(() -> (started = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		return System.currentTimeMillis() - start;
	}

	private Battery_Details stored() {
		// Figures are stored as JSON and read back with Gson into Battery_Details.
		return new Gson().fromJson(preferences.getString("battery_details", ""), Battery_Details.class);
	}

	/** A splash whose figures are stored already, so no loader runs beside the test's calls. */
	private SplashScreenActivity quietSplash() {
		// Both flags set to false mark the figures as already stored, the same state that gives
		// the shorter splash.
		preferences.edit().putBoolean("splashflag", false).putBoolean("device_data_flag", false).commit();
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).create().get();
		splash.onBackPressed();
		return splash;
	}

	@Test
	public void launcherStoresTheFiguresAndOpensMainAfterFiveSeconds() throws Exception {
		long millis = handOffMillis();
		// With no flags stored, the first run takes at least five seconds and then clears
		// splashflag, so a later launch takes the shorter path.
		assertTrue(millis >= 5000);
		assertEquals(2, preferences.getInt("devicesize_flag", 0));
		assertEquals(2, ConstantData.devicesize_flag);
		// Size class 2 is detected, stored in both places, and 1750 mAh is stored with the
		// figures.
		assertEquals("1750", stored().getBatterymAH());
		assertFalse(preferences.getBoolean("splashflag", true));
	}

	@Test
	@Config(qualifiers = "land")
	public void aLandscapeSplashTurnedOnceStillOpensMainOnce() throws Exception {
		preferences.edit().putBoolean("splashflag", false).putBoolean("device_data_flag", false).commit();
		// recreate replaces the splash mid-wait, as turning the device would; exactly one
		// MainActivity start is expected from both instances together.
		Robolectric.buildActivity(SplashScreenActivity.class).setup().recreate();
		// A real sleep is needed because the wait runs in wall-clock time; 4000 ms is longer than
		// the three-second short path.
		Thread.sleep(4000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// A second start would mean the replaced instance also handed off.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void storedFiguresShortenTheSplashToThreeSeconds() throws Exception {
		preferences.edit().putBoolean("splashflag", false).putBoolean("device_data_flag", false).commit();
		long millis = handOffMillis();
		// Stored figures cut the wait to at least three but under five seconds.
		assertTrue(millis >= 3000 && millis < 5000);
	}

	@Test
	public void sizeClassDefaultsStandWhenNoModelMatches() {
		SplashScreenActivity splash = quietSplash();
		// modeltesting takes the size class. With no model match, class 4 writes 6000 mAh and a
		// video figure of 90, and class 1 writes 1500 mAh.
		splash.modeltesting(4);
		assertEquals("6000", stored().getBatterymAH());
		assertEquals("90", stored().getVideo());
		splash.modeltesting(1);
		assertEquals("1500", stored().getBatterymAH());
	}

	@Test
	public void tableEntryOverridesTheDefaults() {
		ShadowBuild.setManufacturer("samsung");
		ShadowBuild.setModel("GT-I9300");
		// The lower-case manufacturer still finds the table entry, and the stored name is the
		// table's capitalised form.
		quietSplash().modeltesting(2);
		Battery_Details details = stored();
		assertEquals("Samsung", details.getManufacture());
		assertEquals("2100", details.getBatterymAH());
		assertEquals("790", details.getStandbytime());
		assertEquals("22", details.getTalktime());
		assertEquals("8", details.getInternet());
		assertEquals("60", details.getMusic());
		assertEquals("10", details.getVideo());
	}

	@Test
	public void lgeAndSonyEricssonFoldIntoTheTableNames() {
		// Both reported manufacturer strings differ from the table names and are folded into them,
		// so the model lookups give 2300 and 1500 mAh instead of the class 2 default.
		ShadowBuild.setManufacturer("LGE");
		ShadowBuild.setModel("Nexus 5");
		SplashScreenActivity splash = quietSplash();
		splash.modeltesting(2);
		assertEquals("2300", stored().getBatterymAH());
		ShadowBuild.setManufacturer("Sony Ericsson");
		ShadowBuild.setModel("LT18i");
		splash.modeltesting(2);
		assertEquals("1500", stored().getBatterymAH());
	}

	@Test
	public void batteryCapacityIsToasted() {
		quietSplash().getBatteryCapacity();
		// Only the unit suffix is fixed by the test.
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" mah"));
	}

	@Test
	public void promotionalSplashOpensMainAfterTwoSeconds() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// 1900 ms of looper time starts nothing; the next 100 ms reach the two-second mark and
		// trigger the hand-off.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(app).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(MainActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backOnThePromotionalSplashOpensNothingLater() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		splash.get().onBackPressed();
		// Back is pressed and then the activity is torn down fully; the remaining delay must start
		// nothing, so the pending hand-off has to be dropped.
		splash.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void tapsOpenMainAndTheStorePage() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// A tap on the background starts both the store page and MainActivity.
		splash.findViewById(R.id.rlbackground).performClick();
		// The most recent start comes first: the store page opens on top of MainActivity.
		assertEquals("market://details?id=com.starmob.antivirus",
				shadowOf(app).getNextStartedActivity().getDataString());
		assertEquals(MainActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());

		splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Close starts only MainActivity, which the empty queue after it confirms.
		splash.findViewById(R.id.ivclose).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void storeFallsBackToTheWebLinkWhereNoStoreIsInstalled() {
		Intent web = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id=com.starmob.antivirus"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new android.content.pm.ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Only the web link resolves to an activity.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
		// checkActivities(true) makes starting an intent with no matching activity throw, so the
		// store intent fails and the splash has to fall back to the web link.
		shadowOf(app).checkActivities(true);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		splash.findViewById(R.id.ivsetupfree).performClick();
		assertEquals(web.getDataString(), shadowOf(app).getNextStartedActivity().getDataString());
		assertEquals(MainActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void promotionalSplashIsSkippedWhenThePackageIsInstalled() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.starmob.antivirus";
		// With the promoted package present, setup alone hands off to MainActivity and finishes
		// the splash.
		shadowOf(app.getPackageManager()).installPackage(info);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
