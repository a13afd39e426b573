/*
 * Application subclass that, at process start, creates a shared LocationClient and registers a
 * listener on it. Each location fix is rebroadcast across the app as a "location" intent. The
 * instance is exposed through getInstance, and MyGeneralListener only logs a failed map key check.
 */
package com.vallato.discoverykingdom.common;

import android.app.Application;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

/**
 * 应用程序类：持有定位客户端(mLocationClient)和地图管理器(mBMapManager)，
 * 定位结果以 "location" 广播发出：Weidu = 经度(longitude)，Jingdu = 纬度(latitude)
 */
public class Location extends Application {
	private static final String TAG = "Location";
	private static Location mInstance = null;
	public static LocationClient mLocationClient = null;
	public BMapManager mBMapManager = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until onCreate has run.
		mInstance = this;
		mLocationClient = new LocationClient(this);
		// The listener is an inner, non-static class so that it can call this Application's
		// sendBroadcast.
		mLocationClient.registerLocationListener(new MyLocationListener());
	}

	public static Location getInstance() {
		return mInstance;
	}

	/**
	 * 定位结果广播
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is dropped and no broadcast is sent.
			if (location == null) {
				return;
			}
			Intent intent = new Intent("location");
			intent.putExtra("Weidu", location.getLongitude());
			intent.putExtra("Jingdu", location.getLatitude());
			sendBroadcast(intent);
		}
	}

	/**
	 * 地图key授权结果
	 */
	public static class MyGeneralListener implements MKGeneralListener {
		@Override
		public void onGetPermissionState(int error) {
			// Only a nonzero code is logged, and MLog writes only in debug builds, so release
			// builds report nothing.
			if (error != 0) {
				MLog.e(TAG, "地图key授权失败: " + error);
			}
		}
	}
}
