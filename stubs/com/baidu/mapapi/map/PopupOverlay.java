/*
 * Stand-in for the Baidu map SDK (a map renderer): the one popup of a map view, a view drawn above a
 * point. The stand-in draws it and takes no clicks on it (the app passes no click listener).
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay {
	private final MapView mMapView;
	View mView;
	GeoPoint mPoint;
	int mYOffset;

	public PopupOverlay(MapView mapView, View.OnClickListener listener) {
		mMapView = mapView;
		mapView.mPopup = this;
	}

	public void showPopup(View view, GeoPoint point, int yOffset) {
		mView = view;
		mPoint = point;
		mYOffset = yOffset;
		mMapView.invalidate();
	}

	public View getView() {
		return mView;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}
}
