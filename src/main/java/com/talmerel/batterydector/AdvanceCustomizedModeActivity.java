/*
 * Lets the user set and apply the advanced customized mode's brightness. onCreate loads the saved
 * choice from the default SharedPreferences as JSON, or a fresh object when nothing is stored, and
 * shows its percentage. Tapping the brightness row opens BrightnessProgressActivity, and
 * onActivityResult stores the returned percentage straight away. OK writes the value to the window
 * and to the system setting. Both buttons finish with RESULT_OK, so the caller has to read the
 * intent flags rather than the result code. The single adMode_data object is shared by the click
 * listeners and onActivityResult.
 */
package com.talmerel.batterydector;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmerel.batterydector.data.Advance_Mode_data;
import com.google.gson.Gson;

/**
 * Dialog-style screen for the advanced customized mode: the user picks a brightness, which is
 * stored as "adMode_data" and applied on OK. Like the other modes it answers through the intent
 * flags: 1 means applied, 0 means cancelled.
 */
public class AdvanceCustomizedModeActivity extends Activity {
	private Button btnadvancemodeok, btnadvancemodecancel;
	private LinearLayout llbrightness;
	private TextView txtbrightness;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private Intent intdata;
	private Window window;
	private WindowManager.LayoutParams lp;
	/**
	 * In-memory copy of the stored choice: onActivityResult changes and saves it, and the OK
	 * listener reads it.
	 */
	private Advance_Mode_data adMode_data;
	private Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btry_advance_mode);
		intdata = getIntent();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();
		String stradMode_data = preferences.getString("adMode_data", "");
		// getString returns the given empty default when the key was never written, and a fresh
		// object then starts at its own default of 25 percent.
		if (stradMode_data.equalsIgnoreCase("")) {
			adMode_data = new Advance_Mode_data();
		} else {
			adMode_data = gson.fromJson(stradMode_data, Advance_Mode_data.class);
		}
		window = getWindow();
		// These attributes are fetched once and changed later by the OK listener; the change takes
		// effect only through window.setAttributes.
		lp = window.getAttributes();

		btnadvancemodeok = (Button) findViewById(R.id.btnadvancemodeok);
		btnadvancemodecancel = (Button) findViewById(R.id.btnadvancemodecancel);
		llbrightness = (LinearLayout) findViewById(R.id.llbrightness);
		txtbrightness = (TextView) findViewById(R.id.txtbrightness);
		// Shows, for example, "25 %" before anything was chosen.
		txtbrightness.setText(adMode_data.getBrightness() + " %");

		llbrightness.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 0 is not checked in onActivityResult, which acts on any OK result.
				startActivityForResult(new Intent(AdvanceCustomizedModeActivity.this,
						BrightnessProgressActivity.class), 0);
			}
		});
		btnadvancemodeok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The window takes the percentage at once; the system setting keeps it on the 0
				// to 255 scale.
				lp.screenBrightness = adMode_data.getBrightness() / 100f;
				window.setAttributes(lp);
				// For example 40 percent gives 0.4 for the window, and 40 * 255 / 100 = 10200 /
				// 100 = 102 for the system setting, with integer division dropping any fraction.
				android.provider.Settings.System.putInt(getContentResolver(),
						android.provider.Settings.System.SCREEN_BRIGHTNESS,
						adMode_data.getBrightness() * 255 / 100);
				// setFlags replaces every flag of the launching intent with this result value.
				intdata.setFlags(1);
				setResult(RESULT_OK, intdata);
				finish();
			}
		});
		btnadvancemodecancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel does not undo a percentage already saved by onActivityResult; it only
				// reports 0.
				intdata.setFlags(0);
				setResult(RESULT_OK, intdata);
				finish();
			}
		});
	}

	/**
	 * The brightness picker returns its percentage in the intent's flags.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code leaves the stored choice and the label as they are.
		if (resultCode == RESULT_OK) {
			// The picker's percentage travels as the intent's flags, not as an extra.
			adMode_data.setBrightness(data.getFlags());
			editor.putString("adMode_data", gson.toJson(adMode_data));
			// commit writes synchronously, so the new value is on disk before the label changes.
			editor.commit();
			txtbrightness.setText(adMode_data.getBrightness() + " %");
		}
	}
}
