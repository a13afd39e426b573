/*
 * Hosts a four-tab traffic screen in which a radio group and a swipeable pager stay in step:
 * checking a radio button moves the pager, and selecting a page clicks the matching button.
 * onCreate must find the views, register the listeners and build the fragment adapter, in that
 * order, before it checks the first button, because the checked-change callback uses the pager and
 * the scroll view. getCurrentCheckedRadioLeft restyles all four buttons and returns the pixel
 * offset that the tab strip scrolls to. onTouch is registered by the map fragment on its own views
 * and flips the pager's touch-intercept flag, depending on whether the map or the surrounding
 * layout was touched. onDestroy releases the map manager kept on the application object.
 */
package com.vallato.discoverykingdom.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.vallato.discoverykingdom.R;
import com.vallato.discoverykingdom.adapter.PerformFragmentPagerAdapter;
import com.vallato.discoverykingdom.common.Location;
import com.vallato.discoverykingdom.common.MLog;
import com.vallato.discoverykingdom.view.MyViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TrafficActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener, View.OnTouchListener {
	/**
	 * Number of pages; it is also passed as the pager's off-screen page limit, so every fragment
	 * stays created while the user swipes.
	 */
	private static final int TAB_COUNT = 4; // tab count
	private RadioGroup mRadioGroup;
	private RadioButton mRadioButton1, mRadioButton2, mRadioButton3, mRadioButton4;
	private MyViewPager mViewPager;
	private HorizontalScrollView mHorizontalScrollView;
	/**
	 * Pixel value read from the rdo1 to rdo4 dimensions and refreshed after each check change.
	 */
	private float mCurrentCheckedRadioLeft;// 当前被选中的RadioButton距离左侧的距离
	private ArrayList<Fragment> fragmentsList;
	private PerformFragmentPagerAdapter mAdapter;
	private TrafficMapFragment map_fragment;
	private TrafficBusFragment bus_fragment;
	private TrafficCarFragment car_fragment;
	private TrafficTaxiFragment taxi_fragment;
	private int imagewidth = 0;
	private int imagehight = 0;
	private int screenwidth;
	private int screenheight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.traffic);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenwidth = dm.widthPixels;
		screenheight = dm.heightPixels;
		imagewidth = screenwidth;
		imagehight = imagewidth;
		// The first button is checked only after all three steps, so the callback it fires finds
		// the pager, the adapter and the scroll view ready.
		iniController();
		iniListener();
		iniVariable();
		// Once the group listener is set, checking the first button fires onCheckedChanged, which
		// selects page 0 and scrolls the strip; the next line restyles and stores the offset
		// directly, which also covers a button already checked in the layout, where no callback
		// fires.
		mRadioButton1.setChecked(true);
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
	}

	private void iniController() {
		mRadioGroup = (RadioGroup) findViewById(R.id.traffic_radioGroup);
		mRadioButton1 = (RadioButton) findViewById(R.id.traffic_btn1);
		mRadioButton2 = (RadioButton) findViewById(R.id.traffic_btn2);
		mRadioButton3 = (RadioButton) findViewById(R.id.traffic_btn3);
		mRadioButton4 = (RadioButton) findViewById(R.id.traffic_btn4);
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.traffic_horizontalScrollView);
		mViewPager = (MyViewPager) findViewById(R.id.traffic_pager);
		// With four pages and a limit of four on each side of the current page, the pager keeps
		// every fragment, including the map, attached.
		mViewPager.setOffscreenPageLimit(TAB_COUNT);
		// The pager also gets this activity's onTouch, but onTouch acts only on the map and
		// traffic-layout ids, so touches on the pager itself fall through unchanged.
		mViewPager.setOnTouchListener(this);
		mRadioButton1.setText("地图");
		mRadioButton2.setText("公共交通");
		mRadioButton3.setText("自驾车");
		mRadioButton4.setText("出租车");
	}

	private void iniListener() {
		mRadioGroup.setOnCheckedChangeListener(this);
		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
	}

	private void iniVariable() {
		fragmentsList = new ArrayList<Fragment>();
		// The map fragment registers this activity as the touch listener on its map and layout
		// views, so it has to be hosted by this activity.
		map_fragment = new TrafficMapFragment(this);
		bus_fragment = new TrafficBusFragment();
		car_fragment = new TrafficCarFragment();
		taxi_fragment = new TrafficTaxiFragment();
		// List order fixes page indices 0 to 3, which must match buttons 1 to 4 in
		// onCheckedChanged and pageSelected.
		fragmentsList.add(map_fragment);
		fragmentsList.add(bus_fragment);
		fragmentsList.add(car_fragment);
		fragmentsList.add(taxi_fragment);
		mAdapter = new PerformFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(0);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();// 获取屏幕分辩率宽度
		// A quarter of the screen width, so the checked tab lands about one tab width from the
		// strip's left edge; for a 1080-pixel screen, width / 4 is integer division giving 270,
		// and a checked offset of 600 scrolls to x = 330.
		float fl_rado = width / 4;
		float fl_rado1 = fl_rado;

		// Each button id maps to its page; an unknown id leaves the page unchanged, but the
		// buttons are still restyled and the strip still scrolls.
		if (checkedId == R.id.traffic_btn1) {
			mViewPager.setCurrentItem(0);
		} else if (checkedId == R.id.traffic_btn2) {
			mViewPager.setCurrentItem(1);
		} else if (checkedId == R.id.traffic_btn3) {
			mViewPager.setCurrentItem(2);
		} else if (checkedId == R.id.traffic_btn4) {
			mViewPager.setCurrentItem(3);
		}

		// Restyles the buttons for the new check and reads that button's offset.
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();

		// HorizontalScrollView clamps the target to its scroll range, so for the first tabs a
		// negative result simply leaves the strip at its left edge.
		mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) fl_rado1, 0);
	}

	/**
	 * 获取当前选中的Radio距离左侧的距离
	 */
	private float getCurrentCheckedRadioLeft() {
		// Only the first checked button, in order 1 to 4, is handled; if none is checked, nothing
		// is restyled and 0 is returned.
		float mCurrentCheckedRadioLeft = 0;
		// The checked button gets a click drawable and the others normal ones; the outer buttons
		// use the left and right drawables, the inner two use the middle ones, and all text stays
		// white.
		if (mRadioButton1.isChecked()) {
			mRadioButton1.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_queue_left_click));
			mRadioButton2.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_mid_normal));
			mRadioButton3.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_mid_normal));
			mRadioButton4.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_queue_right_normal));
			mRadioButton1.setTextColor(getResources().getColor(R.color.white));
			mRadioButton2.setTextColor(getResources().getColor(R.color.white));
			mRadioButton3.setTextColor(getResources().getColor(R.color.white));
			mRadioButton4.setTextColor(getResources().getColor(R.color.white));
			// getDimension returns the resource in pixels, scaled for the screen density, as a
			// float.
			mCurrentCheckedRadioLeft = getResources().getDimension(R.dimen.rdo1);
		} else if (mRadioButton2.isChecked()) {
			mRadioButton2.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_mid_click));
			mRadioButton1.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_queue_left_normal));
			mRadioButton3.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_mid_normal));
			mRadioButton4.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_queue_right_normal));
			mRadioButton2.setTextColor(getResources().getColor(R.color.white));
			mRadioButton1.setTextColor(getResources().getColor(R.color.white));
			mRadioButton3.setTextColor(getResources().getColor(R.color.white));
			mRadioButton4.setTextColor(getResources().getColor(R.color.white));
			mCurrentCheckedRadioLeft = getResources().getDimension(R.dimen.rdo2);
		} else if (mRadioButton3.isChecked()) {
			mRadioButton3.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_mid_click));
			mRadioButton1.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_queue_left_normal));
			mRadioButton2.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_mid_normal));
			mRadioButton4.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_queue_right_normal));
			mRadioButton3.setTextColor(getResources().getColor(R.color.white));
			mRadioButton1.setTextColor(getResources().getColor(R.color.white));
			mRadioButton2.setTextColor(getResources().getColor(R.color.white));
			mRadioButton4.setTextColor(getResources().getColor(R.color.white));
			mCurrentCheckedRadioLeft = getResources().getDimension(R.dimen.rdo3);
		} else if (mRadioButton4.isChecked()) {
			mRadioButton4.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_queue_right_click));
			mRadioButton1.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_queue_left_normal));
			mRadioButton2.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_mid_normal));
			mRadioButton3.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_mid_normal));
			mRadioButton4.setTextColor(getResources().getColor(R.color.white));
			mRadioButton1.setTextColor(getResources().getColor(R.color.white));
			mRadioButton2.setTextColor(getResources().getColor(R.color.white));
			mRadioButton3.setTextColor(getResources().getColor(R.color.white));
			mCurrentCheckedRadioLeft = getResources().getDimension(R.dimen.rdo4);
		}
		return mCurrentCheckedRadioLeft;
	}

	/**
	 * ViewPager切换页面时同步选中对应的RadioButton
	 */
	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// A swipe runs the same selection logic as a page change made from code.
			pageSelected(position);
		}
	}

	private void pageSelected(int position) {
		// The pager's touch-intercept flag is set again on every page change, so a swipe that
		// started outside the map re-enables it.
		mViewPager.setTouchIntercept(true);
		if (position == 0) {
			mViewPager.setCurrentItem(0);
			// The click changes the check only when the button was not already checked, and
			// setting the current item again fires no new onPageSelected, so the radio group and
			// the pager settle after one round trip.
			mRadioButton1.performClick();
			mAdapter.notifyDataSetChanged();
		}
		if (position == 1) {
			mViewPager.setCurrentItem(1);
			mRadioButton2.performClick();
			mAdapter.notifyDataSetChanged();
		}
		if (position == 2) {
			mViewPager.setCurrentItem(2);
			mRadioButton3.performClick();
			mAdapter.notifyDataSetChanged();
		} else if (position == 3) {
			mViewPager.setCurrentItem(3);
			mRadioButton4.performClick();
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touching the map clears the pager's intercept flag and touching the traffic layout sets
		// it again; the log line and the change happen only when the flag actually flips.
		switch (v.getId()) {
		case R.id.bmapView:
			if (mViewPager.getTouchIntercept()) {
				MLog.i("MMMM", "R.id.bmapview:");
				mViewPager.setTouchIntercept(false);
			}
			break;
		case R.id.layout_traffic:
			if (!mViewPager.getTouchIntercept()) {
				MLog.i("MMMM", "R.id.layout_traffic:");
				mViewPager.setTouchIntercept(true);
			}
			break;
		}
		// Returning false leaves the event unconsumed, so the touched view, including the map,
		// still handles it.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The map fragment creates the manager only when the application holds none, so destroying
		// and clearing it here makes the next map fragment create and initialise a fresh one.
		Location app = (Location) getApplicationContext();
		if (app.mBMapManager != null) {
			app.mBMapManager.destroy();
			app.mBMapManager = null;
		}
		WeakReference<RadioGroup> mRadioGroup1 = new WeakReference<RadioGroup>(mRadioGroup);
		WeakReference<RadioButton> mRadioButton_1 = new WeakReference<RadioButton>(mRadioButton1);
		WeakReference<RadioButton> mRadioButton_2 = new WeakReference<RadioButton>(mRadioButton2);
		WeakReference<RadioButton> mRadioButton_3 = new WeakReference<RadioButton>(mRadioButton3);
		WeakReference<RadioButton> mRadioButton_4 = new WeakReference<RadioButton>(mRadioButton4);
		WeakReference<MyViewPager> mViewPager1 = new WeakReference<MyViewPager>(mViewPager);
		WeakReference<HorizontalScrollView> mHorizontalScrollView1 = new WeakReference<HorizontalScrollView>(mHorizontalScrollView);
		WeakReference<ArrayList<Fragment>> fragmentsList1 = new WeakReference<ArrayList<Fragment>>(fragmentsList);
		WeakReference<PerformFragmentPagerAdapter> mAdapter1 = new WeakReference<PerformFragmentPagerAdapter>(mAdapter);
		WeakReference<TrafficMapFragment> map_fragment1 = new WeakReference<TrafficMapFragment>(map_fragment);
		WeakReference<TrafficBusFragment> bus_fragment1 = new WeakReference<TrafficBusFragment>(bus_fragment);
		WeakReference<TrafficCarFragment> car_fragment1 = new WeakReference<TrafficCarFragment>(car_fragment);
		WeakReference<TrafficTaxiFragment> taxi_fragment1 = new WeakReference<TrafficTaxiFragment>(taxi_fragment);
		// Drops the activity's references to its views, adapter and fragments before it requests a
		// garbage collection.
		mRadioGroup = null;
		mRadioButton1 = null;
		mRadioButton2 = null;
		mRadioButton3 = null;
		mRadioButton4 = null;
		mViewPager = null;
		mHorizontalScrollView = null;
		fragmentsList = null;
		mAdapter = null;
		map_fragment = null;
		bus_fragment = null;
		car_fragment = null;
		taxi_fragment = null;
		System.gc();
	}
}
