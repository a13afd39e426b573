package com.vallato.discoverykingdom.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that can leave touches to its pages: while the touch intercept is off (e.g. while the
 * map is being dragged) it neither takes nor handles the gesture, so the page keeps it.
 */
public class MyViewPager extends ViewPager {
	private boolean mTouchIntercept = true;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTouchIntercept(boolean touchIntercept) {
		mTouchIntercept = touchIntercept;
	}

	public boolean getTouchIntercept() {
		return mTouchIntercept;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return mTouchIntercept && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mTouchIntercept && super.onTouchEvent(event);
	}
}
