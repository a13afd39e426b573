/*
 * Stand-in for the Baidu map SDK (a map renderer): a layer of marked points, drawn by MapView with
 * each item's marker, or this layer's default one.
 */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class ItemizedOverlay {
	final Drawable mDefaultMarker;
	private final MapView mMapView;
	private final ArrayList<OverlayItem> mItems = new ArrayList<OverlayItem>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		mDefaultMarker = defaultMarker;
		mMapView = mapView;
	}

	public void addItem(OverlayItem item) {
		mItems.add(item);
		mMapView.invalidate();
	}

	public ArrayList<OverlayItem> getAllItem() {
		return mItems;
	}
}
