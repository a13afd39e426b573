/*
 * Stand-in for the Baidu location SDK (a device): the position is the phone's own last known fix
 * from Android's LocationManager (the newest of any provider), handed on unchanged. start() hands it
 * to the registered listeners on the main thread; with no fix it hands on nothing.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context mContext;
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();

	public LocationClient(Context context) {
		mContext = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void start() {
		final BDLocation fix = lastKnownFix();
		if (fix == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
					listener.onReceiveLocation(fix);
				}
			}
		});
	}

	private BDLocation lastKnownFix() {
		LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : lm.getAllProviders()) {
			if (!mOption.openGps && LocationManager.GPS_PROVIDER.equals(provider)) {
				continue;
			}
			Location fix;
			try {
				fix = lm.getLastKnownLocation(provider);
			} catch (SecurityException e) { // 未授予定位权限
				return null;
			}
			if (fix != null && (best == null || fix.getTime() > best.getTime())) {
				best = fix;
			}
		}
		return best == null ? null : new BDLocation(best.getLatitude(), best.getLongitude());
	}
}
