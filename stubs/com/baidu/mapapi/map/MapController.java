/*
 * Stand-in for the Baidu map SDK (a map renderer): moves and zooms its MapView.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView mMapView;

	MapController(MapView mapView) {
		mMapView = mapView;
	}

	public void enableClick(boolean enable) {
		mMapView.setClickable(enable);
	}

	public void setZoom(int zoom) {
		mMapView.mZoom = zoom;
		mMapView.invalidate();
	}

	public void setCenter(GeoPoint center) {
		mMapView.mCenter = center;
		mMapView.invalidate();
	}
}
