/*
 * Exercises the mode list and its mode screens end to end. openMode clicks a row of a freshly
 * built ModeSettingListActivity and captures the start-for-result request. start builds the
 * requested screen from that intent, and answer hands the screen's result back to the same list so
 * that ticked can check which row shows the tick. The Before method sets system settings, radios
 * and the stored mode to known full-power values, so each test can see exactly what a mode
 * changed. The list is kept in a field, so openMode must run before answer or ticked.
 */
package com.talmerel.batterydector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talmerel.batterydector.data.ConstantData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModeTest {
	/**
	 * Field initialisers run for each test instance, so every test reads the application and
	 * services that Robolectric set up for that test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final ContentResolver resolver = app.getContentResolver();
	private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
	private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
	private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	private final TelephonyManager telephony = (TelephonyManager) app
			.getSystemService(Context.TELEPHONY_SERVICE);
	/**
	 * Set by openMode, then read by answer and ticked.
	 */
	private ModeSettingListActivity list;

	@Before
	public void phoneAtFullPower() {
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 200);
		Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 60000);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		wifi.setWifiEnabled(true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
		telephony.setDataEnabled(true);
		// Mode 2 makes the list start with the sleep row ticked, which cancelChangesNothing relies
		// on. The size flag is written both to preferences and to the static field. The
		// large-screen test changes only the preference and the mode screens react to it, while
		// the extra-large test changes only the static field and the list reacts.
		preferences.edit().putInt("mode", 2).putInt("devicesize_flag", 2).commit();
		ConstantData.devicesize_flag = 2;
	}

	/** Taps a row of the mode list and starts the mode screen it asked for. */
	private IntentForResult openMode(int row) {
		list = Robolectric.buildActivity(ModeSettingListActivity.class).setup().get();
		list.findViewById(row).performClick();
		// The click starts the mode screen for a result; the shadow records that request instead
		// of launching the screen.
		return shadowOf(list).getNextStartedActivityForResult();
	}

	private <T extends Activity> T start(Class<T> screen, IntentForResult request) {
		assertEquals(screen.getName(), request.intent.getComponent().getClassName());
		// Building the screen from the request's own intent carries its extras, such as "Mode",
		// into it.
		return Robolectric.buildActivity(screen, request.intent).setup().get();
	}

	/** Hands the mode screen's result back to the list and returns its flags. */
	private int answer(IntentForResult request, Activity mode) {
		// Both confirm and cancel are expected to finish with RESULT_OK. The flags on the result
		// intent tell them apart: 1 for applied and 0 for cancelled in these tests.
		assertTrue(mode.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(mode).getResultCode());
		Intent result = shadowOf(mode).getResultIntent();
		// Delivering the result to the list is what lets it update its ticks before ticked is
		// called.
		shadowOf(list).receiveResult(request.intent, Activity.RESULT_OK, result);
		return result.getFlags();
	}

	private boolean ticked(int id) {
		// A row counts as ticked when its background was inflated from tick_on.
		return shadowOf(list.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.tick_on;
	}

	private int setting(String name) throws Exception {
		// getInt throws Settings.SettingNotFoundException when the value is absent, hence the
		// throws clause on the tests.
		return Settings.System.getInt(resolver, name);
	}

	@Test
	public void superPowerSavingAppliesItsSettingsAndTheListTicksIt() throws Exception {
		// The counter is static and survives between tests, so it is reset to make the count after
		// one visit exact.
		ConstantData.infocounter = 0;
		IntentForResult request = openMode(R.id.llSuper_Power_Saving_Mode);
		// The first visit with a network builds the interstitial ad.
		assertEquals(1, ConstantData.infocounter);
		SuperPowerSavingModeActivity mode = start(SuperPowerSavingModeActivity.class, request);
		mode.findViewById(R.id.btnsavingmodeok).performClick();
		// Against the 200 brightness and 60000 ms timeout baseline, each value checked here can
		// only have come from the mode.
		assertEquals(63, setting(Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(30000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertFalse(telephony.isDataEnabled());
		assertFalse(wifi.isWifiEnabled());
		assertEquals(BluetoothAdapter.STATE_OFF, BluetoothAdapter.getDefaultAdapter().getState());
		assertEquals(1, answer(request, mode));
		assertTrue(ticked(R.id.imgpowersave));
		assertFalse(ticked(R.id.imgsleepmode));
		// Confirming this mode stores mode 1 and sets modeflag.
		assertEquals(1, preferences.getInt("mode", 0));
		assertTrue(preferences.getBoolean("modeflag", false));
	}

	@Test
	public void sleepModeAppliesItsSettingsAndTheListTicksIt() throws Exception {
		// Mode 1 is stored first, so the 2 checked at the end must have been written by the sleep
		// mode and not left over from setup.
		preferences.edit().putInt("mode", 1).commit();
		IntentForResult request = openMode(R.id.llSleep_Mode);
		SleepModeActivity mode = start(SleepModeActivity.class, request);
		mode.findViewById(R.id.btnsleepmodeok).performClick();
		assertEquals(25, setting(Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(15000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertFalse(telephony.isDataEnabled());
		assertFalse(wifi.isWifiEnabled());
		assertEquals(BluetoothAdapter.STATE_OFF, BluetoothAdapter.getDefaultAdapter().getState());
		assertEquals(1, answer(request, mode));
		assertTrue(ticked(R.id.imgsleepmode));
		assertEquals(2, preferences.getInt("mode", 0));
	}

	@Test
	public void advancedModeKeepsThePickedBrightnessAndAppliesIt() throws Exception {
		// The static flag is reset so that the later true can only come from the picker.
		ConstantData.advancebrighness = false;
		IntentForResult request = openMode(R.id.llAdvanced_Customized_Mode);
		assertEquals("Advance_Customized_Mode", request.intent.getStringExtra("Mode"));
		AdvanceCustomizedModeActivity mode = start(AdvanceCustomizedModeActivity.class, request);
		mode.findViewById(R.id.llbrightness).performClick();
		// Tapping the brightness row starts the picker for a result on the mode screen itself, not
		// on the list.
		IntentForResult pick = shadowOf(mode).getNextStartedActivityForResult();
		BrightnessProgressActivity picker = start(BrightnessProgressActivity.class, pick);
		SeekBar slider = (SeekBar) picker.findViewById(R.id.brighnesscontroll);
		slider.setProgress(128);
		// setProgress does not fire the tracking callbacks, so the stop-tracking call that lifting
		// a finger would make is sent by hand.
		shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
		picker.onBackPressed();
		// A slider left at 128 is stored as 50 percent.
		assertEquals(50, preferences.getInt("brightness", 0));
		assertTrue(ConstantData.advancebrighness);
		// The picker's result is handed back by hand so the mode screen refreshes its brightness
		// label.
		shadowOf(mode).receiveResult(pick.intent, shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
		assertEquals("50 %", ((TextView) mode.findViewById(R.id.txtbrightness)).getText().toString());

		// The picker reads the stored choice back.
		ConstantData.advancebrighness = false;
		picker = start(BrightnessProgressActivity.class, pick);
		// The stored 50 comes back as progress 127, not the 128 that was set; the system
		// brightness applied below is also 127.
		assertEquals(127, ((SeekBar) picker.findViewById(R.id.brighnesscontroll)).getProgress());
		// Back without moving the slider keeps the value shown.
		picker.onBackPressed();
		picker = start(BrightnessProgressActivity.class, pick);
		assertEquals("50 %", ((TextView) picker.findViewById(R.id.txtbrighnesscontroll)).getText().toString());

		mode.findViewById(R.id.btnadvancemodeok).performClick();
		assertEquals(127, setting(Settings.System.SCREEN_BRIGHTNESS));
		// The window attribute takes a fraction from 0 to 1, so 50 percent appears as 0.5.
		assertEquals(0.5f, mode.getWindow().getAttributes().screenBrightness, 0.001f);
		assertEquals(1, answer(request, mode));
		assertTrue(ticked(R.id.imgadvance));
		assertEquals(3, preferences.getInt("mode", 0));
	}

	@Test
	public void cancelChangesNothing() throws Exception {
		IntentForResult request = openMode(R.id.llSuper_Power_Saving_Mode);
		SuperPowerSavingModeActivity mode = start(SuperPowerSavingModeActivity.class, request);
		mode.findViewById(R.id.btnsavingmodecancel).performClick();
		// Cancel still finishes with RESULT_OK but with flags 0. The baseline brightness, Wi-Fi,
		// sleep tick and stored mode 2 all stand.
		assertEquals(0, answer(request, mode));
		assertEquals(200, setting(Settings.System.SCREEN_BRIGHTNESS));
		assertTrue(wifi.isWifiEnabled());
		assertTrue(ticked(R.id.imgsleepmode));
		assertEquals(2, preferences.getInt("mode", 0));
	}

	@Test
	public void missingBrightnessSettingIsToasted() {
		// A null value leaves no integer to read, so the mode screen's lookup fails, and that
		// failure is expected to surface as a toast.
		Settings.System.putString(resolver, Settings.System.SCREEN_BRIGHTNESS, null);
		SleepModeActivity mode = start(SleepModeActivity.class, openMode(R.id.llSleep_Mode));
		mode.findViewById(R.id.btnsleepmodeok).performClick();
		assertEquals("Setting not found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void largeScreensHideThePhoneRowsAndLeaveTheRingerAlone() {
		// Only the preference changes here, which shows that the mode screen reads the size class
		// from preferences.
		preferences.edit().putInt("devicesize_flag", 3).commit();
		SuperPowerSavingModeActivity mode = start(SuperPowerSavingModeActivity.class,
				openMode(R.id.llSuper_Power_Saving_Mode));
		assertEquals(View.GONE, mode.findViewById(R.id.llmobile_data).getVisibility());
		assertEquals(View.GONE, mode.findViewById(R.id.llvibrate).getVisibility());
		mode.findViewById(R.id.btnsavingmodeok).performClick();
		// With those rows hidden, confirming leaves the ringer and mobile data as the baseline set
		// them.
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertTrue(telephony.isDataEnabled());

		// Back at size class 2, the mobile data row shows again, on the sleep screen this time.
		preferences.edit().putInt("devicesize_flag", 2).commit();
		SleepModeActivity sleep = start(SleepModeActivity.class, openMode(R.id.llSleep_Mode));
		assertEquals(View.VISIBLE, sleep.findViewById(R.id.llmobile_data).getVisibility());
		// Airplane mode is only written below API 17, so its row is hidden on every size here.
		assertEquals(View.GONE, sleep.findViewById(R.id.llflight_mode).getVisibility());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void extraLargeScreensGetLargerModeTextAndTabsSwitchScreens() {
		// The list is built once at size class 2 to record the normal text size before the static
		// flag is raised to 4.
		float normal = ((TextView) Robolectric.buildActivity(ModeSettingListActivity.class).setup().get()
				.findViewById(R.id.txtsavingmode)).getTextSize();
		ConstantData.devicesize_flag = 4;
		list = Robolectric.buildActivity(ModeSettingListActivity.class).setup().get();
		assertTrue(((TextView) list.findViewById(R.id.txtsavingmode)).getTextSize() > normal);
		// The text size is compared with the dimension resource within half a pixel, which allows
		// for rounding when the size is applied.
		assertEquals(list.getResources().getDimension(R.dimen.textextralargesize),
				((TextView) list.findViewById(R.id.txtsavingmode)).getTextSize(), 0.5f);

		// The battery details row starts DetailsActivity and finishes the list.
		list.findViewById(R.id.llbatttery_Details).performClick();
		assertEquals(DetailsActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(list.isFinishing());
	}
}
