/*
 * Draws one circle per ViewPager page and fills the current one. setViewPager registers the view
 * as the pager's page listener, and only onPageSelected triggers a redraw. The height comes from
 * the radius, stroke width and padding, while the width comes from the parent. Radius, colours and
 * stroke have no set values until their setters run, so the caller configures them.
 */
package com.talmerel.batterydector.viewpagerdemo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a circle for each page of its ViewPager and fills the current one.
 */
public class CirclePageIndicator extends View implements PageIndicator {
	private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * 0 until setRadius, which draws circles of zero size.
	 */
	private float mRadius;
	private ViewPager mViewPager;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaintStroke.setStyle(Paint.Style.STROKE);
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// setOnPageChangeListener keeps a single listener, so this replaces any set before.
		mViewPager.setOnPageChangeListener(this);
		invalidate();
	}

	public void setRadius(float radius) {
		mRadius = radius;
		// Radius and stroke width change the measured height, so they request layout; the colour
		// setters only redraw.
		requestLayout();
	}

	public void setPageColor(int pageColor) {
		mPaintPageFill.setColor(pageColor);
		invalidate();
	}

	public void setFillColor(int fillColor) {
		mPaintFill.setColor(fillColor);
		invalidate();
	}

	public void setStrokeColor(int strokeColor) {
		mPaintStroke.setColor(strokeColor);
		invalidate();
	}

	public void setStrokeWidth(float strokeWidth) {
		mPaintStroke.setStrokeWidth(strokeWidth);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Radius 5, stroke 2 and no padding give 10 + 2 + 0 + 0 + 1 = 13 pixels.
		int height = (int) (2 * mRadius + mPaintStroke.getStrokeWidth())
				+ getPaddingTop() + getPaddingBottom() + 1;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return;
		}
		int count = mViewPager.getAdapter().getCount();
		// Circles stand three radii apart, centred in the view.
		float spacing = 3 * mRadius;
		// Width 100, two pages and radius 5 give spacing 15, left (100 - 15) / 2 = 42.5, and
		// centres at 42.5 and 57.5.
		float left = (getWidth() - (count - 1) * spacing) / 2;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * spacing, cy, mRadius, mPaintPageFill);
			canvas.drawCircle(left + i * spacing, cy, mRadius, mPaintStroke);
		}
		// Drawn after the loop, so it lies over the current page's circle.
		canvas.drawCircle(left + mViewPager.getCurrentItem() * spacing, cy, mRadius, mPaintFill);
	}

	/**
	 * Scroll offsets are ignored: the filled circle jumps when a page is selected instead of
	 * sliding.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// position is not needed, since onDraw reads getCurrentItem itself.
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
