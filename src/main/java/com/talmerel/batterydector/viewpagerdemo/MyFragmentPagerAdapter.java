/*
 * Supplies exactly two BatteryDetailsFragment pages. Each page gets its index as the "page"
 * argument, which selects its layout.
 */
package com.talmerel.batterydector.viewpagerdemo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The two pages of battery values; each page reads ConstantData.btInfo_Data when it is built.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
	private static final int PAGE_COUNT = 2;

	public MyFragmentPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when no fragment for the position is held yet, so
		// each page is built fresh then.
		BatteryDetailsFragment fragment = new BatteryDetailsFragment();
		Bundle bundle = new Bundle();
		// Position 0 gets the first page and position 1 the second.
		bundle.putInt("page", position);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}
}
