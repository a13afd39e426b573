/*
 * Presents two tabs, drawn as a pair of radio buttons, over a ViewPager that holds one
 * PerformFragment and one PerformTimeFragment. Checking a button moves the pager, and swiping the
 * pager clicks the matching button, so the two stay in step. Each change also restyles both
 * buttons and scrolls the header strip toward the checked one. onCreate has to find the views
 * first, then attach listeners, then build the fragments, because the later steps use the fields
 * set by the earlier ones.
 */
package com.vallato.discoverykingdom.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.vallato.discoverykingdom.R;
import com.vallato.discoverykingdom.adapter.PerformFragmentPagerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PerformanceActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

	private HorizontalScrollView mHorizontalScrollView;
	private ViewPager mViewPager;
	private PerformFragmentPagerAdapter mAdapter;
	private ArrayList<Fragment> fragmentsList;
	private RadioGroup mRadioGroup;
	private RadioButton mRadioButton1, mRadioButton2;
	private PerformFragment perform_fragment;
	private PerformTimeFragment performTime_fragment;

	private float mCurrentCheckedRadioLeft;
	private DisplayMetrics dm;
	private int screenwidth;
	private int screenheight;

	private static final int TAB_COUNT = 2;

	private int imagewidth = 0;
	private int imagehight = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.performance);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenwidth = dm.widthPixels;
		screenheight = dm.heightPixels;

		// The first fragment gets a square area as wide as the screen, e.g. a 1080 px wide display
		// gives 1080 x 1080.
		imagewidth = screenwidth;
		imagehight = imagewidth;
		
		iniController();

		iniListener();

		iniVariable();

		// Listeners are already attached here, so checking the first button also runs
		// onCheckedChanged, which selects page 0 and styles the buttons.
		mRadioButton1.setChecked(true);
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();

	}

	private void iniController() {

		mRadioGroup = (RadioGroup) findViewById(R.id.perform_radioGroup);
		mRadioButton1 = (RadioButton) findViewById(R.id.perform_btn1);
		mRadioButton2 = (RadioButton) findViewById(R.id.perform_btn2);
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.perform_horizontalScrollView);
		mViewPager = (ViewPager) findViewById(R.id.perform_pager);
		mRadioButton1.setText("节目介绍");
		mRadioButton2.setText("演出时间表");

	}

	private void iniListener() {
		mRadioGroup.setOnCheckedChangeListener(this);
		// 设置viewPager的页面改变监听事件
		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());

	}

	private void iniVariable() {

		fragmentsList = new ArrayList<Fragment>();

		perform_fragment = new PerformFragment(PerformanceActivity.this, imagewidth, imagehight);
		fragmentsList.add(perform_fragment);

		performTime_fragment = new PerformTimeFragment(PerformanceActivity.this, screenwidth, screenwidth);
		fragmentsList.add(performTime_fragment);

		mAdapter = new PerformFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(0);

		// The pager already sits on page 0, so setCurrentItem(0) is no page change and
		// onPageSelected does not run for it; the first page's data is therefore loaded here
		// directly.
		perform_fragment.isinitData();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE); 
		int width = wm.getDefaultDisplay().getWidth(); //得到屏幕宽度
		// Integer division happens before the float conversion, so a 1081 px wide screen gives
		// 540, not 540.5.
		float fl_rado = width/2;
		float fl_rado1 = fl_rado;
		
		switch (checkedId) {
		case R.id.perform_btn1:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.perform_btn2:
			mViewPager.setCurrentItem(1);
			break;
		}

		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();

		// Scrolls so the checked tab's left offset lands half a screen in from the left, e.g. an
		// offset of 600 on a 1080 px screen scrolls to 60. HorizontalScrollView clamps negative
		// targets to 0.
		mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) fl_rado1, 0);

	}

	/**
	 * Gives the checked button the highlighted background and purple text and the other the plain
	 * look, then returns the checked tab's left offset from dimension resources. If neither button
	 * is checked, it changes nothing and returns 0.
	 */
	private float getCurrentCheckedRadioLeft() {

		float radio_left = 0;
		if (mRadioButton1.isChecked()) {
			mRadioButton1.setBackgroundDrawable(getResources().getDrawable(R.drawable.perform_title_click));
			mRadioButton2.setBackgroundDrawable(getResources().getDrawable(R.drawable.perform_title_normal));
			mRadioButton1.setTextColor(getResources().getColor(R.color.perform_purple));
			mRadioButton2.setTextColor(getResources().getColor(R.color.white));
			radio_left = getResources().getDimension(R.dimen.rdo1);

		} else if (mRadioButton2.isChecked()) {
			mRadioButton2.setBackgroundDrawable(getResources().getDrawable(R.drawable.perform_title_click));
			mRadioButton1.setBackgroundDrawable(getResources().getDrawable(R.drawable.perform_title_normal));
			mRadioButton2.setTextColor(getResources().getColor(R.color.perform_purple));
			mRadioButton1.setTextColor(getResources().getColor(R.color.white));
			radio_left = getResources().getDimension(R.dimen.rdo2);

		}

		return radio_left;
	}

	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			pageSelected(position);
		}

	}

	/**
	 * Runs after a swipe. performClick on a RadioButton never unchecks it, so the matching tab
	 * ends up checked. The resulting onCheckedChanged asks for the page that is already showing,
	 * which fires no new page event and so does not loop.
	 */
	private void pageSelected(int position) {
		if (position == 0) {
			mViewPager.setCurrentItem(0);
			mRadioButton1.performClick();
			perform_fragment.isinitData();
			mAdapter.notifyDataSetChanged();
		} else if (position == 1) {
			mViewPager.setCurrentItem(1);
			mRadioButton2.performClick();
			performTime_fragment.isinitData();
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Drops the activity's references to its views, fragments, adapter and metrics after the
	 * superclass teardown, then requests a garbage collection.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		new WeakReference<RadioGroup>(mRadioGroup);
		new WeakReference<RadioButton>(mRadioButton1);
		new WeakReference<RadioButton>(mRadioButton2);
		new WeakReference<ViewPager>(mViewPager);
		new WeakReference<HorizontalScrollView>(mHorizontalScrollView);
		new WeakReference<ArrayList<Fragment>>(fragmentsList);
		new WeakReference<PerformFragmentPagerAdapter>(mAdapter);
		new WeakReference<PerformFragment>(perform_fragment);
		new WeakReference<PerformTimeFragment>(performTime_fragment);
		new WeakReference<DisplayMetrics>(dm);
		
//		null掉引用同时回收
		mRadioGroup = null;
		mRadioButton1 = null;
		mRadioButton2 = null;
		mViewPager = null;
		mHorizontalScrollView = null;
		fragmentsList = null;
		mAdapter = null;
		perform_fragment = null;
		performTime_fragment = null;
		dm = null;
		
		System.gc();
	}

}
