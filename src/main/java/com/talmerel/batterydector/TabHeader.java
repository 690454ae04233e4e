package com.talmerel.batterydector;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The tab bar of the Battery and Charge tabs: the current tab is drawn with
 * gradient_header_tab_click, and each other tab starts its screen and finishes this one with no
 * transition.
 */
class TabHeader {
	/**
	 * TABS and SCREENS are parallel arrays: the tab at index i opens the screen at index i, so
	 * both must change together.
	 */
	private static final int[] TABS = { R.id.llBattery, R.id.llCharge, R.id.llbatttery_Details,
			R.id.llTask_Killer, R.id.llMode };
	private static final Class<?>[] SCREENS = { MainActivity.class, ChargeActivity.class,
			DetailsActivity.class, TaskKillerActivity.class, ModeSettingListActivity.class };

	static void show(final Activity activity, int current) {
		for (int i = 0; i < TABS.length; i++) {
			// Every id in TABS must exist in the layout of each activity that calls show.
			LinearLayout tab = (LinearLayout) activity.findViewById(TABS[i]);
			// The current tab gets no click listener, so tapping it does nothing.
			if (TABS[i] == current) {
				tab.setBackgroundResource(R.drawable.gradient_header_tab_click);
				continue;
			}
			tab.setBackgroundResource(R.drawable.gradient_header_tab);
			final Class<?> screen = SCREENS[i];
			tab.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					activity.startActivity(new Intent(activity, screen));
					activity.finish();
					// Called right after startActivity and finish so the switch shows no
					// animation.
					activity.overridePendingTransition(0, 0);
				}
			});
		}
	}
}
