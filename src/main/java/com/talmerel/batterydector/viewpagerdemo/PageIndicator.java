package com.talmerel.batterydector.viewpagerdemo;

import android.support.v4.view.ViewPager;

/**
 * A view that shows which page of a ViewPager is current.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
	/**
	 * Implementations register themselves here as the pager's page change listener.
	 */
	void setViewPager(ViewPager view);
}
