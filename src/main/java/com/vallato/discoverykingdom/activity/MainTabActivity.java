/*
 * Hosts the app's five tab pages: onCreate binds the TabHost, registers a broadcast receiver, then
 * builds each tab from an activity intent plus an inflated title-and-icon indicator. Tabs are
 * added in a fixed order, so each TAB_ index constant matches the position of its addTab call. A
 * "setcurrenttab" broadcast uses that index to jump to the fourth tab.
 */
package com.vallato.discoverykingdom.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.vallato.discoverykingdom.R;

/**
 * 
 * 应用程序主框架，管理s各标签页
 * 
 * 
 */
public class MainTabActivity extends TabActivity {

	/** Tab标识 */
	private static final String	SPEC_TAB_1	= "home";
	private static final String	SPEC_TAB_2	= "map";
	private static final String	SPEC_TAB_3	= "lineup";
	private static final String	SPEC_TAB_4	= "ticket";
	private static final String	SPEC_TAB_5	= "set";

	/** Tab索引 */
	public static final int	TAB_1_HOME		= 0;
	public static final int	TAB_2_MAP		= 1;
	public static final int	TAB_3_LINEUP	= 2;
	public static final int	TAB_4_TICKET	= 3;
	public static final int	TAB_5_SET		= 4;

	/** TabHost对象 */
	private TabHost			sTabHost;
	/**
	 * sContext is this activity itself; it serves as the Context for every tab intent and for the
	 * indicator inflater.
	 */
	private Context			sContext;

	/** 广播接受器. */
	private final String	ACTION_NAME 	= "setcurrenttab";
	/**
	 * Registered in onCreate, unregistered in onDestroy. Any "setcurrenttab" broadcast moves the
	 * host to index 3, the fourth tab added.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		/**
		 * 接收广播.
		 */
		public void onReceive(Context pContext, Intent pIntent) {
			if (pIntent != null) {
				String action = pIntent.getAction();
				// Only an intent whose action is exactly "setcurrenttab" switches tabs; a null
				// intent or a null action is ignored.
				if (action != null && action.equals(ACTION_NAME)) {
					/** 切换到第四个 */
					sTabHost.setCurrentTab(TAB_4_TICKET);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		sContext = MainTabActivity.this;
		// sTabHost is assigned before the receiver is registered on the next line, because
		// onReceive dereferences it as soon as a matching broadcast arrives.
		sTabHost = getTabHost();
		registerBoradcastReceiver();
		/** 先注册广播，再添加Tab */
		initAddTabs();
	}

	@Override
	protected void onDestroy() {
		// Unregistering pairs with the registration in onCreate and happens before super.onDestroy
		// runs.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
	
	/**
	 * 注册广播.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * 添加所有标签页
	 */
	private void initAddTabs() {
		// TabHost numbers tabs in the order they are added, so addTab1 becomes index 0
		// (TAB_1_HOME) and addTab4 index 3; reordering these calls changes which tab each TAB_
		// constant and the broadcast select.
		addTab1();
		addTab2();
		addTab3();
		addTab4();
		addTab5();
	}

	/**
	 * 首页
	 */
	private void addTab1() {
		Intent intent = new Intent();
		// The tab's content is the activity named in this intent, which the TabActivity starts
		// inside the tab.
		intent.setClass(sContext, HomeActivity.class);
		@SuppressWarnings("deprecation")
		TabHost.TabSpec spec = sTabHost.newTabSpec(SPEC_TAB_1);
		// The indicator is a custom view built by getIndicator rather than a plain text label.
		spec.setIndicator(getIndicator(R.string.str_tab1, R.drawable.ic_tab1));
		spec.setContent(intent);
		// A NullPointerException from addTab is caught and dropped, so onCreate goes on to add the
		// remaining tabs.
		try {
			sTabHost.addTab(spec);
		} catch (NullPointerException e) {
		}
	}
	
	
	/**
	 * 地图
	 */
	private void addTab2() {
		Intent intent = new Intent();
		intent.setClass(sContext, MapActivity.class);
		@SuppressWarnings("deprecation")
		TabHost.TabSpec spec = sTabHost.newTabSpec(SPEC_TAB_2);
		spec.setIndicator(getIndicator(R.string.str_tab2, R.drawable.ic_tab2));
		spec.setContent(intent);
		try {
			sTabHost.addTab(spec);
		} catch (NullPointerException e) {
		}
	}

	/**
	 * 表演
	 */
	private void addTab3() {
		Intent intent = new Intent();
		intent.setClass(sContext, PerformanceActivity.class);
		@SuppressWarnings("deprecation")
		TabHost.TabSpec spec = sTabHost.newTabSpec(SPEC_TAB_3);
		spec.setIndicator(getIndicator(R.string.str_tab3, R.drawable.ic_tab3));
		spec.setContent(intent);
		try {
			sTabHost.addTab(spec);
		} catch (NullPointerException e) {
		}
	}

	/**
	 * 交通
	 */
	private void addTab4() {
		Intent intent = new Intent();
		// This fourth tab, index 3, is the one a "setcurrenttab" broadcast selects.
		intent.setClass(sContext, TrafficActivity.class);
		@SuppressWarnings("deprecation")
		TabHost.TabSpec spec = sTabHost.newTabSpec(SPEC_TAB_4);
		spec.setIndicator(getIndicator(R.string.str_tab4, R.drawable.ic_tab4));
		spec.setContent(intent);
		try {
			sTabHost.addTab(spec);
		} catch (NullPointerException e) {
		}
	}

	/**
	 * 食物
	 */
	private void addTab5() {
		Intent intent = new Intent();
		intent.setClass(sContext, FoodActivity.class);
		@SuppressWarnings("deprecation")
		TabHost.TabSpec spec = sTabHost.newTabSpec(SPEC_TAB_5);
		spec.setIndicator(getIndicator(R.string.str_tab5, R.drawable.ic_tab5));
		spec.setContent(intent);
		try {
			sTabHost.addTab(spec);
		} catch (NullPointerException e) {
		}
	}

	/**
	 * 获取提示布局
	 * 
	 * @param strId 标题字符串资源
	 * @param imgId 图标资源
	 * @return 标签指示布局
	 */
	private FrameLayout getIndicator(int strId, int imgId) {
		// Each call inflates a fresh indicator layout with no parent, so every tab gets its own
		// view; the icon and title are then filled in from the given resource ids.
		FrameLayout fLayout = (FrameLayout) LayoutInflater.from(sContext).inflate(
			R.layout.activity_main_tab_indicator, null);
		TextView tv = (TextView) fLayout.findViewById(R.id.main_tv_indicator_title);
		ImageView iv = (ImageView) fLayout.findViewById(R.id.main_iv_indicator_img);
		iv.setImageResource(imgId);
		tv.setText(getString(strId));
		return fLayout;
	}


	
}
