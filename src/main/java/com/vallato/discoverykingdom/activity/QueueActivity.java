/*
 * Hosts a two-tab screen where a RadioGroup of two buttons and a ViewPager of two fragments stay
 * in step: checking a button moves the pager, and selecting a page clicks the matching button.
 * onCreate measures the screen and wires the head bar's back button. It then finds the views,
 * attaches listeners and builds the fragment list, in that order, before checking the first
 * button. getCurrentCheckedRadioLeft restyles both buttons for the checked state and returns a
 * dimension-resource offset, which onCheckedChanged uses to scroll the HorizontalScrollView.
 */
package com.vallato.discoverykingdom.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.vallato.discoverykingdom.R;
import com.vallato.discoverykingdom.adapter.QueueFragmentPagerAdapter;
import com.vallato.discoverykingdom.view.HeadBar;

import java.util.ArrayList;

public class QueueActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

	
	/** tab数 */
	private static final int TAB_COUNT = 2;
	
	/** 头部导航栏 */
	private HeadBar headBar;
	/** 添加radiogroup */
	private RadioGroup mRadioGroup;
	/** 添加button */
	private RadioButton mRadioButton1, mRadioButton2;
	/** 水平滚动条 */
	private HorizontalScrollView mHorizontalScrollView;
	/** 显示界面滑动 */
	private ViewPager mViewPager;
	/** 内容页面适配器 */
	private QueueFragmentPagerAdapter mAdapter;
	/** 当前选择Left */
	private float mCurrentCheckedRadioLeft;
	/** 页面列表 */
	ArrayList<Fragment> fragmentsList;
	
	/**
	 * Kept as fields so pageSelected can call isinitData on the first page; both also sit in
	 * fragmentsList.
	 */
	private ShebeiFragment mShebeiFragment;
	private MyQueueFragment mMyQueueFragment;
	
	private int screenwidth;
	private int imagewidth=0;
	private int imagehight=0;
	
	/*
	 * 初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_queue);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// imagewidth is half the screen width in pixels, e.g. 1080 px gives 540, and imagehight
		// copies it so ShebeiFragment receives a square size.
		screenwidth=dm.widthPixels;
		imagewidth=screenwidth/2;
		imagehight=imagewidth;

		headBar = (HeadBar) findViewById(R.id.rlayout_queue_headbar);
		headBar.setLeftBtnWidth(70);
		headBar.setLeftBtnHight(60);
		headBar.setOnLeftButtonClickListener(new HeadBar.LeftButtonClickListener() {
			@Override
			public void onLeftButtonClicked(Button v) {
				finish();
			}
		});
		
		// iniController must run first because iniListener and iniVariable use the views it looks
		// up.
		iniController();
		iniListener();
		iniVariable();
		// 初始化默认选中的值
		mRadioButton1.setChecked(true);	
		// Because iniListener already attached the group listener, setChecked above also fires
		// onCheckedChanged; this call repeats the styling and stores the offset.
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
	}

	/*
	 * 控制
	 */
	private void iniController() {
		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		mRadioButton1 = (RadioButton) findViewById(R.id.btn1);
		mRadioButton2 = (RadioButton) findViewById(R.id.btn2);
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		
		mRadioButton1.setText("设备列表");
		mRadioButton2.setText("我的队列");
	}

	/*
	 * 监听
	 */
	private void iniListener() {
		mRadioGroup.setOnCheckedChangeListener(this);
		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
	}
	
	/*
	 * 初始化数据
	 */
	private void iniVariable() {
		fragmentsList = new ArrayList<Fragment>();
		// Depends on onCreate having set imagewidth and imagehight before iniVariable runs.
		mShebeiFragment=new ShebeiFragment(QueueActivity.this, imagewidth,imagehight);
		fragmentsList.add(mShebeiFragment);
		mMyQueueFragment = new MyQueueFragment(QueueActivity.this);
		fragmentsList.add(mMyQueueFragment);
		
		mAdapter = new QueueFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(0);
	}

	
	/*
	 * 改变监听
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		
		// 得到要显示的内容的大小(宽度等于屏幕宽度一般分为2份)
		int width = wm.getDefaultDisplay().getWidth();
		// width / TAB_COUNT is integer division before widening to float, so 1080 and 1081 both
		// give 540.0.
		float fl_rado = width / TAB_COUNT;
		float fl_rado1=fl_rado;

		if (checkedId == R.id.btn1) {
			mViewPager.setCurrentItem(0);	
		} else if (checkedId == R.id.btn2) {
			mViewPager.setCurrentItem(1);
		}
		// 获取选中按钮的left，以便滚动图层
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
		// Scroll target is the checked button's resource offset minus half the display width, e.g.
		// an offset of 600 px on a 1080 px display scrolls to 600 - 540 = 60.
		mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft- (int) fl_rado1, 0);
	}
	
	/*
	 * 得到当前选中的Left
	 */
	private float getCurrentCheckedRadioLeft() {
 		// Gives the checked button its _click drawable and the other its _normal drawable; text
 		// stays white in both cases. Returns 0 when neither button is checked.
 		float left = 0f;
		if (mRadioButton1.isChecked()) {
			mRadioButton1.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_queue_left_click));
			mRadioButton2.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_queue_right_normal));
			mRadioButton1.setTextColor(getResources().getColor(R.color.white));
			mRadioButton2.setTextColor(getResources().getColor(R.color.white));
			left = getResources().getDimension(R.dimen.rdo1);
		} else if (mRadioButton2.isChecked()) {
			mRadioButton2.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_queue_right_click));
			mRadioButton1.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_queue_left_normal));
			mRadioButton2.setTextColor(getResources().getColor(R.color.white));
			mRadioButton1.setTextColor(getResources().getColor(R.color.white));
			left = getResources().getDimension(R.dimen.rdo2);
        }
		return left;
	}
	
	/*
	 * 页面切换监听
	 */
	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
		
		/**
		 * Only onPageSelected does any work; the two scroll callbacks are empty.
		 */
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
	 * 页面选中方法
	 */
	private void pageSelected(int position) {
		// Runs on a swipe. performClick checks the matching button, which fires onCheckedChanged
		// and calls setCurrentItem again with the same index. Only page 0 calls isinitData on
		// ShebeiFragment before notifyDataSetChanged.
		if (position == 0) {
			mViewPager.setCurrentItem(0);	
			mRadioButton1.performClick();
			mShebeiFragment.isinitData();
			mAdapter.notifyDataSetChanged();
		} else if (position == 1) {
			mViewPager.setCurrentItem(1);
			mRadioButton2.performClick();
			mAdapter.notifyDataSetChanged();
        }
	}
	
}
