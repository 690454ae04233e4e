/*
 * Lets the user choose a brightness percentage on a SeekBar whose 0–255 progress is converted to
 * percent by integer division. The starting value comes from the "brightness" preference when
 * ConstantData.advancebrighness is set, otherwise from the Advance_Mode_data JSON saved under
 * "adMode_data"; with no saved JSON, 25 % is shown. Each release of the slider sets the activity
 * result, and Back saves the percentage and sets the shared flag for the next opening.
 */
package com.talmerel.batterydector;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talmerel.batterydector.data.Advance_Mode_data;
import com.talmerel.batterydector.data.ConstantData;
import com.google.gson.Gson;

public class BrightnessProgressActivity extends Activity {
	private SeekBar brighnesscontroll;
	/**
	 * Default progress that matches the 25 % default below: 25 * 255 / 100 = 63.
	 */
	private int seebbarvalue = 63;

	private float brighnessvalue;
	private int intbrighness = 25;
	private TextView txtbrighnesscontroll;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private Intent intbrightness;
	private String stradMode_data;
	private Advance_Mode_data adMode_data;
	private int percentagevalue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btry_brightness_progress);

		// The launching intent is reused as the result intent.
		intbrightness = getIntent();
		brighnesscontroll = (SeekBar) findViewById(R.id.brighnesscontroll);
		txtbrighnesscontroll = (TextView) findViewById(R.id.txtbrighnesscontroll);
		txtbrighnesscontroll.setText(intbrighness + " %");
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();
		stradMode_data = preferences.getString("adMode_data", "");
		Gson gson = new Gson();
		// The empty-string default means no mode data has been saved; the 25 % defaults then stay
		// and adMode_data is left null.
		if (!stradMode_data.equalsIgnoreCase("")) {

			adMode_data = gson.fromJson(stradMode_data,
					Advance_Mode_data.class);
			if (ConstantData.advancebrighness) {
				intbrighness = preferences.getInt("brightness", 0);
				txtbrighnesscontroll.setText(intbrighness + " %");
				// Converts percent back to progress, e.g. 40 % gives 40 * 255 / 100 = 102.
				seebbarvalue = (intbrighness * 255) / 100;

			} else {
				intbrighness = adMode_data.getBrightness();
				txtbrighnesscontroll.setText(intbrighness + " %");
				seebbarvalue = (intbrighness * 255) / 100;

			}
		}
		percentagevalue = intbrighness;
		brighnesscontroll.setProgress(seebbarvalue);
		brighnesscontroll
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progresValue, boolean fromUser) {

						seebbarvalue = progresValue;

						// Only the shown percentage is shifted, e.g. progress 5 is shown as (5 +
						// 10) * 100 / 255 = 5 %; seebbarvalue keeps the raw progress.
						if (progresValue <= 10) {
							progresValue = progresValue + 10;
						}
						percentagevalue = (progresValue * 100) / 255;

						txtbrighnesscontroll.setText(percentagevalue + " %");

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

						percentagevalue = (seebbarvalue * 100) / 255;
						txtbrighnesscontroll.setText(percentagevalue + " %");

					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// On release the progress is clamped to at least 10, so the lowest
						// reported value is 10 * 100 / 255 = 3 %.
						if (seebbarvalue <= 10) {

							seebbarvalue = 10;
							seekBar.setProgress(seebbarvalue);
						}
						brighnessvalue = seebbarvalue / 100f;

						Log.e("brighnessvalue", brighnessvalue + "");
						percentagevalue = (seebbarvalue * 100) / 255;

						txtbrighnesscontroll.setText(percentagevalue + " %");
						// The percentage is carried in the intent's flags field, and the result is
						// set again on each release, so the last release is the one returned.
						intbrightness.setFlags(percentagevalue);
						setResult(RESULT_OK, intbrightness);

					}
				});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Makes the next opening read the "brightness" preference saved below instead of the mode
		// data.
		ConstantData.advancebrighness = true;

		// Saves the last computed percentage, which is the shown value if the slider was never
		// touched.
		editor.putInt("brightness", percentagevalue);
		editor.commit();
	}
}
