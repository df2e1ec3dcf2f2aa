/*
 * Draws one outlined circle per pager page in a centred row, plus a filled circle for the shown
 * page. The view registers itself as the pager's page-change listener and redraws from the
 * position and scroll offset the pager reports. current and offset hold the last reported state,
 * starting at page 0.
 */
package com.midenix.theme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** One circle a page of the pager, the shown page's filled. */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager pager;
	private boolean snap;
	private int current;
	private float offset;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(2);
	}

	/** With snap the filled circle moves once a page is selected; else it follows the scrolling. */
	public void setViewPager(ViewPager pager, boolean snap) {
		this.pager = pager;
		this.snap = snap;
		// The pager holds only one listener through this setter, so this replaces any listener set
		// earlier; destroy removes it again.
		pager.setOnPageChangeListener(this);
		invalidate();
	}

	public void destroy() {
		if (pager != null) {
			pager.setOnPageChangeListener(null);
			pager = null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (pager == null) {
			return;
		}
		int count = pager.getAdapter().getCount();
		// The radius is a quarter of the height, centres are three radii apart, and the row is
		// centred. For example, height 40, width 200 and 5 pages give radius 10, step 30, left 40,
		// and centres from 40 to 160.
		float radius = getHeight() / 4f;
		float step = radius * 3;
		float left = (getWidth() - step * (count - 1)) / 2f;
		paint.setStyle(Paint.Style.STROKE);
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, getHeight() / 2f, radius, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		// The filled circle is drawn over the outlines. Mid-scroll from page 2 with offset 0.5,
		// the example above puts its centre at 40 + 2.5 × 30 = 115.
		canvas.drawCircle(left + (current + offset) * step, getHeight() / 2f, radius, paint);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// In snap mode scroll progress is ignored, and only onPageSelected moves the filled
		// circle.
		if (!snap) {
			current = position;
			offset = positionOffset;
			invalidate();
		}
	}

	@Override
	public void onPageSelected(int position) {
		current = position;
		offset = 0;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
